/*
 * Binds a home-list row whose holder must be a HomeLabsAdapter.NotifyViewHolder by giving its two
 * image views click listeners. The first opens ShopFlowActivity and the second opens
 * InformBookActivity, both started from the context given to the constructor. The data argument
 * must be a String, or the cast throws ClassCastException.
 */
package com.lorriza.zdm.ui.home;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.lorriza.zdm.adapter.HomeLabsAdapter;
import com.lorriza.zdm.common.MyShopApplication;
import com.lorriza.zdm.inter.HomeInterface;
import com.lorriza.zdm_new.ui.activity.redpacket.InformBookActivity;
import com.lorriza.zdm_new.ui.activity.redpacket.ShopFlowActivity;

public class NotifyViewHelper implements HomeInterface {

    public Context context;
    private MyShopApplication myApplication;

    /**
     * The context's application object must be a MyShopApplication, or the cast below throws.
     */
    public NotifyViewHelper(Context context){
        this.context = context;
        myApplication = (MyShopApplication) context.getApplicationContext();
    }


    @Override
    public void setData(Object data, RecyclerView.ViewHolder holder) {
        String list = (String) data;
        HomeLabsAdapter.NotifyViewHolder adViewHolder = (HomeLabsAdapter.NotifyViewHolder) holder;

        // setOnClickListener replaces any earlier listener, so binding a recycled holder again
        // does not stack extra handlers.
        adViewHolder.ivAdv1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                context.startActivity(new Intent(context, ShopFlowActivity.class));
            }
        });

        adViewHolder.ivAdv2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                context.startActivity(new Intent(context, InformBookActivity.class));
            }
        });

    }
}
