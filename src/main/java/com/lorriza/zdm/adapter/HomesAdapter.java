/*
 * Turns a list of HomeBean modules into the rows of a RecyclerView home screen. For each position,
 * getItemViewType maps the bean's type string to one of the int view-type constants,
 * onCreateViewHolder inflates a layout for it and wraps it in the matching inner holder, and
 * onBindViewHolder hands the bean's list plus that holder to a view helper. One helper per view
 * type is created on its first bind and then reused for every later bind of that type, so each
 * helper is shared across positions. Data only appears after setList is called. The slide holder
 * reports the flipper's height to an optional listener set through setGetViewHeightListen.
 */
package com.lorriza.zdm.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.lorriza.library.view.MarqueeView;
import com.lorriza.zdm.R;
import com.lorriza.zdm.bean.HomeBean;
import com.lorriza.zdm.bean.HotBean;
import com.lorriza.zdm.custom.MyGridView;
import com.lorriza.zdm.custom.ViewFlipperScrollView;
import com.lorriza.zdm.inter.HomeInterface;
import com.lorriza.zdm.ui.home.FunctionViewHelper;
import com.lorriza.zdm.ui.home.HomeArticleViewHelper;
import com.lorriza.zdm.ui.home.HomeFlashSaleViewHelper;
import com.lorriza.zdm.ui.home.HomeHotSalesViewHelper;
import com.lorriza.zdm.ui.home.HomeLikeViewHelper;
import com.lorriza.zdm.ui.home.HomePicGoodsViewHelper;
import com.lorriza.zdm.ui.home.HomeSortHelper;
import com.lorriza.zdm.ui.home.HomeTypeSelectViewHelper;
import com.lorriza.zdm.ui.home.NoticeViewHelper;
import com.lorriza.zdm.ui.home.ShowGoodsViewHelper;
import com.lorriza.zdm.ui.home.ShowSlideViewHelper;
import com.lorriza.zdm.ui.home.XianShiViewHelper;

import java.util.ArrayList;

public class HomesAdapter extends RecyclerView.Adapter {
    /**
     * Int view types returned by getItemViewType. RecyclerView keys its pools of recycled holders
     * by these values, so each must stay distinct from the others.
     */
    public static final int MB_AD_TYPE              = 1;
    public static final int MB_SLIDE_TYPE           = 4;
    public static final int MB_FUNCTION_TYPE        = 7;
    public static final int MB_HOT_GOODS_TYPE       = 2;
    public static final int MB_PIC_ARTICLE_TYPE     = 8;
    public static final int MB_PIC_GOODS_TYPE       = 9;
    public static final int MB_LIKE_TYPE            = 10;
    public static final int MB_VIEWPAGE_TYPE        = 11;
    public static final int MB_FLASH_SALE_TYPE      = 12;
    public static final int MB_TYPE_SELECT_TYPE     = 13;
    public static final int MB_NOTICE_TYPE          = 14;
    public static final int MB_GOODS_LIST_TYPE      = 15;
    public static final int MB_XIANSHI_TYPE         = 16;
    /**
     * Module type strings compared against HomeBean.getType() in getItemViewType. Matching is
     * exact and case-sensitive. A string with no case there, such as MB_AD or MB_FAST, falls
     * through to the slide type.
     */
    public static final String MB_AD                = "mb_ad";
    public static final String MB_SLIDE             = "module_banners";
    public static final String MB_ARTICLE           = "module_banner_special";
    public static final String MB_FAST              = "mb_fast";
    public static final String MB_HOT_GOODS         = "module_urecommend";
    public static final String MB_FLASH_SALE        = "mb_flash_sale";
    public static final String MB_FUNCTION          = "module_menu";
    public static final String MB_LIKE              = "module_ulike";
    public static final String MB_PIC_GOODS         = "module_goods_special";
    public static final String MB_VIEWPAGE          = "module_category";
    public static final String MB_TYPE_SELECT       = "module_banner1vs2";
    public static final String MB_NOTICE            = "module_notices";
    public static final String MB_GOODS_LIST        = "module_goods_list";
    public static final String MB_XIANSHI           = "module_limit_buy";

