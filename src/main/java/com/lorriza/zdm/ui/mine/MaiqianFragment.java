/*
 * Shows vouchers in a tabbed pager. The outer fragment fetches the category list for one voucher
 * type, places a fixed all-categories entry first, and builds one ThemeFragment page per category.
 * Each page posts the login key, type, category id and a flag to a second endpoint, fills its
 * RecyclerView with the vouchers returned, and reloads whenever the adapter's get-click callback
 * fires. Pages read the static mShopApp set by the outer initView, so the outer view must exist
 * before any page loads. The position-to-page map fills as the pager creates items and is handed
 * to the tab strip.
 */
package com.lorriza.zdm.ui.mine;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.lorriza.library.net.MyAsyncHttpResponseHandler;
import com.lorriza.library.net.RequestParamsPool;
import com.lorriza.library.net.WebRequestHelper;
import com.lorriza.library.toolbox.GsonUtils;
import com.lorriza.library.view.SlideTab.SlideTabStrip;
import com.lorriza.zdm.BaseFragment;
import com.lorriza.zdm.R;
import com.lorriza.zdm.adapter.SignCouponAdapter;
import com.lorriza.zdm.bean.VocherGetListBean;
import com.lorriza.zdm.bean.VocherListBean;
import com.lorriza.zdm.bean.VoucherBean;
import com.lorriza.zdm.bean.VoucherGetBean;
import com.lorriza.zdm.common.LoadingDialog;
import com.lorriza.zdm.common.MyShopApplication;
import com.lorriza.zdm.http.ResponseData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.Header;

