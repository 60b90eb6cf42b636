/*
 * Backs a RecyclerView home screen that is built from a list of HomeListBean modules, each tagged
 * with a type string. setList expands the modules into display rows and fills two lists that share
 * positions: arrayList holds the bean and rows holds that row's index within its module.
 * getItemViewType turns each row's type string into an int view type. onCreateViewHolder uses that
 * int to inflate a layout and wrap it in the matching holder. onBindViewHolder hands the module
 * data, and for goods modules the row index, to a helper for that type, created on first use and
 * then reused. setList does not notify the adapter, and slide rows report their height through the
 * optional OnGetViewHeightListen.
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

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.lorriza.library.view.MarqueeView;
import com.lorriza.zdm.R;
import com.lorriza.zdm.custom.MyGridView;
import com.lorriza.zdm.custom.ViewFlipperScrollView;
import com.lorriza.zdm.inter.HomeInterface;
import com.lorriza.zdm.ui.home.FourViewHelper;
import com.lorriza.zdm.ui.home.FunctionViewHelper;
import com.lorriza.zdm.ui.home.HomeArticleViewHelper;
import com.lorriza.zdm.ui.home.HomeFlashSaleViewHelper;
import com.lorriza.zdm.ui.home.HomeHotSalesViewHelper;
import com.lorriza.zdm.ui.home.HomeLikeViewHelper;
import com.lorriza.zdm.ui.home.HomePicGoodsViewHelper;
import com.lorriza.zdm.ui.home.HomeSortHelper;
import com.lorriza.zdm.ui.home.HomeTypeSelectViewHelper;
import com.lorriza.zdm.ui.home.NoticeViewHelper;
import com.lorriza.zdm.ui.home.NotifyViewHelper;
import com.lorriza.zdm.ui.home.ShowGoodsViewHelper;
import com.lorriza.zdm.ui.home.ShowSlideViewHelper;
import com.lorriza.zdm.ui.home.ThreeViewHelper;
import com.lorriza.zdm.ui.home.XianShiViewHelper;
import com.lorriza.zdm_new.beans.HomeListBean;

import java.util.ArrayList;

public class HomeLabsAdapter extends RecyclerView.Adapter {

    /**
     * Module type strings compared with HomeListBean.getType() in getItemViewType and setList;
     * most of them map to one of the int view types below, while MB_FAST and MB_AD have no case
     * there.
     */
    public static final String MB_SLIDE = "module_banners";
    public static final String MB_FAST = "mb_fast";
    public static final String MB_AD = "mb_ad";
    public static final String MB_ARTICLE = "module_banner_special";
    public static final String MB_PIC_GOODS = "module_goods_special";
    public static final String MB_LIKE = "module_ulike";
    public static final String MB_FUNCTION = "module_menu";
    public static final String MB_VIEWPAGE = "module_category";
    public static final String MB_FLASH_SALE = "mb_flash_sale";
    public static final String MB_TYPE_SELECT = "module_banner1vs2";
    public static final String MB_CONSUMER_NOTICES = "module_consumer_notices";
    public static final String MB_NOTICE = "module_notices";
    public static final String MB_HOT_GOODS = "module_urecommend";
    public static final String MB_GOODS_THREE = "module_background_threegoods";
    public static final String MB_GOODS_FOUR = "module_background_fourgoods";
    public static final String MB_GOODS_LIST = "module_goods_list";
    public static final String MB_XIANSHI = "module_limit_buy";
    /**
     * View type ids returned by getItemViewType and switched on in onCreateViewHolder and
     * onBindViewHolder; the values are distinct, so each id selects exactly one holder and helper
     * pair.
     */
    public static final int MB_SLIDE_TYPE = 4;

    public static final int MB_AD_TYPE = 1;
    public static final int MB_HOT_GOODS_TYPE = 2;

    public static final int MB_CONSUMER_NOTICES_TYPE = 3;

    public static final int MB_GOODS_THREE_TYPE = 5;
    public static final int MB_GOODS_FOUR_TYPE = 6;
    public static final int MB_FUNCTION_TYPE = 7;
    public static final int MB_PIC_ARTICLE_TYPE = 8;
    public static final int MB_PIC_GOODS_TYPE = 9;
    public static final int MB_LIKE_TYPE = 10;
    public static final int MB_VIEWPAGE_TYPE = 11;
    public static final int MB_FLASH_SALE_TYPE = 12;
    public static final int MB_TYPE_SELECT_TYPE = 13;
    public static final int MB_NOTICE_TYPE = 14;
    public static final int MB_GOODS_LIST_TYPE = 15;
    public static final int MB_XIANSHI_TYPE = 16;

    /**
     * One entry per display row, not per module: a hot-goods or like module's bean is repeated
     * once for each row it spans, and index i here pairs with index i in rows.
     */
    private ArrayList<HomeListBean> arrayList = new ArrayList<>();
    /** For each row, the row of its module it shows (goods modules spread over several rows). */
    private ArrayList<Integer> rows = new ArrayList<>();
    /**
     * Both are set once in the constructor; inflater builds every row view, and context is handed
     * to each helper when it is first created.
     */
    private LayoutInflater inflater = null;
    private Context context = null;

    /**
     * Every helper field starts null and is created the first time a row of its type is bound,
     * then reused for all later rows of that type for as long as this adapter lives.
     */
    private HomeInterface showSlideViewHelper = null; //幻灯片
    private HomeInterface showAdvertisementView = null; //广告
    private ShowGoodsViewHelper showGoodsView = null; //商品
    private HomeInterface showCategoryView = null; //商品分类模块
    private HomeInterface showBrandView = null; //品牌
    private HomeInterface showFastView = null; //快捷按钮
    private HomeInterface showFunctionView = null; //功能菜单
    private HomeInterface showNotifyView = null; //消费者须知
    private HomeInterface showArticleView = null; //图片文章
    private HomeInterface showPciGoodsView = null; //多图商品
    private HomeLikeViewHelper showLikeView = null; //猜你想要
    private HomeInterface showViewPager = null; //viewPager显示
    private HomeInterface showFlashSaleView = null; //假闪购
    private HomeInterface showTypeSelectView = null; //主题精选
    private HomeInterface showNoticeView = null; //新闻快讯
    private HomeInterface showHotSalesView = null; //热销商品
    private HomeInterface xianshiView = null; //限时购
    private ThreeViewHelper threeView = null; //商品三个
    private FourViewHelper fourView = null; //商品四个


    /**
     * Read by each SlideViewHolder at layout time rather than when the holder is built, so a
     * listener set after holders exist is still called; while it is null, height reports are
     * dropped.
     */
    public OnGetViewHeightListen listen = null;

    /**
     * Only stores the context and an inflater derived from it; the row list stays empty until
     * setList is called.
     */
    public HomeLabsAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * Has the same effect as assigning the public listen field directly; passing null stops later
     * height reports.
     */
    public void setGetViewHeightListen(OnGetViewHeightListen listen) {
        this.listen = listen;
    }

    /**
     * Builds a holder for each view type from getItemViewType; a type with no case here leaves
     * holder as null.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        switch (viewType) {
            case MB_SLIDE_TYPE:  //幻灯片
                // With a null root, the inflater drops the layout_* attributes on the layout's
                // root, so RecyclerView gives this row its default layout params; the rows
                // inflated with (parent, false) keep the sizes declared in their XML.
                holder = new SlideViewHolder(inflater.inflate(R.layout.fragment_home_slide_item, null));
                break;
            case MB_HOT_GOODS_TYPE:  //热销商品
                holder = new HotHolder(inflater.inflate(R.layout.goods_display_item, null));
                break;
            case MB_GOODS_THREE_TYPE:  //商品三个
                // Passing parent with attachToRoot false lets the XML's layout params resolve
                // against the RecyclerView without attaching the view, which RecyclerView does
                // itself.
                holder = new ThreeHolder(inflater.inflate(R.layout.fragment_home_item_three, parent, false));
                break;
            case MB_GOODS_FOUR_TYPE:  //商品四个
                holder = new FourHolder(inflater.inflate(R.layout.fragment_home_item_four, parent, false));
                break;
            case MB_NOTICE_TYPE:  //新闻快讯
                holder = new NoticeHolder(inflater.inflate(R.layout.news_ads_items, parent, false));
                break;
            case MB_GOODS_LIST_TYPE:  //热销商品
                holder = new GoodsListHolder(inflater.inflate(R.layout.hoem_chaozhi_temai, parent, false));
                break;
            case MB_XIANSHI_TYPE:  //限时特惠
                holder = new PicGoodHolder1(inflater.inflate(R.layout.fragment_home_pic_good1, parent, false));
                break;
            case MB_CONSUMER_NOTICES_TYPE: //消费者须知
                holder = new NotifyViewHolder(inflater.inflate(R.layout.home_item_notices, parent, false));
                break;
            case MB_FUNCTION_TYPE: //功能菜单
                holder = new FunctionHolder(inflater.inflate(R.layout.fragment_home_function, parent, false));
                break;
            case MB_PIC_ARTICLE_TYPE: //图片文章
                holder = new ArticleHolder(inflater.inflate(R.layout.fragment_home_pic_article, null));
                break;
            case MB_PIC_GOODS_TYPE: //多图商品
                holder = new PicGoodHolder(inflater.inflate(R.layout.fragment_home_pic_good, null));
                break;
            case MB_LIKE_TYPE: //猜你想要
                holder = new LikeHolder(inflater.inflate(R.layout.fragment_like_good_item, null));
                break;
            case MB_VIEWPAGE_TYPE: //tab菜单栏
                holder = new ViewPagerHolder(inflater.inflate(R.layout.fragment_home_viewpage, null));
                break;
            case MB_FLASH_SALE_TYPE: //假闪购
                // Reuses the slide row's layout resource, while FalseSaleHolder looks up
                // recycleview_goods inside it.
                holder = new FalseSaleHolder(inflater.inflate(R.layout.fragment_home_slide_item, null));
                break;
            case MB_TYPE_SELECT_TYPE: //主题精选
                holder = new TypeSelectHoder(inflater.inflate(R.layout.fragment_home_type_select, null));
                break;


        }
        // The holder's class must match what the chosen helper expects for this view type, because
        // onBindViewHolder passes the holder on as a plain RecyclerView.ViewHolder.
        return holder;
    }

    /**
     * Recomputes the view type from the position, so it matches the type the holder was created
     * for, then passes this row's bean (or part of it) to the helper for that type.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int viewType = getItemViewType(position);

        // This bean may be shared with neighbouring rows of the same module; rows.get(position)
        // tells those rows apart.
        HomeListBean homeListBean = arrayList.get(position);
        switch (viewType) {
            case MB_SLIDE_TYPE:
                // Lazy creation: the helper is built once with the adapter's context and then
                // serves every slide row.
                if (showSlideViewHelper == null)
                    showSlideViewHelper = new ShowSlideViewHelper(context);
                showSlideViewHelper.setData(homeListBean.getModule(), holder);
                break;
            // Each row of the module shows its goods pair (row 0 with the title). A missing module
            // or a missing array is passed on as null, so the helper draws an empty block instead
            // of the adapter throwing. The bean is always passed so the helper can still use its
            // other fields.
            case MB_HOT_GOODS_TYPE:
                if (showGoodsView == null)
                    showGoodsView = new ShowGoodsViewHelper(context);
                if (homeListBean.getModule() != null) {
                    if (homeListBean.getModule().array != null) {
                        // rows.get(position) is this row's index within the module. For example, a
                        // module with 5 goods spans 3 rows indexed 0, 1 and 2, so the row at index
                        // 2 gets the array and 2.
                        showGoodsView.setData(homeListBean.getModule().array, holder, rows.get(position), homeListBean);
                    } else {
                        showGoodsView.setData(null, holder, 0, homeListBean);
                    }
                } else {
                    showGoodsView.setData(null, holder, 0, homeListBean);
                }

                break;
            // Only the module name reaches this helper, not the module itself.
            case MB_CONSUMER_NOTICES_TYPE: //消费者须知
                if (showNotifyView == null)
                    showNotifyView = new NotifyViewHelper(context);
                showNotifyView.setData(homeListBean.getModule_name(), holder);
                break;
            case MB_GOODS_THREE_TYPE: //商品三个
                if (threeView == null)
                    threeView = new ThreeViewHelper(context);
                threeView.setData(homeListBean.getModule(), holder);
                break;
            case MB_GOODS_FOUR_TYPE: //商品四个
                if (fourView == null)
                    fourView = new FourViewHelper(context);
                fourView.setData(homeListBean.getModule(), holder);
                break;
            case MB_FUNCTION_TYPE: //功能菜单
                if (showFunctionView == null)
                    showFunctionView = new FunctionViewHelper(context);
                // Unlike the goods cases, this reads getModule().array with no null check, so a
                // function-menu bean must carry a module.
                showFunctionView.setData(homeListBean.getModule().array, holder);
                break;
            case MB_PIC_ARTICLE_TYPE: //图片文章
                if (showArticleView == null)
                    showArticleView = new HomeArticleViewHelper(context);
                showArticleView.setData(homeListBean.getModule(), holder);
                break;
            case MB_PIC_GOODS_TYPE: //多图商品
                if (showPciGoodsView == null)
                    showPciGoodsView = new HomePicGoodsViewHelper(context);
                showPciGoodsView.setData(homeListBean.getModule(), holder);
                break;
            // Uses the same null handling as the hot-goods case: one liked goods per row, a missing
            // module or array becomes (null, 0). Note that the row and the holder come in a
            // different argument order here than in ShowGoodsViewHelper.setData.
            case MB_LIKE_TYPE: //猜你想要
                if (showLikeView == null)
                    showLikeView = new HomeLikeViewHelper(context);
                if (homeListBean.getModule() != null) {
                    if (homeListBean.getModule().array != null) {
                        // One goods per row here, so the row index is the goods index. For
                        // example, a module with 3 goods spans rows 0, 1 and 2, and the third row
                        // gets index 2.
                        showLikeView.setData(homeListBean.getModule().array, rows.get(position), holder, homeListBean);
                    } else {
                        showLikeView.setData(null, 0, holder, homeListBean);
                    }
                } else {
                    showLikeView.setData(null, 0, holder, homeListBean);
                }

                break;
            case MB_VIEWPAGE_TYPE: //viewpage菜单栏
                if (showViewPager == null)
                    showViewPager = new HomeSortHelper(context);
                // setData runs only when both the module and its array are present; otherwise this
                // holder's views keep whatever an earlier bind set on them.
                if (homeListBean.getModule() != null) {
                    if (homeListBean.getModule().array != null) {
                        showViewPager.setData(homeListBean.getModule(), holder);
                    }
                }
                break;
            case MB_FLASH_SALE_TYPE: //假闪购
                if (showFlashSaleView == null)
                    showFlashSaleView = new HomeFlashSaleViewHelper(context);
                // Reads getModule().array with no null check, so a flash-sale bean must carry a
                // module.
                showFlashSaleView.setData(homeListBean.getModule().array, holder);
                break;
            case MB_TYPE_SELECT_TYPE: //主题精选
                if (showTypeSelectView == null)
                    showTypeSelectView = new HomeTypeSelectViewHelper(context);
                showTypeSelectView.setData(homeListBean.getModule(), holder);
                break;
            case MB_NOTICE_TYPE: //新闻快讯
                if (showNoticeView == null)
                    showNoticeView = new NoticeViewHelper(context);
                // Also reads getModule().array directly, so a notice bean needs a non-null module.
                showNoticeView.setData(homeListBean.getModule().array, holder);
                break;
            case MB_GOODS_LIST_TYPE: //热销商品
                if (showHotSalesView == null)
                    showHotSalesView = new HomeHotSalesViewHelper(context);
                showHotSalesView.setData(homeListBean.getModule(), holder);
                break;
            case MB_XIANSHI_TYPE: //限时特惠
                if (xianshiView == null)
                    xianshiView = new XianShiViewHelper(context);
                xianshiView.setData(homeListBean.getModule(), holder);
                break;
        }

    }

    /**
     * Counts display rows after setList's expansion, not modules; for example, one hot-goods
     * module with 4 goods counts as 2.
     */
    @Override
    public int getItemCount() {
        return arrayList != null ? arrayList.size() : 0;
    }

    /**
     * Maps the type string of the bean at this row to a view type id; every row of one module maps
     * to the same id.
     */
    @Override
    public int getItemViewType(int position) {
        HomeListBean homeListBean = arrayList.get(position);
        // A switch on a String compares with equals and throws NullPointerException when getType()
        // returns null, so every bean needs a type.
        switch (homeListBean.getType()) {
            case MB_SLIDE: //幻灯片
                return MB_SLIDE_TYPE;
            case MB_HOT_GOODS:
                return MB_HOT_GOODS_TYPE;
            case MB_CONSUMER_NOTICES:
                return MB_CONSUMER_NOTICES_TYPE;
            case MB_GOODS_THREE:
                return MB_GOODS_THREE_TYPE;
            case MB_GOODS_FOUR:
                return MB_GOODS_FOUR_TYPE;
            case MB_FUNCTION:
                return MB_FUNCTION_TYPE;
            case MB_ARTICLE:
                return MB_PIC_ARTICLE_TYPE;
            case MB_PIC_GOODS:
                return MB_PIC_GOODS_TYPE;
            case MB_LIKE:
                return MB_LIKE_TYPE;
            case MB_VIEWPAGE:
                return MB_VIEWPAGE_TYPE;
            case MB_FLASH_SALE:
                return MB_FLASH_SALE_TYPE;
            case MB_TYPE_SELECT:
                return MB_TYPE_SELECT_TYPE;
            case MB_NOTICE:
                return MB_NOTICE_TYPE;
            case MB_GOODS_LIST:
                return MB_GOODS_LIST_TYPE;
            case MB_XIANSHI:
                return MB_XIANSHI_TYPE;
        }
        // Returned for any type string not listed above, including MB_FAST and MB_AD.
        return -1;
    }


    /**
     * Holder for one hot-goods row, which setList sizes to cover two goods. It has two parallel
     * sets of goods views, one with ll/_ll names and one with rl/_rl names, plus the title views.
     */
    public class HotHolder extends RecyclerView.ViewHolder {

        public TextView tvTitle;
        public LinearLayout ll_item;
        public LinearLayout rl_item;  //两款条目
        public LinearLayout ll_title;
        public ImageView ll_iv;
        public TextView ll_item_text;
        public TextView ll_detial;
        public TextView ll_sale;
        public TextView ll_rate;
        public TextView ll_own_shop;
        public TextView ll_pay_count;
        public TextView ll_sale_price;

        public ImageView rl_iv;
        public TextView rl_item_text;
        public TextView rl_detial;
        public TextView rl_sale;
        public TextView rl_rate;
        public TextView rl_own_shop;
        public TextView rl_pay_count;
        public TextView rl_sale_price;

        /**
         * Each field is bound by findViewById; an id that is missing from goods_display_item
         * leaves its field null instead of throwing here.
         */
        public HotHolder(View view) {
            super(view);
            tvTitle = (TextView) view.findViewById(R.id.tv_title);
            ll_item = (LinearLayout) view.findViewById(R.id.ll_item);
            ll_iv = (ImageView) view.findViewById(R.id.goods_show_item_image_ll);
            ll_sale_price = (TextView) view.findViewById(R.id.sale_price_ll);
            ll_pay_count = (TextView) view.findViewById(R.id.pay_count_ll);
            ll_item_text = (TextView) view.findViewById(R.id.item_text_ll);
            ll_own_shop = (TextView) view.findViewById(R.id.tv_ziyin_ll);
            ll_rate = (TextView) view.findViewById(R.id.tv_rate_ll);
            ll_sale = (TextView) view.findViewById(R.id.tv_sale_ll);
            ll_detial = (TextView) view.findViewById(R.id.item_detial_ll);


            rl_item = (LinearLayout) view.findViewById(R.id.rl_item);
            rl_iv = (ImageView) view.findViewById(R.id.goods_show_item_image_rl);
            rl_sale_price = (TextView) view.findViewById(R.id.sale_price_rl);
            rl_pay_count = (TextView) view.findViewById(R.id.pay_count_rl);
            rl_item_text = (TextView) view.findViewById(R.id.item_text_rl);
            rl_own_shop = (TextView) view.findViewById(R.id.tv_ziyin_rl);
            rl_rate = (TextView) view.findViewById(R.id.tv_rate_rl);
            rl_sale = (TextView) view.findViewById(R.id.tv_sale_rl);
            rl_detial = (TextView) view.findViewById(R.id.item_detial_rl);

            ll_title = (LinearLayout) view.findViewById(R.id.ll_title);
        }

    }

    /**
     * Holder for one "guess you like" row, holding the views for a single goods item plus tvTitle.
     */
    public class LikeHolder extends RecyclerView.ViewHolder {
        public LinearLayout llmain;
        public ImageView ivGoods;
        public TextView tvGoodName;
        public TextView tvGoodSDetial;
        public TextView tvPrice;
        public TextView tvOldPrice;
        public TextView tvOwnShop;
        public TextView tvFullSale;
        public TextView tvSaleRate;
        public RelativeLayout rlItem;

        public TextView tvTitle;

        public LikeHolder(View view) {
            super(view);
            llmain = (LinearLayout) view.findViewById(R.id.ll_show_main);
            ivGoods = (ImageView) view.findViewById(R.id.imageGoodsPic);
            tvGoodName = (TextView) view.findViewById(R.id.textGoodsName);
            tvGoodSDetial = (TextView) view.findViewById(R.id.textGoodsJingle);
            tvPrice = (TextView) view.findViewById(R.id.textGoodsPrice);
            tvOldPrice = (TextView) view.findViewById(R.id.textGoodsOldPrice);

            tvOwnShop = (TextView) view.findViewById(R.id.tvOwnShop);
            tvFullSale = (TextView) view.findViewById(R.id.tv_full_sale);
            tvSaleRate = (TextView) view.findViewById(R.id.tv_sale_rate);

            rlItem = (RelativeLayout) view.findViewById(R.id.rl_item);

            tvTitle = (TextView) view.findViewById(R.id.tv_title);
        }
    }

    /**
     * onCreateViewHolder never builds this holder. Its field names differ from the ids they are
     * bound to: llHomeGoodsClassify reads llHomeFavGoods, llHomeCart reads llHomeMyOrder, and
     * llHomeMine reads llHomeMyAsset.
     */
    public class FastHolder extends RecyclerView.ViewHolder {
        public LinearLayout llHomeGoodsClassify;
        public LinearLayout llHomeCart;
        public LinearLayout llHomeMine;
        public LinearLayout llHomeSignin;

        public FastHolder(View view) {
            super(view);
            llHomeGoodsClassify = (LinearLayout) view.findViewById(R.id.llHomeFavGoods);
            llHomeCart = (LinearLayout) view.findViewById(R.id.llHomeMyOrder);
            llHomeMine = (LinearLayout) view.findViewById(R.id.llHomeMyAsset);
            llHomeSignin = (LinearLayout) view.findViewById(R.id.llHomeSignin);

        }
    }

    /**
     * Holds only a MyGridView looked up by the gridview id; onCreateViewHolder has no case that
     * builds it.
     */
    public class BrandHolder extends RecyclerView.ViewHolder {
        public MyGridView gridView;

        public BrandHolder(View view) {
            super(view);
            gridView = (MyGridView) view.findViewById(R.id.gridview);
        }

    }

    /**
     * Exposes only the container LinearLayout, which FunctionViewHelper fills from the module's
     * array.
     */
    public class FunctionHolder extends RecyclerView.ViewHolder {
        public LinearLayout llContain;

        public FunctionHolder(View view) {
            super(view);
            llContain = (LinearLayout) view.findViewById(R.id.contain);

        }
    }

    /**
     * Static, so it holds no reference to the adapter and can be built without one; it holds four
     * goods slots, each with an image, a name, a price and a ConstraintLayout, plus two background
     * images.
     */
    public static class FourHolder extends RecyclerView.ViewHolder {
        public ImageView ivFourBg;

        public ImageView ivGoods1;
        public ImageView ivGoods2;
        public ImageView ivGoods3;
        public ImageView ivGoods4;
        public TextView tvGoods1;
        public TextView tvGoods2;
        public TextView tvGoods3;
        public TextView tvGoods4;
        public TextView tvGoodsPrice1;
        public TextView tvGoodsPrice2;
        public TextView tvGoodsPrice3;
        public TextView tvGoodsPrice4;
        public ImageView ivBottomBg;
        public ConstraintLayout csl1;
        public ConstraintLayout csl2;
        public ConstraintLayout csl3;
        public ConstraintLayout csl4;

        public FourHolder(View view) {
            super(view);
            ivFourBg = (ImageView) view.findViewById(R.id.iv_home_item_four_bg);

            ivBottomBg = (ImageView) view.findViewById(R.id.iv_four_item_bottom);
            ivGoods1 = (ImageView) view.findViewById(R.id.iv_item_four_good1);
            ivGoods2 = (ImageView) view.findViewById(R.id.iv_item_four_good2);
            ivGoods3 = (ImageView) view.findViewById(R.id.iv_item_four_good3);
            ivGoods4 = (ImageView) view.findViewById(R.id.iv_item_four_good4);

            csl1 = (ConstraintLayout) view.findViewById(R.id.csl_item_goods1);
            csl2 = (ConstraintLayout) view.findViewById(R.id.csl_item_goods2);
            csl3 = (ConstraintLayout) view.findViewById(R.id.csl_item_goods3);
            csl4 = (ConstraintLayout) view.findViewById(R.id.csl_item_goods4);

            tvGoods1 = (TextView) view.findViewById(R.id.tv_item_four_good1);
            tvGoods2 = (TextView) view.findViewById(R.id.tv_item_four_good2);
            tvGoods3 = (TextView) view.findViewById(R.id.tv_item_four_good3);
            tvGoods4 = (TextView) view.findViewById(R.id.tv_item_four_good4);
            tvGoodsPrice1 = (TextView) view.findViewById(R.id.tv_item_four_good1_price);
            tvGoodsPrice2 = (TextView) view.findViewById(R.id.tv_item_four_good2_price);
            tvGoodsPrice3 = (TextView) view.findViewById(R.id.tv_item_four_good3_price);
            tvGoodsPrice4 = (TextView) view.findViewById(R.id.tv_item_four_good4_price);
        }
    }

    /**
     * Holds the article image and a nested RecyclerView for the article list.
     */
    public class ArticleHolder extends RecyclerView.ViewHolder {

        public ImageView ivArticle;
        public RecyclerView recyclerArticle;

        public ArticleHolder(View view) {
            super(view);
            ivArticle = (ImageView) view.findViewById(R.id.iv_article);
            recyclerArticle = (RecyclerView) view.findViewById(R.id.recycleview_article);
        }

    }

    /**
     * Static holder for multi-picture goods rows: a header image, a nested RecyclerView, and a
     * title block.
     */
    public static class PicGoodHolder extends RecyclerView.ViewHolder {
        public ImageView ivGoods;
        public RecyclerView recyclerGoods;
        public LinearLayout llTitle;
        public LinearLayout llMain;
        public TextView tvTitle;

        public PicGoodHolder(View view) {
            super(view);
            ivGoods = (ImageView) view.findViewById(R.id.iv_goods);
            recyclerGoods = (RecyclerView) view.findViewById(R.id.recycleview_goods);
            tvTitle = (TextView) view.findViewById(R.id.tv_title);
            llTitle = (LinearLayout) view.findViewById(R.id.ll_title);
            llMain = (LinearLayout) view.findViewById(R.id.ll_main);
        }

    }

    /**
     * Has the same shape as PicGoodHolder but binds the ids with the 1 suffix from
     * fragment_home_pic_good1, the layout used for limit-buy rows.
     */
    public static class PicGoodHolder1 extends RecyclerView.ViewHolder {
        public ImageView ivGoods;
        public RecyclerView recyclerGoods;
        public LinearLayout llTitle;
        public LinearLayout llMain;
        public TextView tvTitle;

        public PicGoodHolder1(View view) {
            super(view);
            ivGoods = (ImageView) view.findViewById(R.id.iv_goods1);
            recyclerGoods = (RecyclerView) view.findViewById(R.id.recycleview_goods1);
            tvTitle = (TextView) view.findViewById(R.id.tv_title1);
            llTitle = (LinearLayout) view.findViewById(R.id.ll_title1);
            llMain = (LinearLayout) view.findViewById(R.id.ll_main1);
        }

    }

    /**
     * Static holder for three goods slots, each with an image, a name, a price and a
     * ConstraintLayout, plus a background image and a row of "go" views.
     */
    public static class ThreeHolder extends RecyclerView.ViewHolder {
        public ImageView ivThreeBg;

        /**
         * A TextView despite its iv prefix, bound to tv_home_item_go.
         */
        public TextView ivBtnGo;
        public ImageView ivGoodsGo1;
        public ImageView ivGoodsGo2;
        public ImageView ivGoodsGo3;

        public ImageView ivGoods1;
        public ImageView ivGoods2;
        public ImageView ivGoods3;
        public TextView tvGoods1;
        public TextView tvGoods2;
        public TextView tvGoods3;
        public TextView tvGoodsPrice1;
        public TextView tvGoodsPrice2;
        public TextView tvGoodsPrice3;

        public ConstraintLayout csl1;
        public ConstraintLayout csl2;
        public ConstraintLayout csl3;

        public ThreeHolder(View view) {
            super(view);
            ivThreeBg = (ImageView) view.findViewById(R.id.iv_home_item_three_bg);

            ivBtnGo = (TextView) view.findViewById(R.id.tv_home_item_go);
            ivGoodsGo1 = (ImageView) view.findViewById(R.id.iv_item_go_goods1);
            ivGoodsGo2 = (ImageView) view.findViewById(R.id.iv_item_go_goods2);
            ivGoodsGo3 = (ImageView) view.findViewById(R.id.iv_item_go_goods3);

            ivGoods1 = (ImageView) view.findViewById(R.id.iv_item_three_good1);
            ivGoods2 = (ImageView) view.findViewById(R.id.iv_item_three_good2);
            ivGoods3 = (ImageView) view.findViewById(R.id.iv_item_three_good3);

            csl1 = (ConstraintLayout) view.findViewById(R.id.csl_item_goods1);
            csl2 = (ConstraintLayout) view.findViewById(R.id.csl_item_goods2);
            csl3 = (ConstraintLayout) view.findViewById(R.id.csl_item_goods3);

            tvGoods1 = (TextView) view.findViewById(R.id.tv_item_three_good1);
            tvGoods2 = (TextView) view.findViewById(R.id.tv_item_three_good2);
            tvGoods3 = (TextView) view.findViewById(R.id.tv_item_three_good3);
            tvGoodsPrice1 = (TextView) view.findViewById(R.id.tv_item_three_good1_price);
            tvGoodsPrice2 = (TextView) view.findViewById(R.id.tv_item_three_good2_price);
            tvGoodsPrice3 = (TextView) view.findViewById(R.id.tv_item_three_good3_price);
        }
    }

    /**
     * Both fields are TextViews despite the ivAdv names, bound to the shop-flow and inform-book
     * buttons.
     */
    public class NotifyViewHolder extends RecyclerView.ViewHolder {

        public TextView ivAdv1;
        public TextView ivAdv2;

        public NotifyViewHolder(View view) {
            super(view);
            ivAdv1 = (TextView) view.findViewById(R.id.tv_shop_flow_btn);
            ivAdv2 = (TextView) view.findViewById(R.id.tv_inform_book_btn);
        }

    }

    /**
     * Declared as an inner class rather than static because its layout callback reads the
     * adapter's listen field.
     */
    public class SlideViewHolder extends RecyclerView.ViewHolder {
        public ViewFlipperScrollView flipperScrollView;
        public ViewFlipper flipper;
        public LinearLayout linearSpot;

        public SlideViewHolder(View view) {
            super(view);
            flipperScrollView = (ViewFlipperScrollView) view.findViewById(R.id.viewFlipperScrollViewID);
            flipper = (ViewFlipper) view.findViewById(R.id.viewflipper);
            linearSpot = (LinearLayout) view.findViewById(R.id.dian);

            // Adds one global-layout listener per holder when it is built; the observer calls it
            // after every layout pass of the tree until something removes it.
            flipper.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    if (listen != null) {
                        // getHeight is in pixels and is 0 before the flipper is first measured;
                        // the listener passes itself so the receiver can remove it from the
                        // flipper's ViewTreeObserver.
                        listen.getHight(flipper.getHeight(), this);
                    }
                }
            });

        }
    }

    /***
     * 假闪购
     */
    public class FalseSaleHolder extends RecyclerView.ViewHolder {

        /**
         * Looked up by recycleview_goods inside the slide layout that onCreateViewHolder inflates
         * for flash-sale rows.
         */
        public RecyclerView recyclerView;

        public FalseSaleHolder(View view) {
            super(view);
            recyclerView = (RecyclerView) view.findViewById(R.id.recycleview_goods);
        }

    }

    /***
     * 新闻快讯
     */
    public class NoticeHolder extends RecyclerView.ViewHolder {

        /**
         * MarqueeView comes from com.lorriza.library.view; NoticeViewHelper receives this holder
         * along with the module's array.
         */
        public MarqueeView marqueeView;

        public NoticeHolder(View view) {
            super(view);
            marqueeView = (MarqueeView) view.findViewById(R.id.marqueeView);
        }

    }

    /**
     * Holds three type images, a title and an item container for theme-selection rows, which
     * HomeTypeSelectViewHelper fills from the module.
     */
    public class TypeSelectHoder extends RecyclerView.ViewHolder {

        public LinearLayout llItem;
        public ImageView ivType1;
        public ImageView ivType2;
        public ImageView ivType3;

        public TextView tvTitle;

        public LinearLayout llTitle;

        public TypeSelectHoder(View view) {
            super(view);
            ivType1 = (ImageView) view.findViewById(R.id.iv_type1);
            ivType2 = (ImageView) view.findViewById(R.id.iv_type2);
            ivType3 = (ImageView) view.findViewById(R.id.iv_type3);
            llTitle = (LinearLayout) view.findViewById(R.id.ll_title);
            tvTitle = (TextView) view.findViewById(R.id.tv_title);

            llItem = (LinearLayout) view.findViewById(R.id.ll_item);
        }

    }

    /**
     * Holds the ViewPager for category rows and a ViewGroup from the same layout; HomeSortHelper
     * binds them only when the module has an array.
     */
    public class ViewPagerHolder extends RecyclerView.ViewHolder {

        public ViewGroup viewGroup;
        public ViewPager viewPager;

        public ViewPagerHolder(View view) {
            super(view);
            viewPager = (ViewPager) view.findViewById(R.id.viewpager);
            viewGroup = (ViewGroup) view.findViewById(R.id.viewgroup);
        }

    }

    /**
     * Holds the title block and a nested RecyclerView for goods-list rows, which
     * HomeHotSalesViewHelper fills from the module.
     */
    public class GoodsListHolder extends RecyclerView.ViewHolder {

        public RecyclerView recyclerView;

        public LinearLayout llTitle;
        public TextView tvTitle;

        public GoodsListHolder(View view) {
            super(view);
            llTitle = (LinearLayout) view.findViewById(R.id.ll_title);
            tvTitle = (TextView) view.findViewById(R.id.tv_title);
            recyclerView = (RecyclerView) view.findViewById(R.id.goods_recyclerview_grid);
        }

    }

    /**
     * Takes the modules as rows, without notifying the adapter: a goods module takes one row per
     * two goods and "guess you like" one row per goods (none when it has no goods). The caller
     * must call notifyDataSetChanged (or similar) afterwards.
     */
    public void setList(ArrayList<HomeListBean> arrayList) {
        // Builds a new list instead of clearing the old one, so the list passed in is only read,
        // never stored or changed.
        this.arrayList = new ArrayList<>();
        // rows must be rebuilt in step with arrayList, because onBindViewHolder reads both at the
        // same position.
        rows.clear();
        for (HomeListBean bean : arrayList) {
            // Every module, including one with no module data, takes one row by default; only
            // hot-goods and like modules with an array change the count.
            int count = 1;
            if (bean.getModule() != null && bean.getModule().array != null) {
                // Integer division rounds up to whole pairs: 5 goods give (5+1)/2 = 3 rows, 4
                // goods give 2 rows, 1 goods gives 1 row, and 0 goods give 0 rows, so the module
                // is left out.
                if (MB_HOT_GOODS.equals(bean.getType())) count = (bean.getModule().array.size() + 1) / 2;
                else if (MB_LIKE.equals(bean.getType())) count = bean.getModule().array.size();
            }
            // Adds the same bean count times, paired with row indexes 0 through count-1, which the
            // goods cases of onBindViewHolder read back through rows.
            for (int row = 0; row < count; row++) {
                this.arrayList.add(bean);
                rows.add(row);
            }
        }
    }

    /**
     * Callback for the slide rows' height; it receives the flipper's height in pixels and the
     * global-layout listener that fired.
     */
    public interface OnGetViewHeightListen {
        public void getHight(int height, ViewTreeObserver.OnGlobalLayoutListener listener);
    }

}
