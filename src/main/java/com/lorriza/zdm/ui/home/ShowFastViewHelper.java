/*
 * Wires the four shortcut views of HomeLabsAdapter.FastHolder. Three of them send a broadcast
 * whose action string is "7", "3" or "1" and then start MainFragmentManager. The fourth opens
 * SigninActivity. The cart and sign-in shortcuts act only when ShopHelper.isLogin returns true for
 * the application's login key. All listeners write the shared intent field, so it holds whatever
 * the most recent click created.
 */
package com.lorriza.zdm.ui.home;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.lorriza.zdm.MainFragmentManager;
import com.lorriza.zdm.adapter.HomeLabsAdapter;
import com.lorriza.zdm.common.MyShopApplication;
import com.lorriza.zdm.common.ShopHelper;
import com.lorriza.zdm.inter.HomeInterface;
import com.lorriza.zdm.ui.mine.SigninActivity;

public class ShowFastViewHelper implements HomeInterface {

    public Context context = null;
    /**
     * Shared by every listener in setData and overwritten on each navigation click.
     */
    public Intent intent = null;
    public MyShopApplication myApplication;

    public ShowFastViewHelper(Context context) {
        this.context = context;
        myApplication = (MyShopApplication) context.getApplicationContext();
    }

    @Override
    public void setData(Object data, RecyclerView.ViewHolder holder) {

        HomeLabsAdapter.FastHolder fastHolder = (HomeLabsAdapter.FastHolder) holder;
        fastHolder.llHomeGoodsClassify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                intent = new Intent(context, MainFragmentManager.class);
                // The broadcast goes out before startActivity; this one is sent through the passed
                // context, while the cart and mine listeners send through the application object.
                context.sendBroadcast(new Intent("7"));
                context.startActivity(intent);
            }
        });

        fastHolder.llHomeCart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // When isLogin returns false, this listener sends no broadcast and starts nothing
                // itself.
                if (ShopHelper.isLogin(context, myApplication.getLoginKey())) {
                    intent = new Intent(context, MainFragmentManager.class);
                    myApplication.sendBroadcast(new Intent("3"));
                    context.startActivity(intent);
                }
            }
        });

        fastHolder.llHomeMine.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                intent = new Intent(context, MainFragmentManager.class);
                myApplication.sendBroadcast(new Intent("1"));
                context.startActivity(intent);
            }
        });
        fastHolder.llHomeSignin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The same login check guards the sign-in screen; no broadcast is sent on this
                // path.
                if (ShopHelper.isLogin(context, myApplication.getLoginKey())) {
                    context.startActivity(new Intent(context, SigninActivity.class));
                }
            }
        });

    }
}
