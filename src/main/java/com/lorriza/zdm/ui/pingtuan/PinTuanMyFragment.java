/*
 * Shows the member group-buy page in a WebView that a MyPinTuanWebview helper sets up with the
 * logged-in user's key.
 */
package com.lorriza.zdm.ui.pingtuan;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.lorriza.zdm.BaseFragment;
import com.lorriza.zdm.R;
import com.lorriza.zdm.common.MyPinTuanWebview;
import com.lorriza.zdm.common.MyShopApplication;

/***
 *  拼团
 */
public class PinTuanMyFragment extends BaseFragment {
    public WebView webView;
    public MyShopApplication myShopApplication;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read in onCreate because initView, run later from onCreateView, needs the login key from
        // it.
        myShopApplication = (MyShopApplication)getActivity().getApplication();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_sign_general, null);
        initView(view);
        return view;
    }

    public void initView(View view){
        webView = (WebView)view.findViewById(R.id.webView_sign_general);
        // The helper is built and initialised with the current login key before the first page is
        // requested.
        MyPinTuanWebview myPinTuanWebview = new MyPinTuanWebview(webView,getActivity(),myShopApplication.getLoginKey());
        myPinTuanWebview.init();
        webView.loadUrl("https://www.shop.example/wap/tmpl/indexpt/pt_member.html?");
    }
}