public class MaiqianFragment extends Fragment{
    /**
     * Category id of the synthetic first tab. ThemeFragment compares its cat_id against this value
     * to decide whether to send flag "1".
     */
    private static String GENERAL_ID = "all";//全场通用分类的id
    /**
     * Voucher type sent to both endpoints. The default "3" applies only when the fragment has no
     * arguments; newInstance always sets them, so its type replaces it.
     */
    private String defaultCoupon = "3";
    public static MyShopApplication mShopApp;
    private ViewPager viewPager = null;
    private SlideTabStrip tabStrip = null;
    /**
     * MyPagerAdapter.getItem fills this map, and it is cleared before each reload. The tab strip
     * therefore only reaches pages built for the current adapter.
     */
    private Map<Integer, Fragment> map = new HashMap<Integer, Fragment>();
    private MyPagerAdapter adapter = null;
    public static MaiqianFragment newInstance(String type) {
        MaiqianFragment maiqianFragment = new MaiqianFragment();
        Bundle bundle = new Bundle();
        bundle.putString("type",type);
        maiqianFragment.setArguments(bundle);
        return maiqianFragment;
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            defaultCoupon = getArguments().getString("type");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_maiqian, null);
        initView(view);
        // Because loading happens here, every re-creation of the view fetches the categories
        // again.
        loadDatas();
        return view;
    }
    private void initView(View view) {
        mShopApp = (MyShopApplication)getContext().getApplicationContext();
        tabStrip = (SlideTabStrip) view.findViewById(R.id.category1);
        viewPager = (ViewPager) view.findViewById(R.id.view_pager1);
    }

    private void loadDatas() {
        // Without an attached activity, there is no context to give the response handler.
        if(getActivity()==null)
            return;
        map.clear();
        WebRequestHelper
                .post("https://shop.example/mobile/index.php?act=member_voucher&op=allvoucherlist",
                        RequestParamsPool.getCounponOneClass(mShopApp.getLoginKey(),defaultCoupon),
                        new MyAsyncHttpResponseHandler(getActivity()) {

                            @Override
                            public void onResponse(int statusCode,
                                    Header[] headers,
                                    ResponseData response,
                                    boolean success) {
                                String json = response.getJson();
                                int code = response.getCode();
                                // Only a response code of 200 builds the pager; any other code
                                // leaves the current pager untouched.
                                if(code == 200){
                                    ArrayList<VoucherBean> items = new ArrayList<VoucherBean>();
                                    VocherListBean list = GsonUtils.fromJson(json, VocherListBean.class);
                                    // The synthetic first tab is added before the parsed list, so
                                    // it appears even when the JSON does not parse. For example,
                                    // three returned categories give four tabs, with the general
                                    // one at position 0.
                                    VoucherBean category = new VoucherBean();
                                    category.setSc_name("全场通用");
                                    category.setSc_id(GENERAL_ID);
                                    items.add(category);
                                    if(list != null ){
                                        items.addAll(list.voucher_list);
                                    }
                                    // The fragment may have detached while the request ran, and
                                    // getChildFragmentManager needs it attached.
                                    if(MaiqianFragment.this.getActivity() != null){
                                        MyPagerAdapter adapter = new MyPagerAdapter(
                                                MaiqianFragment.this.getChildFragmentManager(), items);
                                        viewPager.setAdapter(adapter);
                                        // The limit equals the tab count, so no created page is
                                        // destroyed when scrolled away. With four tabs, up to four
                                        // pages are kept on each side of the current one.
                                        viewPager.setOffscreenPageLimit(items.size());
                                        tabStrip.setViewPager(viewPager, map);
                                    }
                                }
                            }
                        });
    }
    /**
     * Maps each position in the category list to a tab title and a page. The list passed in is
     * used directly as the backing data.
     */
    public class MyPagerAdapter extends FragmentPagerAdapter {

        public ArrayList<VoucherBean> list = new ArrayList<VoucherBean>();

        public MyPagerAdapter(FragmentManager fm, ArrayList<VoucherBean> _list) {
            super(fm);
            list = _list ;
        }
        
        /**
         * 获取当前顶级分类的标题
         */
        @Override
        public CharSequence getPageTitle(int position) {
            return list.get(position).getSc_name();
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Fragment getItem(int position) {
            // Records each created page in the outer map, so the tab strip can reach the page
            // fragments by position.
            ThemeFragment fragment = ThemeFragment.newInstance(list.get(position).getSc_id(),defaultCoupon);
            map.put(position, fragment);
            return fragment;
        }
    }
    /**
     * Static, so it can be created from its arguments alone. It still reads the outer static
     * GENERAL_ID and mShopApp.
     */
    public  static class ThemeFragment extends BaseFragment {
        public View rootView = null;
        public String cat_id = "";
        private ArrayList<VoucherGetBean> couponList = new ArrayList<VoucherGetBean>();
        /**
         * The voucher type this page requests, from its "type" argument.
         */
        private String defaultType = "3";
        public SignCouponAdapter mAdapter = null;
        public RecyclerView recyclerView;
        public LinearLayoutManager layoutManager;
        private int lastVisibleItem;
        private Dialog mDialog;
        private boolean isRefreshing = false;
        /**
         * 获取ThemeFragment的一个新实例
         */
        public static ThemeFragment newInstance(String catId, String defaultCoupon ) {
            ThemeFragment fragment = new ThemeFragment();
            Bundle args = new Bundle();
            args.putString("catId", catId);
            args.putString("type", defaultCoupon);
            fragment.setArguments(args);
            return fragment;
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // Requires the arguments set by newInstance; without them, getArguments() returns null
            // and this line throws.
            cat_id = getArguments().getString("catId");
            defaultType = getArguments().getString("type");
            // The request starts in onCreate, before onCreateView builds recyclerView. The
            // response handler sets the adapter on recyclerView when the reply arrives.
            loadDatas();
        }
        
        @Override
        public void onResume() {
            super.onResume();
        }
        
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container,
                Bundle savedInstanceState) {
            return initView(inflater);
        }

        private View initView(LayoutInflater inflater) {
            mDialog = LoadingDialog.createLoadingDialog(getActivity(), "疯狂刷券中......");
            rootView = inflater.inflate(R.layout.activity_recycleview, null);
            recyclerView = (RecyclerView) rootView.findViewById(com.yindamen.ydm.R.id.recycleview);
            layoutManager = new LinearLayoutManager(getActivity());
            recyclerView.setLayoutManager(layoutManager);
            return rootView;
        }

        private void loadDatas() {
            String flag = "";
            // The flag is "1" only for the all-categories page and empty for any other category
            // id.
            if(cat_id.equals(GENERAL_ID)){
                flag = "1";
            }
            if(getActivity()==null)
                return;
            WebRequestHelper
                    .post("https://shop.example/mobile/index.php?act=member_voucher&op=allvoucher_buy",
                            RequestParamsPool.getCounonTwoClass(mShopApp.getLoginKey(),defaultType,flag,cat_id),
                            new MyAsyncHttpResponseHandler(getActivity()) {
                                @Override
                                public void onResponse(int statusCode,
                                        Header[] headers,
                                        ResponseData response,
                                        boolean success) {
                                    String json = response.getJson();
                                    if(response.getCode()==200){
                                        VocherGetListBean voucherlist = GsonUtils.fromJson(json, VocherGetListBean.class);
                                        // A 200 reply whose JSON does not parse leaves the list as it was.
                                        if (voucherlist == null) return;
                                        // Each successful reply builds a fresh adapter that
                                        // replaces the previous one, rather than updating the
                                        // existing list in place.
                                        mAdapter = new SignCouponAdapter(ThemeFragment.this.getContext(),voucherlist.allvoucher);
                                        mAdapter.setType("5");
                                        // When an item's get action fires, the page fetches its
                                        // list again, and the next reply rebuilds the adapter.
                                        mAdapter.setOnGetClickListern(new SignCouponAdapter.OnGetClickListern() {
                                            @Override
                                            public void setListern() {
                                                loadDatas();
                                            }
                                        });
                                        recyclerView.setAdapter(mAdapter);
                                    }
                                }
                            });
        }

    } 
}
