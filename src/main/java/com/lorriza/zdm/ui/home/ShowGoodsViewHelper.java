/*
 * Binds one row of the home goods list, two goods side by side, into a HomeLabsAdapter.HotHolder.
 * setData cuts the pair for a row out of the full goods array. reloadMainView then writes name,
 * prices, slogan, rating, own-shop badge and image into the left (ll_) and right (rl_) cards, and
 * shows the module title only on the first row. Card taps go through OnImageViewClick, which swaps
 * in a listener that opens a screen chosen by a type string. Every screen is started from the
 * context given to the constructor.
 */
package com.lorriza.zdm.ui.home;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.lorriza.library.cache.MyImageLoader;
import com.lorriza.zdm.adapter.HomeLabsAdapter;
import com.lorriza.zdm.ui.type.GoodsDetailsActivity;
import com.lorriza.zdm.ui.type.GoodsListFragmentManager;
import com.lorriza.zdm_new.beans.ArrayBean;
import com.lorriza.zdm_new.beans.HomeListBean;
import com.lorriza.zdm_new.beans.goodsEvaluateBean;

import java.util.ArrayList;

public class ShowGoodsViewHelper {

    /**
     * Used to build every Intent and to call startActivity in the click listeners.
     */
    public Context context;
    /**
     * Holds the one or two goods of the row bound last; replaced on each non-empty setData call.
     */
    public ArrayList<ArrayBean> arrayList=new ArrayList<>();

    public ShowGoodsViewHelper(Context context){
        this.context=context;
    }

    /**
     * Row position maps to a slice of two: position 3 reads array indexes 6 and 7. A null or empty
     * array leaves the holder untouched.
     */
    public void setData(ArrayList<ArrayBean> array, RecyclerView.ViewHolder viewHolder,int position, HomeListBean data){
        if (array!=null&&array.size()>0) {
            // The field is given a new list for every row, so the click listeners set below
            // keep reading the list of the row they were bound with.
            arrayList=new ArrayList<>();
            int start=position*2;
            // Both bounds are checked, so the last row of an odd-sized array gets one item: with 5
            // goods, position 2 gives only index 4. A position past the end yields an empty list,
            // and reloadMainView then changes nothing.
            for(int i=start;i<array.size()&&i<start+2;i++){
                ArrayBean slideBean = array.get(i);
                arrayList.add(slideBean);
            }
            reloadMainView(arrayList,viewHolder, position,data);
        }
    }

