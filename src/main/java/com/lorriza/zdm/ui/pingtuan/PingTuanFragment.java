/*
 * Shows a vertical list of group-buy home modules in a fragment created through newInstance with
 * an id argument. onCreate reads that id, and onCreateView inflates the layout, finds the views,
 * sets up the manager, adapter and refresh colours in initDate, and then calls loadUIData.
 * loadUIData posts a request for page "1" with size "20" and replaces the adapter's list with the
 * modules parsed by PinTuanBean.parseMoudleJson. Pull-to-refresh repeats the same request; nothing
 * loads further pages.
 */
package com.lorriza.zdm.ui.pingtuan;

import android.os.Bundle;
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
import com.lorriza.zdm.adapter.PinTuanHomeAdapter;
import com.lorriza.zdm.bean.PinTuanBean;
import com.lorriza.zdm.common.MyShopApplication;
import com.lorriza.zdm.http.ResponseData;

import java.util.ArrayList;

import org.apache.http.Header;

public class PingTuanFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {


    private EnhanceRecyclerView recyclerView = null;
    private SwipeRefreshLayout swipeRefreshLayout = null;
    private LinearLayoutManager linearLayoutManager = null;
    private PinTuanHomeAdapter adapter = null;
    private boolean isRefreshing = false;
    private PinTuanBean homeBean;
    private MyShopApplication myApplication;


    /**
     * Read from the arguments in onCreate; getArguments() is null for an instance built with the
     * plain constructor, so onCreate would throw.
     */
    public String cat_id = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        cat_id = getArguments().getString("id");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home_main,null);
        // The cast throws ClassCastException unless the application class is MyShopApplication.
        myApplication = (MyShopApplication) getActivity().getApplicationContext();

        initViewID(view);
        // initDate needs the views that initViewID has just found.
        initDate();
        loadUIData();
        return view;

    }


    /**
     * Stores the id under "id", the key onCreate reads, in an arguments Bundle that the framework
     * keeps when it recreates the fragment.
     */
    public static PingTuanFragment newInstance(String id) {
        PingTuanFragment pingTuanFragment = new PingTuanFragment();
        Bundle data = new Bundle();
        data.putString("id", id);
        pingTuanFragment.setArguments(data);
        return pingTuanFragment;
    }

    public void initViewID(View view) {
        recyclerView = (EnhanceRecyclerView) view.findViewById(com.yindamen.ydm.R.id.recycleview);
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(com.yindamen.ydm.R.id.refresh);
    }


    public void initDate() {

        linearLayoutManager = new LinearLayoutManager(getActivity());
        adapter = new PinTuanHomeAdapter(getActivity());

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

        swipeRefreshLayout.setColorSchemeResources(
                android.R.color.holo_purple,android.R
                        .color.holo_blue_bright,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);

        swipeRefreshLayout.setOnRefreshListener(this);

    }

    @Override
    public void onRefresh() {
        // Reloads the same first page instead of paging.
        if(!isRefreshing){
            loadUIData();
        }
    }

    public void loadUIData() {

        myApplication.getLoginKey();

        WebRequestHelper.post("https://shop.example/mobile/index.php?act=indexpt&op=gethotFist",
                RequestParamsPool.getPinTuanJingXuan("1","20"), new MyAsyncHttpResponseHandler(getActivity()) {
            @Override
            public void onResponse(int statusCode, Header[] headers, ResponseData responseData, boolean success) {

                if(success){
                    try {
                        String srt = responseData.getJson();
                        homeBean = new PinTuanBean();
                        ArrayList<PinTuanBean> list = homeBean.parseMoudleJson(srt);
                        // The list is replaced rather than appended, so repeated refreshes do not
                        // duplicate modules.
                        adapter.setList(list);
                        adapter.notifyDataSetChanged();

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }else {
                    // On failure the list already on screen stays as it was.
                    Toast.makeText(getActivity(),R.string.load_error,Toast.LENGTH_SHORT).show();
                }
                // Runs after both branches and after a caught exception, so the refresh spinner
                // always stops.
                isRefreshing = false;
                swipeRefreshLayout.setRefreshing(isRefreshing);
            }
        });

    }
}
