/*
 * Binds GoodsList items into rows of a list or grid. A list type string picks the row layout when
 * a row is first inflated, and it picks which controls each bind shows. Callers supply the data
 * with setGoodsLists and the type through the constructor or setType, and the hosting view then
 * calls getView for each position. Tapping a row or its picture opens GoodsDetailsActivity with
 * the goods id, and the cart icon goes through ShopHelper.addCart. In "collection" mode the select
 * icon toggles each item's is_select flag and reports the shared selectList of goods ids to an
 * OnSelectListener.
 */
package com.lorriza.zdm.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorriza.library.cache.MyImageLoader;
import com.lorriza.zdm.R;
import com.lorriza.zdm.bean.GoodsList;
import com.lorriza.zdm.common.MyShopApplication;
import com.lorriza.zdm.common.ShopHelper;
import com.lorriza.zdm.ui.type.GoodsDetailsActivity;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class GoodsListViewAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private Context context;
    private ArrayList<GoodsList> goodsLists;
    /**
     * Decides layout and behaviour: "grid" inflates the grid item layout and any other value the
     * list layout; "collectionList" shows the cart icon and hides the old price, and "collection"
     * shows the select toggle.
     */
    private String listType;
    public MyShopApplication myShopApplication;
    public OnSelectListener selectListener;
    /**
     * Goods ids ticked in "collection" mode, shared by every row; the listener is handed this same
     * list object on each toggle.
     */
    public ArrayList selectList=new ArrayList();


    /**
     * Casts the application context to MyShopApplication, so the app must run with that
     * Application class; the data list stays null, and getCount reports 0, until setGoodsLists is
     * called.
     */
    public GoodsListViewAdapter(Context context, String listType){
        this.context=context;
        this.inflater= LayoutInflater.from(context);
        this.listType=listType;
        this.myShopApplication  = (MyShopApplication) context.getApplicationContext();
    }

    public void setSelectListener(OnSelectListener selectListener){
        this.selectListener=selectListener;
    }

    /**
     * Recycled row views keep the layout chosen when they were first inflated, so a new type only
     * changes what later binds show or hide on them.
     */
    public void setType(String listType){
        this.listType=listType;
    }

    @Override
    public int getCount() {
        return goodsLists==null ? 0 : goodsLists.size();
    }

    @Override
    public Object getItem(int position) {
        // Unlike getCount, this does not treat a null list as empty, so it needs setGoodsLists to
        // have been called.
        return goodsLists.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id follows the slot rather than the goods item
        // when the data changes.
        return position;
    }

    public ArrayList<GoodsList> getGoodsLists(){
        return  goodsLists;
    }

    /**
     * Keeps the caller's list by reference; as with any BaseAdapter, the view only redraws after
     * notifyDataSetChanged.
     */
    public void setGoodsLists(ArrayList<GoodsList> goodsLists) {
        this.goodsLists = goodsLists;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final GoodsList bean = goodsLists.get(position);
        final String goodsId = bean.getGoods_id();
        String storeId = bean.getStore_id();
        ViewHolder holder  = null;
        // A row is inflated only when no recycled view is offered, and the holder stored in the
        // view's tag saves repeating the findViewById lookups on reuse.
        if (convertView == null) {
            if (listType.equals("grid")){
                // Inflated with a null parent, so the item layout's root layout params are not
                // resolved against the list.
                convertView = inflater.inflate(R.layout.gridview_goods_item, null);
            } else{
                convertView = inflater.inflate(R.layout.listivew_goods_item, null);
            }
            holder = new ViewHolder();
            holder.imageGoodsPic = (ImageView) convertView.findViewById(R.id.imageGoodsPic);
            holder.llGoodsItem = (LinearLayout) convertView.findViewById(R.id.llGoodsItem);
            holder.textGoodsName = (TextView) convertView.findViewById(R.id.textGoodsName);
            holder.textGoodsJingle = (TextView) convertView.findViewById(R.id.textGoodsJingle);
            holder.textGoodsPrice = (TextView) convertView.findViewById(R.id.textGoodsPrice);
            // findViewById returns null when the inflated layout lacks this id, which is why
            // binding checks saleNumber for null.
            holder.saleNumber=(TextView) convertView.findViewById(R.id.sale_number);
            holder.tvOwnShop = (TextView) convertView.findViewById(R.id.tvOwnShop);
            holder.ivAddCar= (ImageView) convertView.findViewById(R.id.iv_add_cart);
            holder.ivSelect= (ImageView) convertView.findViewById(R.id.iv_select);
            holder.textOldPrice = (TextView) convertView.findViewById(R.id.textGoodsOldPrice);
            holder.textSaleRate = (TextView) convertView.findViewById(R.id.tv_sale_rate);
            holder.textFullSale = (TextView) convertView.findViewById(R.id.tv_full_sale);
            holder.imageWuHuo = (ImageView) convertView.findViewById(R.id.iv_wuhuo);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        //产品主图
        MyImageLoader.displayPoewerDeafultListen(bean.getGoods_image_url(), holder.imageGoodsPic);
        //产品名称
        holder.textGoodsName.setText(bean.getGoods_name());
        //产品JINGLE
        holder.textGoodsJingle.setText(bean.getGoods_jingle());
        //产品价格
        holder.textGoodsPrice.setText(bean.getGoods_price());
        if (holder.saleNumber!=null){
            holder.saleNumber.setText("销量 "+bean.getGoods_salenum());
            holder.saleNumber.setVisibility(View.VISIBLE);
        }
        // Market price gets a currency sign and strike-through; setFlags replaces every other flag
        // on that TextView's Paint.
        holder.textOldPrice.setText("¥ "+bean.getGoods_marketprice());
        holder.textOldPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        //自营
        if(bean.getIs_own_shop().equals("1")) {
            holder.tvOwnShop.setVisibility(View.VISIBLE);
        }else{
            holder.tvOwnShop.setVisibility(View.GONE);
        }

        if(TextUtils.isEmpty(bean.getGoods_storage())){
            holder.imageWuHuo.setVisibility(View.GONE);
        }

        String goods_evaluate_info = bean.getGoods_evaluate_info();

        // An empty JSON array such as "[]" comes in place of an object when there is no data, so
        // it is skipped rather than parsed. The badge is hidden first, so a recycled row does not
        // keep an earlier item's rating.
        holder.textSaleRate.setVisibility(View.GONE);
        if(goods_evaluate_info !=null && !goods_evaluate_info.equals("") && !goods_evaluate_info.contains("[]") ){

            try {
                // For {"good_percent":"98"} the badge reads "98%好评"; malformed JSON only prints
                // the stack trace and leaves the badge hidden.
                JSONObject jsonObject = new JSONObject(goods_evaluate_info);
                String good_percent = jsonObject.optString("good_percent");
                holder.textSaleRate.setText(good_percent+"%好评");
                holder.textSaleRate.setVisibility(View.VISIBLE);

            } catch (JSONException e) {
                e.printStackTrace();
            }

        }


        String goods_yh_title = bean.getGoods_yh_title();
        // Hidden first like the rating badge, and shown only when yh_label is non-empty and not
        // the text "null", which Android's optString returns for a JSON null value.
        holder.textFullSale.setVisibility(View.GONE);

        if(goods_yh_title !=null && !goods_yh_title.equals("") && !goods_yh_title.contains("[]") ){

            try {
                JSONObject jsonObject = new JSONObject(goods_yh_title);
                String yh_label = jsonObject.optString("yh_label");

                if(!TextUtils.isEmpty(yh_label) && !yh_label.equals("null")){
                    holder.textFullSale.setText(yh_label);
                    holder.textFullSale.setVisibility(View.VISIBLE);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }


        // The row container and the picture both open the details screen with this position's
        // goods id; listeners are replaced on every bind, so a recycled view points at its current
        // item.
        holder.llGoodsItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, GoodsDetailsActivity.class);
                intent.putExtra("goods_id", goodsId);
                context.startActivity(intent);
            }
        });
        holder.imageGoodsPic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, GoodsDetailsActivity.class);
                intent.putExtra("goods_id", goodsId);
                context.startActivity(intent);
            }
        });


        // In "collectionList" mode the cart icon is shown and the struck-through market price is
        // hidden.
        if(listType.equals("collectionList")){
            holder.ivAddCar.setVisibility(View.VISIBLE);
            holder.textOldPrice.setVisibility(View.GONE);
        }
        // Adds one unit of this goods id to the cart, passing the item's shipping type and its
        // chain id as a string; the listener is set in every mode, whether or not the icon is
        // visible.
        holder.ivAddCar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShopHelper.addCart(context,myShopApplication,goodsId,1,bean.getShipping_type(),bean.getChain_id()+"");
            }

        });

        // The icon follows the bean's is_select flag, so a selection survives scrolling because it
        // lives in the data, not in the view.
        if(listType.equals("collection")){
            if(bean.getIs_select() == true){
                holder.ivSelect.setImageResource(R.drawable.xuanzhong);
            }else{
                holder.ivSelect.setImageResource(R.drawable.weixuanzhong);
            }
            holder.ivAddCar.setVisibility(View.GONE);
            holder.ivSelect.setVisibility(View.VISIBLE);

            // Held in a final local so the click handler can update this row's icon.
            final ViewHolder holderForSelect = holder;
            holder.ivSelect.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    // Unticking clears the flag and, when a listener is registered, drops the id
                    // and reports the list; ticking sets the flag, appends the id and reports the
                    // list if a listener exists.
                    if(bean.getIs_select() == true){
                        bean.setIs_select(false);
                        holderForSelect.ivSelect.setImageResource(R.drawable.weixuanzhong);

                        if( selectListener != null){
                            if(selectList.contains(bean.getGoods_id())){
                                selectList.remove(bean.getGoods_id());
                            }
                            selectListener.result(selectList);
                        }
                    }else{
                        bean.setIs_select(true);
                        holderForSelect.ivSelect.setImageResource(R.drawable.xuanzhong);
                        selectList.add(bean.getGoods_id());
                        if( selectListener != null){
                            selectListener.result(selectList);
                        }
                    }

                }

            });

        }else if(!listType.equals("grid")){
            // Grid rows leave the select icon as the layout defines it; other list types that are
            // not "collection" hide it.
            holder.ivSelect.setVisibility(View.GONE);
        }


        return convertView;
    }



    /**
     * 设置店铺信用
     */
    private void setStoreCredit(String v, String dsrClass, TextView area, TextView texttag) {
        // Colours the score and tag by dsrClass: "low" gives green with 低, while "equal" and
        // "high" give red with 平 or 高; any other class only sets the score text, and a null
        // dsrClass throws.
        area.setText(v);
        if (dsrClass.equals("low")) {
            area.setTextColor(context.getResources().getColor(R.color.nc_green)); // 字低
            texttag.setText("低");
            texttag.setBackgroundColor(context.getResources().getColor(R.color.nc_green));
        }
        if (dsrClass.equals("equal")) { // 字平
            area.setTextColor(context.getResources().getColor(R.color.nc_red));
            texttag.setText("平");
            texttag.setBackgroundColor(context.getResources().getColor(R.color.nc_red));
        }
        if (dsrClass.equals("high")) { // 字高
            area.setTextColor(context.getResources().getColor(R.color.nc_red));
            texttag.setText("高");
            texttag.setBackgroundColor(context.getResources().getColor(R.color.nc_red));
        }
    }

    /**
     * Receives the shared selectList after each toggle in "collection" mode.
     */
    public interface OnSelectListener{
        void result(ArrayList selectList);
    }

    /**
     * Child views looked up once per inflated row and kept as that row's tag.
     */
    class ViewHolder{
        private ImageView imageGoodsPic,ivAddCar,ivSelect;
        private LinearLayout llGoodsItem;
        private TextView textGoodsName, textGoodsJingle, textGoodsPrice,saleNumber,tvOwnShop;
        private TextView textOldPrice,textSaleRate,textFullSale;
        private ImageView imageWuHuo;
    }

}