    /**
     * @param layout_id 这是当前元素的坐标 从0开始
     */
    private void reloadMainView(final ArrayList<ArrayBean> mShowGoodsArray, RecyclerView.ViewHolder viewHolder, int layout_id, HomeListBean goodBean) {
        if ((mShowGoodsArray != null)&&(mShowGoodsArray.size()>0)) {
            // The cast throws ClassCastException if the adapter passes any other holder type.
            final HomeLabsAdapter.HotHolder holder=(HomeLabsAdapter.HotHolder)viewHolder;
            //判断是否显示标题栏
            if (layout_id==0){
                holder.ll_title.setVisibility(View.VISIBLE);
                // Only row 0 reads the module, so goodBean and its module must be non-null for
                // that row.
                holder.tvTitle.setText(goodBean.getModule().getTitle());
            }else {
                holder.ll_title.setVisibility(View.GONE);
            }

            // A tap on the card installs the navigation listener through OnImageViewClick,
            // replacing this one, and fires it at once.
            holder.ll_item.setOnClickListener(
                    new View.OnClickListener()
                    {
                        @Override
                        public void onClick(View v) {
                            // Index 0 always exists here because the list was checked non-empty
                            // before the listeners were set.
                            final ArrayBean click0 = mShowGoodsArray.get(0);
                            if (click0==null)
                                return;
                            OnImageViewClick(holder.ll_item,"goods",click0.getGoods_id());
                            v.performClick();
                        }
                    }
            );
            holder.rl_item .setOnClickListener(
                    new View.OnClickListener()
                    {
                        @Override
                        public void onClick(View v) {
                            // Reads index 1; with a one-item list the right card is made INVISIBLE
                            // below and so gets no taps.
                            final ArrayBean click1 = mShowGoodsArray.get(1);
                            if (click1==null)
                                return;
                            OnImageViewClick(holder.rl_item,"goods",click1.getGoods_id());
                            v.performClick();
                        }
                    }
            );
            // Exactly one item: the right card keeps its space but is hidden, and only the
            // left-card views are filled.
            if (mShowGoodsArray.size() == 1) {
                holder.rl_item.setVisibility(View.INVISIBLE);
                holder.ll_item.setVisibility(View.VISIBLE);
                holder.ll_item_text.setText(mShowGoodsArray.get(0).getGoods_name() + "\n");
                holder.ll_sale_price.setText("¥"+ mShowGoodsArray.get(0).getGoods_price());
                // The market price goes to the pay-count view, also prefixed with the yuan sign.
                holder.ll_pay_count.setText("¥"+ mShowGoodsArray.get(0).getGoods_marketprice());
                holder.ll_detial.setText(mShowGoodsArray.get(0).getGoods_jingle());

                goodsEvaluateBean bean=mShowGoodsArray.get(0).goods_evaluate_info;
                if (bean!=null){
                    // Rating text is the percent plus a fixed suffix, so 98 shows as 98%好评.
                    // Without evaluate info the view is hidden rather than left showing the text
                    // of an earlier binding.
                    holder.ll_rate.setText(bean.getGood_percent()+"%好评");
                    holder.ll_rate.setVisibility(View.VISIBLE);
                }else {
                    holder.ll_rate.setVisibility(View.GONE);
                }

                // The badge shows only for the exact string "1"; null, "0" or any other value
                // hides it.
                if (mShowGoodsArray.get(0).is_own_shop()!=null&&mShowGoodsArray.get(0).is_own_shop().equals("1")){
                    holder.ll_own_shop.setVisibility(View.VISIBLE);
                }else {
                    holder.ll_own_shop.setVisibility(View.GONE);
                }

                MyImageLoader.displayDefaultImage(mShowGoodsArray.get(0).getGoods_image_url(), holder.ll_iv);
            } else if (mShowGoodsArray.size() >= 2) {
                holder.rl_item.setVisibility(View.VISIBLE);
                holder.ll_item.setVisibility(View.VISIBLE);
                holder.ll_item_text.setText(mShowGoodsArray.get(0).getGoods_name() + "\n");
                holder.ll_sale_price.setText("¥"+ mShowGoodsArray.get(0).getGoods_price());
                holder.ll_pay_count.setText("¥"+ mShowGoodsArray.get(0).getGoods_marketprice());
                holder.ll_detial.setText(mShowGoodsArray.get(0).getGoods_jingle());

                goodsEvaluateBean zero_bean = mShowGoodsArray.get(0).goods_evaluate_info;
                if (zero_bean!=null){
                    holder.ll_rate.setText(zero_bean.getGood_percent()+"%好评");
                    holder.ll_rate.setVisibility(View.VISIBLE);
                }else {
                    holder.ll_rate.setVisibility(View.GONE);
                }

                if (mShowGoodsArray.get(0).is_own_shop()!=null&&mShowGoodsArray.get(0).is_own_shop().equals("1")){
                    holder.ll_own_shop.setVisibility(View.VISIBLE);
                }else {
                    holder.ll_own_shop.setVisibility(View.GONE);
                }

                MyImageLoader.displayDefaultImage(mShowGoodsArray.get(0).getGoods_image_url(), holder.ll_iv);

                holder.rl_item_text.setText(mShowGoodsArray.get(1).getGoods_name() + "\n");
                holder.rl_sale_price.setText("¥"+ mShowGoodsArray.get(1).getGoods_price());
                holder.rl_pay_count.setText("¥"+ mShowGoodsArray.get(1).getGoods_marketprice());
                holder.rl_detial.setText(mShowGoodsArray.get(1).getGoods_jingle());

                goodsEvaluateBean one_bean = mShowGoodsArray.get(1).goods_evaluate_info;

                if (one_bean!=null){
                    holder.rl_rate.setText(one_bean.getGood_percent()+"%好评");
                    holder.rl_rate.setVisibility(View.VISIBLE);
                }else {
                    holder.rl_rate.setVisibility(View.GONE);
                }

                if (mShowGoodsArray.get(1).is_own_shop()!=null&&mShowGoodsArray.get(1).is_own_shop().equals("1")){
                    holder.rl_own_shop.setVisibility(View.VISIBLE);
                }else {
                    holder.rl_own_shop.setVisibility(View.GONE);
                }

                MyImageLoader.displayDefaultImage(mShowGoodsArray.get(1).getGoods_image_url(),holder.rl_iv);

            } else {
                holder.rl_item.setVisibility(View.INVISIBLE);
                holder.ll_item.setVisibility(View.INVISIBLE);
            }
        }
    }

    //绑定listen
    public void OnImageViewClick(View v, final String type,final String data) {
        // The new listener replaces whatever listener the view had, so after the first tap the
        // card opens its screen directly on each click. The meaning of data follows type: for
        // keyword it is sent as both keyword and gc_name; for special it is the id placed in the
        // page address; for goods it is the goods id; for url it is the full address, sent with
        // ishome set to "true". A null or unrecognised type makes the click do nothing.
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (type != null) {
                    if (type.equals("keyword")) {
                        Intent z_intent = new Intent(context,
                                GoodsListFragmentManager.class);
                        z_intent.putExtra("keyword", data);
                        z_intent.putExtra("gc_name", data);
                        context.startActivity(z_intent);
                    } else if (type.equals("special")) {
                        Intent intent = new Intent(context, SubjectWebActivity.class);
                        intent.putExtra("data","https://www.shop.example/mobile/index.php?act=index&op=special&special_id="+data+"&type=html");
                        context.startActivity(intent);
                    } else if (type.equals("goods")) {
                        Intent intent=new Intent(context,GoodsDetailsActivity.class);
                        intent.putExtra("goods_id",data);
                        context.startActivity(intent);
                        } else if (type.equals("url")) {
                        Intent intent = new Intent(context, SubjectWebActivity.class);
                        intent.putExtra("data", data);
                        intent.putExtra("ishome","true");
                        context.startActivity(intent);
                        }
                    }
                }
        });
    }
}
