/*
 * Builds the home page's row of menu shortcuts from a list of ArrayBean and routes each tap by the
 * item's menu type and URL. setData clears the holder's container and inflates one icon-and-title
 * item per bean, and each item's listener calls setOnClickGo with its own bean. In setOnClickGo,
 * "normal" items open a web page, or the red-packet screen for one URL path. "custom" items are
 * matched by a keyword to native screens, and several of these open only when ShopHelper.isLogin
 * passes.
 */
package com.lorriza.zdm.ui.home;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lorriza.library.cache.MyImageLoader;
import com.lorriza.zdm.MainFragmentManager;
import com.lorriza.zdm.R;
import com.lorriza.zdm.adapter.HomeLabsAdapter;
import com.lorriza.zdm.common.MyShopApplication;
import com.lorriza.zdm.common.ShopHelper;
import com.lorriza.zdm.inter.HomeInterface;
import com.lorriza.zdm.ui.mine.PointChangeCouponActivity;
import com.lorriza.zdm.ui.mine.QiandaoGetAwardActivity;
import com.lorriza.zdm.ui.pingtuan.PingTuanHomeActivtiy;
import com.lorriza.zdm_new.beans.ArrayBean;
import com.lorriza.zdm_new.ui.activity.redpacket.PacketActivity;

import java.util.ArrayList;

public class FunctionViewHelper implements HomeInterface {
    public Context context;
    private MyShopApplication myApplication;
    public FunctionViewHelper(Context context){
        this.context=context;
        myApplication = (MyShopApplication) context.getApplicationContext();
    }
    @Override
    public void setData(Object o, RecyclerView.ViewHolder holder) {
        // Unchecked cast: the caller must pass an ArrayList of ArrayBean.
        final ArrayList<ArrayBean> list = (ArrayList<ArrayBean>) o;
        HomeLabsAdapter.FunctionHolder functionHolder=(HomeLabsAdapter.FunctionHolder) holder;
        // Clearing first stops a rebound, recycled holder from stacking the previous list's items.
        functionHolder.llContain.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(context);

        // A null or empty list leaves the container empty.
        if (null!=list&&list.size()>0){
            for (int i = 0;i<list.size();i++){
                // Declared final so each item's click listener captures its own bean and not the
                // loop's last one.
                final ArrayBean bean=list.get(i);
                // Inflated against the container for its layout params but not attached, since it
                // is added explicitly at the end of the loop.
                View view=inflater.inflate(R.layout.item_menu_home, functionHolder.llContain, false);
                ImageView iv = (ImageView) view.findViewById(R.id.iv_icon);
                TextView tv = (TextView) view.findViewById(R.id.tv_title);
                MyImageLoader.displayDefaultImage(bean.getMenu_img(),iv);
                tv.setText(bean.getMenu_title());
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        setOnClickGo(bean);
                    }
                });
                functionHolder.llContain.addView(view);
            }
        }
    }
    public void setOnClickGo(ArrayBean bean){
        // getMenu_type() must not be null, because equals is called on its result; a type other
        // than "normal" or "custom" does nothing.
        if (bean.getMenu_type().equals("normal")){
            Intent intent=null;
            // The red-packet page is opened natively, and only for a logged-in user; otherwise the
            // method returns without starting anything.
            if (bean.getMenu_url().contains("wap/tmpl/member/vredpacket.html")){
                boolean login= ShopHelper.isLogin(context,myApplication.getLoginKey());
                if (login){
                    intent=new Intent(context, PacketActivity.class);
                }else {
                    return;
                }
            }else {
                // Any other "normal" URL opens SubjectWebActivity with the URL as "data", the menu
                // title and "ishome" set to the string "true".
                intent=new Intent(context, SubjectWebActivity.class);
                intent.putExtra("data",bean.getMenu_url());
                intent.putExtra("title",bean.getMenu_title());
                intent.putExtra("ishome","true");
            }
            context.startActivity(intent);
        }else if (bean.getMenu_type().equals("custom")){
            // getMenu_url() must not be null here, since a switch on a null String throws; an
            // unmatched keyword does nothing.
            switch (bean.getMenu_url()){
                case "maiqianlingquan":
                    boolean login=ShopHelper.isLogin(context,myApplication.getLoginKey());
                    if (login){
                        Intent intent=new Intent(context, PointChangeCouponActivity.class);
                        context.startActivity(intent);
                    }
                    break;
                case "yonghuzhuanqu":
                    boolean isLogin=ShopHelper.isLogin(context,myApplication.getLoginKey());
                    if (isLogin){
                        Intent intent=new Intent(context, MainFragmentManager.class);
                        // A broadcast with action "1" is sent before MainFragmentManager is
                        // started.
                        myApplication.sendBroadcast(new Intent("1"));
                        context.startActivity(intent);
                    }
                    break;
                case "qiandao":
                    // All cases of a switch share one scope, so this reuses the login variable
                    // declared in the "maiqianlingquan" case.
                    login=ShopHelper.isLogin(context,myApplication.getLoginKey());
                    if (login){
                        Intent intent=new Intent(context, QiandaoGetAwardActivity.class);
                        intent.putExtra("type","home");
                        context.startActivity(intent);
                    }
                    break;
                case "xianshigou":
                    // This intent is declared in the switch scope and is reassigned in the
                    // "pintuan" case below.
                    Intent intent=new Intent(context, SubjectWebActivity.class);
                    intent.putExtra("data","https://www.shop.example/wap/tmpl/xianshigo/xianshigo.html?app=1");
                    intent.putExtra("ishome","true");
                    intent.putExtra("title","限时抢购");
                    context.startActivity(intent);
                    break;
                case "pintuan":
                    // Opens without a login check, like "xianshigou".
                    intent=new Intent(context, PingTuanHomeActivtiy.class);
                    context.startActivity(intent);
                    break;
            }
        }
    }
}