    /**
     * Backing data for every position. It starts empty, so getItemCount returns 0 until setList
     * runs.
     */
    private ArrayList<HomeBean> arrayList       = new ArrayList<>();
    private LayoutInflater inflater             = null;
    private Context        context              = null;
    /**
     * View helpers, one per view type. Each is built on the first bind of its type and kept for
     * the adapter's lifetime, so any state inside a helper is shared by all holders of that type.
     */
    private HomeInterface showSlideViewHelper   = null;
    private HomeInterface showAdvertisementView = null;
    private ShowGoodsViewHelper showGoodsView   = null;
    private HomeInterface showCategoryView      = null;
    private HomeInterface showBrandView         = null;
    private HomeInterface showFastView          = null;
    private HomeInterface showFunctionView      = null;
    private HomeInterface showArticleView       = null;
    private HomeInterface showPciGoodsView      = null;
    private HomeLikeViewHelper showLikeView     = null;
    private HomeInterface showViewPager         = null;
    private HomeInterface showFlashSaleView     = null;
    private HomeInterface showTypeSelectView    = null;
    private HomeInterface showNoticeView        = null;
    private HomeInterface showHotSalesView      = null;
    private HomeInterface xianshiView          = null;
    public HomeBean homeBeans;
    /**
     * Read every time the slide flipper lays out rather than captured when the holder is created,
     * so a listener set after holders exist still receives heights.
     */
    public OnGetViewHeightListen listen= null;
    /**
     * Keeps the context for the helpers built in onBindViewHolder and prepares one inflater that
     * every onCreateViewHolder call reuses.
     */
    public HomesAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }


    /**
     * Passing null stops the height callbacks, because the slide holder's layout listener checks
     * for null before calling.
     */
    public void setGetViewHeightListen(OnGetViewHeightListen listen){
        this.listen = listen;
    }

    /**
     * Callback for the slide flipper's measured height. The layout listener that fired is passed
     * along so the receiver can remove it from the view tree observer; while registered it fires
     * on every global layout pass.
     */
    public interface OnGetViewHeightListen{
        public void getHight(int height, ViewTreeObserver.OnGlobalLayoutListener onGlobalLayoutListener);
    }

    /**
     * Builds a holder for each view type that getItemViewType can return, and every such value has
     * a case here. Cases that inflate with a null root get no LayoutParams from the parent, so
     * their root element's layout_ attributes are dropped and the layout manager supplies
     * defaults. Cases passing parent, false keep those attributes.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;

        switch (viewType) {

            case MB_SLIDE_TYPE:
                holder = new SlideViewHolder(inflater.inflate(R.layout.fragment_home_slide_item, null));
                break;
            case MB_FUNCTION_TYPE:
                holder = new FunctionHolder(inflater.inflate(R.layout.fragment_home_function, parent, false));
                break;
            case MB_HOT_GOODS_TYPE:
                holder = new HotHolder(inflater.inflate(R.layout.goods_display_item, null));
                break;
            case MB_PIC_ARTICLE_TYPE:
                holder=new ArticleHolder(inflater.inflate(R.layout.fragment_home_pic_article,null));
                break;
            case MB_PIC_GOODS_TYPE:
                holder=new PicGoodHolder(inflater.inflate(R.layout.fragment_home_pic_good,null));
                break;
            // The limit-buy module reuses the picture-goods layout and holder; only the helper
            // chosen in onBindViewHolder differs between the two.
            case MB_XIANSHI_TYPE:
                holder=new PicGoodHolder(inflater.inflate(R.layout.fragment_home_pic_good,null));
                break;
            case MB_LIKE_TYPE:
                holder=new LikeHolder(inflater.inflate(R.layout.fragment_like_good_item,null));
                break;
            case MB_VIEWPAGE_TYPE:
                holder=new ViewPagerHolder(inflater.inflate(R.layout.fragment_home_viewpage,null));
                break;
            case MB_FLASH_SALE_TYPE:
                holder=new FalseSaleHolder(inflater.inflate(R.layout.fragment_home_slide_item,null));
                break;
            case MB_TYPE_SELECT_TYPE:
                holder=new TypeSelectHoder(inflater.inflate(R.layout.fragment_home_type_select,null));
                break;
            case MB_NOTICE_TYPE:
                holder=new NoticeHolder(inflater.inflate(R.layout.news_ads_items, parent, false));
                break;
            case MB_GOODS_LIST_TYPE:
                holder=new GoodsListHolder(inflater.inflate(R.layout.hoem_chaozhi_temai,parent,false));
                break;
        }

        return holder;
    }

    /**
     * Re-derives the view type from the bean at this position, then passes the bean's list and the
     * holder to that type's helper. For example, a bean typed "module_notices" yields 14, so the
     * holder is a NoticeHolder and NoticeViewHelper.setData receives it.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int viewType = getItemViewType(position);
        HomeBean homeBean = (HomeBean) arrayList.get(position);
        switch (viewType){
            case MB_SLIDE_TYPE:
                // Created only on the first slide bind; later slide rows reuse this same helper
                // with a different holder.
                if(showSlideViewHelper == null){
                    showSlideViewHelper = new ShowSlideViewHelper(context);
                }
                // The holder passed here is whatever onCreateViewHolder built for MB_SLIDE_TYPE,
                // which is a SlideViewHolder.
                showSlideViewHelper.setData(homeBean.getList(),holder);
                break;
            case MB_FUNCTION_TYPE:
                if (showFunctionView == null) {
                    showFunctionView = new FunctionViewHelper(context);
                }
                showFunctionView.setData(homeBean.getList(),holder);
                break;
            case MB_HOT_GOODS_TYPE:
                if(showGoodsView == null){
                    showGoodsView = new ShowGoodsViewHelper(context);
                }
                // The list is cast to ArrayList<HotBean>, and get(0) throws
                // IndexOutOfBoundsException when the module's list is empty.
                ArrayList<HotBean> hotBeans = (ArrayList<HotBean>) homeBean.getList();
                HotBean firstHotBean = hotBeans.get(0);
                break;
            case MB_VIEWPAGE_TYPE:
                if (showViewPager==null){
                    showViewPager=new HomeSortHelper(context);
                }
                showViewPager.setData(homeBean.getList(),holder);
                break;
            case MB_PIC_ARTICLE_TYPE:
                if (showArticleView==null){
                    showArticleView=new HomeArticleViewHelper(context);
                }
                showArticleView.setData(homeBean.getList(),holder);
                break;
            case MB_PIC_GOODS_TYPE:
                if (showPciGoodsView==null){
                    showPciGoodsView=new HomePicGoodsViewHelper(context);
                }
                showPciGoodsView.setData(homeBean.getList(),holder);
                break;
            case MB_LIKE_TYPE:
                if (showLikeView==null){
                    showLikeView=new HomeLikeViewHelper(context);
                }
                HotBean hotBean = (HotBean) homeBean.getList();
                break;
            case MB_FLASH_SALE_TYPE:
                if (showFlashSaleView==null){
                    showFlashSaleView=new HomeFlashSaleViewHelper(context);
                }
                showFlashSaleView.setData(homeBean.getList(),holder);
               break;
            case MB_TYPE_SELECT_TYPE:
                if (showTypeSelectView==null){
                    showTypeSelectView=new HomeTypeSelectViewHelper(context);
                }
                showTypeSelectView.setData(homeBean.getList(),holder);
                break;
            case MB_NOTICE_TYPE:
                if (showNoticeView==null){
                    showNoticeView=new NoticeViewHelper(context);
                }
                showNoticeView.setData(homeBean.getList(),holder);
                break;
            case MB_GOODS_LIST_TYPE:
                if (showHotSalesView==null){
                    showHotSalesView=new HomeHotSalesViewHelper(context);
                }
                showHotSalesView.setData(homeBean.getList(),holder);
                break;
            case MB_XIANSHI_TYPE:
                if(xianshiView == null){
                    xianshiView = new XianShiViewHelper(context);
                }
                xianshiView.setData(homeBean.getList(),holder);
                break;
        }
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    /**
     * Maps the bean's type string to an int view type. A null type throws NullPointerException,
     * because a switch on a String calls hashCode on it. Any unknown string becomes MB_SLIDE_TYPE.
     * For example, "module_limit_buy" gives 16, which onCreateViewHolder turns into a
     * PicGoodHolder.
     */
    @Override
    public int getItemViewType(int position) {
        String type = arrayList.get(position).getType();

        int currType;
        switch (type){
            case MB_SLIDE:
                currType = MB_SLIDE_TYPE;
                break;
            case MB_HOT_GOODS:
                currType = MB_HOT_GOODS_TYPE;
                break;
            case MB_ARTICLE:
                currType=MB_PIC_ARTICLE_TYPE;
                break;
            case MB_PIC_GOODS:
                currType=MB_PIC_GOODS_TYPE;
                break;
            case MB_FUNCTION:
                currType=MB_FUNCTION_TYPE;
                break;
            case MB_LIKE:
                currType=MB_LIKE_TYPE;
                break;
            case MB_VIEWPAGE:
                currType=MB_VIEWPAGE_TYPE;
                break;
            case MB_FLASH_SALE:
                currType=MB_FLASH_SALE_TYPE;
                break;
            case MB_TYPE_SELECT:
                currType=MB_TYPE_SELECT_TYPE;
                break;
            case MB_NOTICE:
                currType=MB_NOTICE_TYPE;
                break;
            case MB_GOODS_LIST:
                currType=MB_GOODS_LIST_TYPE;
                break;
            case MB_XIANSHI:
                currType=MB_XIANSHI_TYPE;
                break;
            // Unrecognised modules render with the slide layout and helper instead of failing.
            default:
                currType = MB_SLIDE_TYPE;
                break;
        }

        return currType;
    }

    /**
     * Stores the caller's list by reference, so later edits to that list change what the adapter
     * reports. It does not notify RecyclerView, so the caller must call a notify method before
     * rows refresh.
     */
    public void setList(ArrayList<HomeBean> arrayList, HomeBean homeBeans) {
        this.arrayList = arrayList;
        this.homeBeans = homeBeans;
    }

    /**
     * Looks up two image views by id. findViewById returns null when the inflated layout lacks an
     * id, and each cast throws ClassCastException if the found view is not an ImageView.
     */
    public class AdvViewHolder extends RecyclerView.ViewHolder{
        public ImageView ivAdv1;
        public ImageView ivAdv2;
        public AdvViewHolder(View itemView) {
            super(itemView);
            ivAdv1 = (ImageView) itemView.findViewById(R.id.iv_adv1);
            ivAdv2 = (ImageView) itemView.findViewById(R.id.iv_adv2);
        }
    }

    /**
     * Wraps an item view and finds its MyGridView under the gridview id.
     */
    public class BrandHolder extends RecyclerView.ViewHolder{
        public MyGridView gridView;
        public BrandHolder(View itemView) {
            super(itemView);
            gridView = (MyGridView) itemView.findViewById(R.id.gridview);
        }
    }

    /**
     * Holds two parallel sets of goods views plus a title row. Fields prefixed ll_ come from ids
     * ending in _ll, fields prefixed rl_ come from ids ending in _rl, and both item containers are
     * LinearLayouts.
     */
    public class HotHolder extends RecyclerView.ViewHolder{
        public LinearLayout ll_item,rl_item;
        public TextView ll_detial,rl_detial;
        public ImageView ll_iv,rl_iv;
        public TextView ll_sale_price;
        public TextView ll_pay_count;
        public TextView ll_item_text;
        public TextView ll_own_shop;
        public TextView ll_rate,ll_sale;
        public TextView rl_sale_price;
        public TextView rl_pay_count;
        public TextView rl_item_text;
        public TextView rl_own_shop;
        public TextView rl_rate,rl_sale;
        public TextView tvTitle;
        public LinearLayout ll_title;
        public HotHolder(View itemView) {
            super(itemView);
            ll_item = (LinearLayout) itemView.findViewById(R.id.ll_item);
            ll_iv = (ImageView) itemView.findViewById(R.id.goods_show_item_image_ll);
            ll_sale_price = (TextView) itemView.findViewById(R.id.sale_price_ll);
            ll_pay_count = (TextView) itemView.findViewById(R.id.pay_count_ll);
            ll_item_text = (TextView) itemView.findViewById(R.id.item_text_ll);
            ll_own_shop = (TextView) itemView.findViewById(R.id.tv_ziyin_ll);
            ll_rate = (TextView) itemView.findViewById(R.id.tv_rate_ll);
            ll_sale = (TextView) itemView.findViewById(R.id.tv_sale_ll);
            ll_detial = (TextView) itemView.findViewById(R.id.item_detial_ll);
            rl_item = (LinearLayout) itemView.findViewById(R.id.rl_item);
            rl_iv = (ImageView) itemView.findViewById(R.id.goods_show_item_image_rl);
            rl_sale_price = (TextView) itemView.findViewById(R.id.sale_price_rl);
            rl_pay_count = (TextView) itemView.findViewById(R.id.pay_count_rl);
            rl_item_text = (TextView) itemView.findViewById(R.id.item_text_rl);
            rl_own_shop = (TextView) itemView.findViewById(R.id.tv_ziyin_rl);
            rl_rate = (TextView) itemView.findViewById(R.id.tv_rate_rl);
            rl_sale = (TextView) itemView.findViewById(R.id.tv_sale_rl);
            rl_detial = (TextView) itemView.findViewById(R.id.item_detial_rl);
            ll_title = (LinearLayout) itemView.findViewById(R.id.ll_title);
            tvTitle = (TextView) itemView.findViewById(R.id.tv_title);
        }

    }

    /**
     * Each field is bound by the id in its own call, not by its name. For example,
     * llHomeGoodsClassify holds llHomeFavGoods, llHomeCart holds llHomeMyOrder, and llHomeMine
     * holds llHomeMyAsset.
     */
    public class FastHolder extends RecyclerView.ViewHolder{
        public LinearLayout llHomeGoodsClassify,llHomeCart,llHomeMine,llHomeSignin;
        public FastHolder(View itemView) {
            super(itemView);
            llHomeGoodsClassify = (LinearLayout) itemView.findViewById(R.id.llHomeFavGoods);
            llHomeCart = (LinearLayout) itemView.findViewById(R.id.llHomeMyOrder);
            llHomeMine = (LinearLayout) itemView.findViewById(R.id.llHomeMyAsset);
            llHomeSignin = (LinearLayout) itemView.findViewById(R.id.llHomeSignin);
        }
    }

    /**
     * Exposes only the LinearLayout with id contain from fragment_home_function, inflated with
     * parent, false.
     */
    public class FunctionHolder extends RecyclerView.ViewHolder{
        public LinearLayout llContain;
        public FunctionHolder(View itemView) {
            super(itemView);
            llContain = (LinearLayout) itemView.findViewById(R.id.contain);
        }
    }

    /**
     * Finds the flipper, its scroll wrapper and the dot row, then registers a global layout
     * listener on the flipper. Registration happens once per holder, when RecyclerView creates it.
     * After that the listener reports the flipper's height on each layout pass while a listener is
     * set.
     */
    public class SlideViewHolder extends RecyclerView.ViewHolder{
        public ViewFlipperScrollView flipperScrollView;
        public ViewFlipper flipper;
        public LinearLayout linearSpot;
        public SlideViewHolder(View itemView) {
            super(itemView);
            flipperScrollView = (ViewFlipperScrollView) itemView.findViewById(R.id.viewFlipperScrollViewID);
            flipper = (ViewFlipper) itemView.findViewById(R.id.viewflipper);
            linearSpot = (LinearLayout) itemView.findViewById(R.id.dian);
            // Inside this anonymous class, this refers to the layout listener rather than the
            // holder, and that listener is what getHight receives so it can be unregistered.
            flipper.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    if(listen!=null){
                        listen.getHight(flipper.getHeight(),this);
                    }
                }
            });
        }
    }

    /**
     * Holds the article image and a nested RecyclerView, both found in fragment_home_pic_article.
     */
    public class ArticleHolder extends RecyclerView.ViewHolder{
        public ImageView ivArticle;
        public RecyclerView recyclerArticle;
        public ArticleHolder(View itemView) {
            super(itemView);
            ivArticle=(ImageView)itemView.findViewById(R.id.iv_article);
            recyclerArticle=(RecyclerView) itemView.findViewById(R.id.recycleview_article);
        }
    }

    /**
     * Shared by picture-goods and limit-buy rows, so any view looked up here must exist in
     * fragment_home_pic_good for both module types.
     */
    public class PicGoodHolder extends RecyclerView.ViewHolder{
        public ImageView ivGoods;
        public RecyclerView recyclerGoods;
        public TextView tvTitle;
        public LinearLayout llTitle,llMain;
        public PicGoodHolder(View itemView) {
            super(itemView);
            ivGoods=(ImageView)itemView.findViewById(R.id.iv_goods);
            recyclerGoods=(RecyclerView)itemView.findViewById(R.id.recycleview_goods);
            tvTitle = (TextView) itemView.findViewById(R.id.tv_title);
            llTitle = (LinearLayout) itemView.findViewById(R.id.ll_title);
            llMain = (LinearLayout) itemView.findViewById(R.id.ll_main);

        }
    }

    /**
     * Looks up the goods image, name, detail text, price, old price and badge views, plus rl_item,
     * which is a RelativeLayout unlike the LinearLayout containers in the other holders.
     */
    public class LikeHolder extends RecyclerView.ViewHolder{
        public ImageView ivGoods;
        public RelativeLayout rlItem;
        public TextView tvGoodName;
        public TextView tvGoodSDetial;
        public TextView tvPrice;
        public TextView tvOldPrice;
        public TextView tvOwnShop;
        public LinearLayout llmain;
        public TextView tvFullSale,tvSaleRate,tvTitle;
        public LikeHolder(View itemView) {
            super(itemView);
            llmain = (LinearLayout) itemView.findViewById(R.id.ll_show_main);
            ivGoods=(ImageView)itemView.findViewById(R.id.imageGoodsPic);
            tvGoodName=(TextView)itemView.findViewById(R.id.textGoodsName);
            tvGoodSDetial=(TextView)itemView.findViewById(R.id.textGoodsJingle);
            tvPrice=(TextView)itemView.findViewById(R.id.textGoodsPrice);
            tvOldPrice=(TextView)itemView.findViewById(R.id.textGoodsOldPrice);
            tvOwnShop=(TextView)itemView.findViewById(R.id.tvOwnShop);
            tvFullSale = (TextView) itemView.findViewById(R.id.tv_full_sale);
            tvSaleRate = (TextView) itemView.findViewById(R.id.tv_sale_rate);
            rlItem = (RelativeLayout) itemView.findViewById(R.id.rl_item);
            tvTitle = (TextView) itemView.findViewById(R.id.tv_title);
        }
    }

    /**
     * Pairs the ViewPager with a second view from the same layout. That view is typed only as
     * ViewGroup, so any container class placed under the viewgroup id will fit.
     */
    public class ViewPagerHolder extends RecyclerView.ViewHolder{
        public ViewPager viewPager;
        public ViewGroup viewGroup;
        public ViewPagerHolder(View itemView) {
            super(itemView);
            viewPager=(ViewPager)itemView.findViewById(R.id.viewpager);
            viewGroup=(ViewGroup)itemView.findViewById(R.id.viewgroup);
        }
    }

    /**
     * Keeps one nested RecyclerView, found by the recycleview_goods id in the layout inflated for
     * flash-sale rows.
     */
    public class FalseSaleHolder extends RecyclerView.ViewHolder{
        public RecyclerView recyclerView;
        public  FalseSaleHolder(View itemView){
            super(itemView);
            recyclerView=(RecyclerView)itemView.findViewById(R.id.recycleview_goods);
        }
    }

    /**
     * Holds three image slots plus the title and item containers from fragment_home_type_select.
     */
    public class TypeSelectHoder extends RecyclerView.ViewHolder{
        public ImageView ivType1,ivType2,ivType3;
        public TextView tvTitle;
        public LinearLayout llTitle,llItem ;
        public TypeSelectHoder(View itemView){
            super(itemView);
            ivType1=(ImageView)itemView.findViewById(R.id.iv_type1);
            ivType2=(ImageView)itemView.findViewById(R.id.iv_type2);
            ivType3=(ImageView)itemView.findViewById(R.id.iv_type3);
            llTitle = (LinearLayout) itemView.findViewById(R.id.ll_title);
            tvTitle = (TextView) itemView.findViewById(R.id.tv_title);
            llItem = (LinearLayout) itemView.findViewById(R.id.ll_item);
        }
    }

    /**
     * Wraps the MarqueeView from news_ads_items. This layout is inflated with parent, false, so
     * its root layout attributes apply.
     */
    public class NoticeHolder extends RecyclerView.ViewHolder{
        public MarqueeView marqueeView;
        public NoticeHolder(View itemView){
            super(itemView);
            marqueeView=(MarqueeView)itemView.findViewById(R.id.marqueeView);
        }
    }

    /**
     * Holds a title row and a nested RecyclerView found by goods_recyclerview_grid in the
     * hoem_chaozhi_temai layout, which is also inflated with parent, false.
     */
    public class GoodsListHolder extends RecyclerView.ViewHolder{
        public RecyclerView recyclerView;
        public TextView tvTitle;
        public LinearLayout llTitle;
        public GoodsListHolder(View itemView){
            super(itemView);
            llTitle = (LinearLayout) itemView.findViewById(R.id.ll_title);
            tvTitle = (TextView) itemView.findViewById(R.id.tv_title);
            recyclerView=(RecyclerView)itemView.findViewById(R.id.goods_recyclerview_grid);
        }
    }

}
