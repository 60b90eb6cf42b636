/*
 * newInstance stores the goods id in the fragment's arguments, which survive re-creation. onCreate
 * reads the id back, and onCreateView loads that goods' description page into a WebView. A host
 * that implements the listener interface is kept from onAttach until onDetach.
 */
package com.lorriza.zdm.ui.type;

import android.app.Fragment;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.lorriza.zdm.R;

/**
 * The "详情" tab of the goods page: the goods' description page (act=goods&op=goods_body, HTML)
 * in a WebView.
 */
public class GoodsDetailBodyFragment extends Fragment {
    /**
     * The same key is used by newInstance to write the id and by onCreate to read it.
     */
    private static final String ARG_GOODS_ID = "goods_id";

    private String goodsId;
    private OnFragmentInteractionListener mListener;

    public GoodsDetailBodyFragment() {
    }

    public static GoodsDetailBodyFragment newInstance(String goodsId) {
        GoodsDetailBodyFragment fragment = new GoodsDetailBodyFragment();
        Bundle args = new Bundle();
        args.putString(ARG_GOODS_ID, goodsId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // With no arguments goodsId stays null, and the string concatenation in onCreateView
            // then yields "goods_id=null".
            goodsId = getArguments().getString(ARG_GOODS_ID);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_goods_detail_body, container, false);
        WebView webView = (WebView) view.findViewById(R.id.wvGoodsBody);
        webView.getSettings().setJavaScriptEnabled(true);
        // Setting a plain WebViewClient keeps links opened inside this WebView instead of handing
        // them to another app.
        webView.setWebViewClient(new WebViewClient());
        // The page is loaded again every time the view is created.
        webView.loadUrl("https://www.shop.example/mobile/index.php?act=goods&op=goods_body&goods_id=" + goodsId);
        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The listener is kept only when the host implements the interface; otherwise it stays
        // null.
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
}
