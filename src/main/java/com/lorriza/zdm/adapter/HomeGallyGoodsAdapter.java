/*
 * Binds a list of ArrayBean goods into a RecyclerView, followed by one extra trailing "more" cell.
 * getItemCount reports the list size plus one, and getItemViewType marks only that final position
 * as LAST_TYPE. onCreateViewHolder then inflates either the goods layout or the more layout to
 * match. Goods cells show image, name and price, and a tap opens GoodsDetailsActivity with the
 * goods id. The more cell gets its click behaviour from OnImageViewClick, which routes on
 * slideBean's operation type.
 */
package com.lorriza.zdm.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lorriza.library.cache.MyImageLoader;
import com.lorriza.zdm.R;
import com.lorriza.zdm.ui.home.SubjectWebActivity;
import com.lorriza.zdm.ui.type.GoodsDetailsActivity;
import com.lorriza.zdm.ui.type.GoodsListFragmentManager;
import com.lorriza.zdm_new.beans.ArrayBean;

import java.util.ArrayList;

public class HomeGallyGoodsAdapter extends RecyclerView.Adapter {
    public Context context = null;
    /**
     * Elements are cast to ArrayBean in onBindViewHolder, so any other element type throws
     * ClassCastException when bound.
     */
    public ArrayList list = new ArrayList();
    /**
     * Supplies the operation type and ids used by the trailing more cell; when null, that cell is
     * bound without a click listener.
     */
    public ArrayBean slideBean = null;
    public String type;
    private LayoutInflater mInflater;
    public GoodClickListener listener;
    /**
     * LAST_TYPE is returned for exactly one position, the last; every other position is
     * GOODS_TYPE.
     */
    public static final int GOODS_TYPE = 1;
    public static final int LAST_TYPE = 0;

    /**
     * The inflater is created once from the given context and reused for every onCreateViewHolder
     * call.
     */
    public HomeGallyGoodsAdapter(Context context, ArrayList list, ArrayBean slideBean) {
        this.context = context;
        this.list = list;
        this.slideBean = slideBean;
        mInflater = LayoutInflater.from(this.context);
    }
    public void setListener(GoodClickListener listener) {
        this.listener = listener;
    }

    /**
     * Only the reference is replaced; the caller has to notify the adapter for the RecyclerView to
     * redraw with the new list.
     */
    public void setList(ArrayList list) {
        this.list = list;
    }

     public class LastHolder extends RecyclerView.ViewHolder {
         public LinearLayout llMore;
        public LastHolder(View view) {
            super(view);
            llMore = (LinearLayout) view.findViewById(R.id.ll_more);
        }
    }
    public class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView imageView;
        public TextView tvPrice;
        public TextView tvDetial;
        public LinearLayout linearLayout;

        public ViewHolder(View view) {
            super(view);

            this.imageView = (ImageView) view
                    .findViewById(R.id.iv_goods);
            this.tvPrice = (TextView) view
                    .findViewById(R.id.tv_price);
            this.tvDetial = (TextView) view
                    .findViewById(R.id.tv_good_detial);
            this.linearLayout = (LinearLayout)view.findViewById(R.id.ll_item);

        }

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder=null;
        // viewType comes from getItemViewType, so the more layout is inflated only for the final
        // position.
        if (viewType==GOODS_TYPE){
            View view = mInflater.inflate(R.layout.recycleview_gallay_goods_item, parent, false);
             viewHolder = new ViewHolder(view);
        } else {
            View view = mInflater.inflate(R.layout.adapter_look_more, parent, false);
             viewHolder = new LastHolder(view);
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
         if (getItemViewType(position)==GOODS_TYPE){
             final ViewHolder viewHolder= (ViewHolder) holder;
             // Goods positions run from 0 to size-1, so with a non-empty list the index is always
             // inside the list; the trailing cell never reaches this branch.
             if (list != null && list.size() > 0) {
                 final ArrayBean commendList= (ArrayBean) list.get(position);
                 MyImageLoader.displayDefaultImage(commendList.getGoods_image_url(), viewHolder.imageView);
                 viewHolder.tvDetial.setText(commendList.getGoods_name());
                 // A null price is shown as "¥0.00" rather than "¥null".
                 viewHolder.tvPrice.setText("¥"
                         + (commendList.getGoods_price() == null ? "0.00" : commendList.getGoods_price()));
                 // The listener is set on every bind because holders are recycled, so the click
                 // must capture the item currently shown.
                 viewHolder.linearLayout.setOnClickListener(new View.OnClickListener() {
                     @Override
                     public void onClick(View view) {
                         Intent intent = new Intent(context, GoodsDetailsActivity.class);
                         intent.putExtra("goods_id", commendList.getGoods_id());
                         context.startActivity(intent);
                     }
                 });

             }
         }else {
              final LastHolder lastHolder= (LastHolder) holder;
             // OnImageViewClick installs the click listener itself, so it is called directly
             if (slideBean != null) {
                 OnImageViewClick(lastHolder.llMore,slideBean.getOperation_type(),slideBean);
             }
         }
    }

    @Override
    public int getItemViewType(int position) {
        // Example: a list of 4 items gives a count of 5, so positions 0–3 are goods and position 4
        // is LAST_TYPE; an empty list gives only position 0, which is the more cell.
        return position==getItemCount()-1?LAST_TYPE:GOODS_TYPE ;
    }

    @Override
    public int getItemCount() {
        // A null list yields 0, so not even the more cell appears; otherwise one slot is added for
        // it.
        return   list==null?0:list.size()+1 ;
    }
    /**
     * The type and bean are captured now but only checked on tap; a null or unrecognised type
     * makes the tap do nothing.
     */
    public void OnImageViewClick(View viewItem, final String type, final ArrayBean arrayBean) {
        viewItem.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                String id = "";
                if (type != null) {
                    // Opens the goods list screen with empty keyword and gc_name extras, so no
                    // filter is passed.
                    if (type.equals("keyword")) {
                        Intent intent = new Intent(context, GoodsListFragmentManager.class);
                        intent.putExtra("keyword", "");
                        intent.putExtra("gc_name", "");
                        context.startActivity(intent);
                    } else if (type.equals("special")) {
                        id = arrayBean.getSpecial_id();
                        Intent intent = new Intent(context, SubjectWebActivity.class);
                        // The special id from the bean is appended as the special_id query
                        // parameter of a fixed web page, which SubjectWebActivity receives under
                        // "data".
                        String data = "https://www.mall.example/wap/special.html?app=1&special_id=" + id;
                        intent.putExtra("data", data);
                        context.startActivity(intent);
                    } else if (type.equals("goods")) {
                        id = arrayBean.getGoods_id();
                        Intent intent = new Intent(context, GoodsDetailsActivity.class);
                        intent.putExtra("goods_id", id);
                        context.startActivity(intent);
                    } else if (type.equals("url")) {
                        String url = arrayBean.getUrl();
                        Intent intent = new Intent(context, SubjectWebActivity.class);
                        intent.putExtra("data", url);
                        // The flag is passed as the string "true", not a boolean extra.
                        intent.putExtra("ishome", "true");
                        context.startActivity(intent);
                    }

                }
            }
        });
    }
    public interface GoodClickListener{
        void setGoodId(String goodId);
    }
}
