/*
 * Takes its goods id the same way as the description fragment, then wires a RecyclerView to an
 * adapter that shares evaluateList and requests page 1. Each successful response appends to that
 * list. A scroll listener requests the next page once scrolling stops at the last item, but only
 * while hasMore, taken from the response, is true and loading shows that no request is running.
 */
package com.lorriza.zdm.ui.type;

import android.app.Fragment;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lorriza.library.net.MyAsyncHttpResponseHandler;
import com.lorriza.library.net.RequestParamsPool;
import com.lorriza.library.net.WebRequestHelper;
import com.lorriza.zdm.R;
import com.lorriza.zdm.adapter.GoodsEvaluateAdapter;
import com.lorriza.zdm.bean.GoodsEvaluateInfo;
import com.lorriza.zdm.common.ShopHelper;
import com.lorriza.zdm.http.ResponseData;

import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The "评价" tab of the goods page: the buyers' evaluations (act=goods&op=goods_evaluate,
 * datas.goods_eval_list), 20 a page, the next page loaded when the list is scrolled to its end.
 */
public class GoodsDetailEvaluateFragment extends Fragment {
    private static final String ARG_GOODS_ID = "goods_id";

    private String goodsId;
    private OnFragmentInteractionListener mListener;
    private GoodsEvaluateAdapter adapter;
    private ArrayList<GoodsEvaluateInfo> evaluateList = new ArrayList<GoodsEvaluateInfo>();
    private TextView tvNoData;
    /**
     * The page number sent with each request; it only ever grows, because results are appended
     * rather than replaced.
     */
    private int curpage = 1;
    /**
     * False until the first successful response, so no scroll can request a page before page 1 has
     * arrived.
     */
    private boolean hasMore = false;
    /**
     * True from the start of a request until its callback runs, so a second scroll stop cannot
     * start another request meanwhile.
     */
    private boolean loading = false;

    public GoodsDetailEvaluateFragment() {
    }

    public static GoodsDetailEvaluateFragment newInstance(String goodsId) {
        GoodsDetailEvaluateFragment fragment = new GoodsDetailEvaluateFragment();
        Bundle args = new Bundle();
        args.putString(ARG_GOODS_ID, goodsId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            goodsId = getArguments().getString(ARG_GOODS_ID);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_goods_detail_evaluate, container, false);
        tvNoData = (TextView) view.findViewById(R.id.tvEvaluateNoData);
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.rvGoodsEvaluate);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        adapter = new GoodsEvaluateAdapter(getActivity());
        // The adapter shares this list, and loadEvaluate appends to it.
        adapter.setArrayList(evaluateList);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // For example, with 20 items shown and the last visible position at 19, 19 + 1 ==
                // 20, so page 2 is requested.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && hasMore && !loading
                        && layoutManager.findLastVisibleItemPosition() + 1 == adapter.getItemCount()) {
                    // Incremented before the call, because loadEvaluate reads curpage when it
                    // builds the request.
                    curpage++;
                    loadEvaluate();
                }
            }
        });
        // The first page is requested as soon as the view exists.
        loadEvaluate();
        return view;
    }

    private void loadEvaluate() {
        loading = true;
        WebRequestHelper.post("https://www.shop.example/mobile/index.php?act=goods&op=goods_evaluate",
                RequestParamsPool.getEvaluateListParams(goodsId, "", String.valueOf(curpage)),
                new MyAsyncHttpResponseHandler(getActivity()) {
                    @Override
                    public void onResponse(int statusCode, Header[] headers, ResponseData response, boolean isSuccess) {
                        // Cleared before the detach check, so the flag is reset even when the
                        // fragment is gone.
                        loading = false;
                        // getActivity returns null once the fragment is detached, and then the
                        // views are not touched.
                        if (getActivity() == null) {
                            return;
                        }
                        if (isSuccess) {
                            // hasMore is updated only on success.
                            hasMore = response.isHasMore();
                            try {
                                JSONObject datas = new JSONObject(response.getJson());
                                // Appended rather than replaced, so earlier pages stay on screen.
                                evaluateList.addAll(GoodsEvaluateInfo.newInstanceList(datas.optString("goods_eval_list")));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            adapter.notifyDataSetChanged();
                            // The no-data label shows only while no page has produced any items.
                            tvNoData.setVisibility(evaluateList.isEmpty() ? View.VISIBLE : View.GONE);
                        } else {
                            // A failed page leaves the items already loaded on screen.
                            ShopHelper.showApiError(getActivity(), response.getJson());
                        }
                    }
                });
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The listener is kept only when the host implements the interface.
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
