/*
 * Starts a marquee with the bound notice list and routes a tapped notice to another screen. The
 * route is chosen by the operation type of the ArrayBean held in the tapped view's tag. The four
 * types, keyword, special, goods and url, open the same screens with the same extras as
 * OnImageViewClick in HomeTypeSelectViewHelper. A null or empty list leaves the holder untouched,
 * so neither the marquee nor its listener is set.
 */
package com.lorriza.zdm.ui.home;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.lorriza.library.view.MarqueeView;
import com.lorriza.zdm.adapter.HomeLabsAdapter;
import com.lorriza.zdm.inter.HomeInterface;
import com.lorriza.zdm.ui.type.GoodsDetailsActivity;
import com.lorriza.zdm.ui.type.GoodsListFragmentManager;
import com.lorriza.zdm_new.beans.ArrayBean;

import java.util.ArrayList;

public class NoticeViewHelper implements HomeInterface{
    public Context context ;

    public NoticeViewHelper(Context context) {
        this.context = context;
    }

    @Override
    public void setData(Object obj, RecyclerView.ViewHolder holder) {
        final HomeLabsAdapter.NoticeHolder noticeHolder = (HomeLabsAdapter.NoticeHolder) holder;
        if (obj != null) {
            final ArrayList arrayList = (ArrayList) obj;
            if (arrayList != null && arrayList.size() > 0) {
                // The raw list is passed to the marquee as it is; its elements are not checked
                // here.
                noticeHolder.marqueeView.startWithList(arrayList);
                noticeHolder.marqueeView.setOnNoticeClickListener(new MarqueeView.OnNoticeClick() {
                    @Override
                    public void restul(View v) {
                        // Views without a tag are ignored; a tag that is not an ArrayBean throws
                        // on the cast.
                        if (v.getTag() != null) {
                            ArrayBean arrayBean = (ArrayBean) v.getTag();

                            String type = arrayBean.getOperation_type();
                            if (type != null) {
                                if (type.equals("keyword")) {
                                    Intent intent = new Intent(context, GoodsListFragmentManager.class);
                                    intent.putExtra("keyword", "");
                                    intent.putExtra("gc_name", "");
                                    context.startActivity(intent);

                                } else if (type.equals("special")) {
                                    String special_id = arrayBean.getSpecial_id();
                                    // special_id is appended as it stands, so a null id puts the
                                    // text "null" into the URL.
                                    String url = "https://shop.example/wap/special.html?app=1&special_id=" + special_id;
                                    Intent intent = new Intent(context, SubjectWebActivity.class);
                                    intent.putExtra("data", url);
                                    context.startActivity(intent);

                                } else if (type.equals("goods")) {
                                    String goods_id = arrayBean.getGoods_id();
                                    Intent i = new Intent(context, GoodsDetailsActivity.class);
                                    i.putExtra("goods_id", goods_id);
                                    context.startActivity(i);
                                } else if (type.equals("url")) {
                                    String url = arrayBean.getUrl();
                                    Intent intent = new Intent(context, SubjectWebActivity.class);

                                    intent.putExtra("data", url);

                                    // Only the url route marks the web screen with ishome, passed
                                    // as the String "true".
                                    intent.putExtra("ishome", "true");
                                    context.startActivity(intent);
                                }
                            }
                        }
                    }
                });


            }
        }
    }
}
