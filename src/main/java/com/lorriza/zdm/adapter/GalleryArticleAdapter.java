/*
 * Shows a row of images, one per ArrayBean, in a RecyclerView. Each image's click opens a screen
 * chosen by the bean's operation_type. "keyword" opens the goods list, "special" and "url" open a
 * web page screen, and "goods" opens goods details. The list is fixed at construction and has no
 * setter.
 */
package com.lorriza.zdm.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.lorriza.library.cache.MyImageLoader;
import com.lorriza.zdm.R;
import com.lorriza.zdm.ui.home.SubjectWebActivity;
import com.lorriza.zdm.ui.type.GoodsDetailsActivity;
import com.lorriza.zdm.ui.type.GoodsListFragmentManager;
import com.lorriza.zdm_new.beans.ArrayBean;

import java.util.List;

public class GalleryArticleAdapter extends RecyclerView.Adapter{
    private LayoutInflater mInflater;
    public Context context = null;
    /**
     * Must be non-null, since getItemCount calls size without a check.
     */
    public List<ArrayBean> list = null;


    public GalleryArticleAdapter(Context c, List<ArrayBean> list) {
        context = c;
        this.list = list;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View recyclerview_for_you_left_item = mInflater.inflate(R.layout.recycleview_article_item, viewGroup, false);
        ViewHolder viewHolder=new ViewHolder(recyclerview_for_you_left_item);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        final ArrayBean slideBean=list.get(i);
        final ViewHolder holder= (ViewHolder) viewHolder;
        MyImageLoader.displayDefaultImage(slideBean.getPic_url(), holder.imageView);
        // Re-attached on every bind, so a recycled image always opens the target of its current
        // bean.
        OnImageViewClick(holder.imageView, slideBean.getOperation_type(),slideBean);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder{

        public ImageView imageView;
        public ViewHolder(View itemView) {
            super(itemView);
            imageView=itemView.findViewById(R.id.iv_article_item);
        }
    }

    /**
     * Captures type and bean as finals for the listener. Any operation_type other than the four
     * handled strings leaves the click with no effect.
     */
    public void OnImageViewClick(View imageView, final String type, final ArrayBean slideBean){
        imageView.setOnClickListener(
                new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {


                        // Opens the goods list with empty keyword and gc_name extras; nothing from
                        // the bean is passed.
                        if (type.equals("keyword")) {
                            Intent intent = new Intent(context,
                                    GoodsListFragmentManager.class);
                            intent.putExtra("keyword", "");
                            intent.putExtra("gc_name", "");
                            context.startActivity(intent);
                        } else if (type.equals("special")) {
                            // The special ID is appended to a fixed page address; a special_id of
                            // "12" ends the address with "special_id=12".
                            String strUrl = slideBean.getSpecial_id();
                            Intent intent = new Intent(context,
                                    SubjectWebActivity.class);
                            intent.putExtra("data",
                                    "https://www.shop.example/wap/special.html?app=1&special_id="
                                            + strUrl);
                            context.startActivity(intent);
                        } else if (type.equals("goods")) {
                            String strUrl = slideBean.getGoods_id();
                            Intent intent = new Intent(context,
                                    GoodsDetailsActivity.class);
                            intent.putExtra("goods_id", strUrl);
                            context.startActivity(intent);
                        } else if (type.equals("url")) {
                            // Passes the bean's own URL unchanged, plus an "ishome" flag sent as
                            // the string "true" rather than a boolean.
                            String strUrl = slideBean.getUrl();
                            Intent intent = new Intent(context,
                                    SubjectWebActivity.class);
                            intent.putExtra("data",  strUrl);
                            intent.putExtra("ishome", "true");
                            context.startActivity(intent);
                        }

                    }

                });
    }
}
