/*
 * Fragment that shows one category's home modules in a pull-to-refresh list. newInstance stores
 * the category id in the arguments, and onCreate reads it back into cat_id. onCreateView finds the
 * views, sets up the list and refresh control, and starts the first load. loadUIData posts cat_id,
 * parses the modules into the adapter and, when the response enables the "like" module and the
 * user is logged in, calls loadLikeData. That method places the liked goods into the module_ulike
 * entries of the same JSON and parses again. List scroll-state changes are passed on to an
 * optional OnScrollListern.
 */
package com.lorriza.zdm.ui.home;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.lorriza.library.net.MyAsyncHttpResponseHandler;
import com.lorriza.library.net.RequestParamsPool;
import com.lorriza.library.net.WebRequestHelper;
import com.lorriza.library.view.EnhanceRecyclerView;
import com.lorriza.zdm.BaseFragment;
import com.lorriza.zdm.R;
import com.lorriza.zdm.adapter.HomesAdapter;
import com.lorriza.zdm.bean.HomeBean;
import com.lorriza.zdm.common.MyShopApplication;
import com.lorriza.zdm.common.ShopHelper;
import com.lorriza.zdm.http.ResponseData;
import com.lorriza.zdm.xrefresh.utils.LogUtils;

import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomesFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {

    private EnhanceRecyclerView recyclerView = null;
    private SwipeRefreshLayout swipeRefreshLayout = null;
    private LinearLayoutManager linearLayoutManager = null;
    private HomesAdapter adapter = null;
    private boolean isRefreshing = false;

    private HomeBean homeBean;
    private MyShopApplication myApplication;
    /**
     * Optional; when null, scroll states are not reported.
     */
    public OnScrollListern listern;

    public void setOnScrollListern(OnScrollListern listern) {
        this.listern = listern;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needs the fragment to be created through newInstance; without arguments, getArguments()
        // returns null and this line throws.
        cat_id = getArguments().getString("id");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home_main, null);
        // The application object supplies the login key used by both requests.
        myApplication = (MyShopApplication) getActivity().getApplicationContext();
        initViewID(view);
        // The order matters: initDate uses the views found by initViewID, and loadUIData needs the
        // adapter and myApplication set up before it.
        initDate();
        loadUIData();
        return view;
    }

    public static HomesFragment newInstance(String cat_id) {
        HomesFragment fragment = new HomesFragment();
        Bundle bundle = new Bundle();
        bundle.putString("id", cat_id);
        fragment.setArguments(bundle);
        return fragment;
    }

    public void initViewID(View view) {
        recyclerView = view.findViewById(com.yindamen.ydm.R.id.recycleview);
        swipeRefreshLayout = view.findViewById(com.yindamen.ydm.R.id.refresh);
    }

    private int heights = 0;

    public void initDate() {
        linearLayoutManager = new LinearLayoutManager(getActivity());
        adapter = new HomesAdapter(getActivity());
        recyclerView.setOnPauseListenerParams(ImageLoader.getInstance(), false, true);

        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });


        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(adapter);
        recyclerView.setOnScrollListener(new MyOnScrollListener());
        heights = 160;
        swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_purple,
                android.R.color.holo_blue_bright,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);
        // Pulling the list down calls onRefresh on this fragment.
        swipeRefreshLayout.setOnRefreshListener(this);
    }


    @Override
    public void onRefresh() {
        if (!isRefreshing) {
            loadUIData();
        }

    }

    public void loadUIData() {

        // The login key is read when the request starts and used to check login status once the
        // response arrives.
        final String myKey = myApplication.getLoginKey();
        WebRequestHelper.post("https://shop.example/mobile/index.php?act=indexnew&op=getTwoClass", RequestParamsPool.getHomeParams(cat_id), new MyAsyncHttpResponseHandler(getActivity()) {
            @Override
            public void onResponse(int statusCode, Header[] headers, ResponseData data, boolean success) {
                if (success) {
                    try {
                        String json = data.getJson();
                        // A fresh HomeBean is made per load; isOpenLike is read from this same
                        // instance after parsing, and loadLikeData parses again through it.
                        homeBean = new HomeBean();
                        ArrayList<HomeBean> arrayList = homeBean.parseMoudleJson(json);
                        adapter.setList(arrayList, homeBean);
                        adapter.notifyDataSetChanged();
                        if (homeBean.isOpenLike && ShopHelper.userIsLogin(getActivity(), myKey)) {
                            loadLikeData(json);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    Toast.makeText(getActivity(), R.string.load_error, Toast.LENGTH_SHORT).show();
                }
                // Runs after both success and failure, so the spinner always stops once the main
                // request answers.
                isRefreshing = false;
                swipeRefreshLayout.setRefreshing(isRefreshing);
            }
        });

    }

    /**
     * homeJson must be the text of the home response's top-level JSON array. Each module_ulike
     * entry gets its module's "array" replaced with the liked goods. The whole response is then
     * parsed again and sent to the adapter. If the request fails, the list shown stays unchanged.
     */
    public void loadLikeData(final String homeJson) {
        WebRequestHelper.post("https://shop.example/mobile/index.php?act=likegoods", RequestParamsPool.getLoginParams(myApplication.getLoginKey()), new MyAsyncHttpResponseHandler(getActivity()) {
            @Override
            public void onResponse(int statusCode, Header[] headers, ResponseData data, boolean success) {
                if (success) {
                    try {

                        String json = data.getJson();
                        JSONArray homeArray = new JSONArray(homeJson);

                        // insert the liked goods into the "module_ulike" module
                        for (int i = 0; i < homeArray.length(); i++) {
                            JSONObject object = homeArray.optJSONObject(i);
                            // optString returns an empty string for a missing type, so entries
                            // without a type are skipped.
                            String type = object.optString("type");
                            if (type.equals("module_ulike")) {
                                JSONObject arrays = object.optJSONObject("module");
                                arrays.put("array", new JSONArray(json));
                            }
                        }
                        ArrayList<HomeBean> arrayList = homeBean.parseMoudleJson(homeArray.toString());
                        LogUtils.d(arrayList.toString());
                        adapter.setList(arrayList, homeBean);
                        adapter.notifyDataSetChanged();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }

            }
        });
    }

    /**
     * Starts empty and is replaced in onCreate by the id from the arguments.
     */
    public String cat_id = "";

    public class MyOnScrollListener extends RecyclerView.OnScrollListener {

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            // State 0 is RecyclerView's idle state and 1 is dragging; the settling state (2) is
            // not reported.
            if (newState == 0) {
                Log.d("--", "-------");
                if (listern != null) {
                    listern.isScrolling(false);
                }
            } else if (newState == 1) {
                Log.d("==", "========");
                if (listern != null) {
                    listern.isScrolling(true);
                }
            }
        }
    }

    /**
     * Told true when the user starts dragging the list and false when scrolling stops.
     */
    public interface OnScrollListern {
        void isScrolling(boolean scroll);
    }

}
