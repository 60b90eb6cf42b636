/*
 * Shows vouchers grouped by class in swipeable tabs. loadDatas fetches the class list using the
 * type from the arguments and puts a general tab with id GENERAL_ID in front. It then builds a
 * MyPagerAdapter whose pages are ThemeFragment instances. Each ThemeFragment requests its own
 * class's vouchers in onCreate and shows them in a RecyclerView through SignCouponAdapter in
 * "exchange" mode. The static mShopApp, set in initView, supplies the login key to both requests.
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

public class PointCouponFragment extends Fragment {


	private ViewPager viewPager = null;
	private SlideTabStrip tabStrip = null;
	/**
	 * Maps each page position to its fragment; MyPagerAdapter.getItem fills it and tabStrip
	 * receives it. It is cleared at the start of every loadDatas, so a rebuilt pager starts from
	 * an empty map.
	 */
	private Map<Integer, Fragment> map = new HashMap<Integer, Fragment>();
	private MyPagerAdapter adapter = null;
	public static MyShopApplication mShopApp;
	private static String GENERAL_ID="all";
	/**
	 * Stays "3" when no arguments are set. Otherwise onCreate replaces it with the "type"
	 * argument, which is null if that key is absent.
	 */
	private String defaultCoupon="3";
	public static PointCouponFragment newInstance(String param1) {
		PointCouponFragment fragment = new PointCouponFragment();
		Bundle args = new Bundle();
		args.putString("type", param1);
		fragment.setArguments(args);
		return fragment;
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

		View view = inflater.inflate(R.layout.fragment_point_change_coupon,
				null);
		initView(view);
		// Requested on every view creation, so a recreated view rebuilds the tabs with a fresh
		// adapter.
		loadDatas();
		return view;
	}

	private void initView(View view) {

		mShopApp = (MyShopApplication) getContext().getApplicationContext();

		tabStrip = (SlideTabStrip) view.findViewById(R.id.category);
		viewPager = (ViewPager) view.findViewById(R.id.view_pager);
		viewPager = (ViewPager) view.findViewById(R.id.view_pager);
		tabStrip = (SlideTabStrip) view.findViewById(R.id.category);

	}

	public class MyPagerAdapter extends FragmentPagerAdapter {

		public ArrayList<VoucherBean> list = new ArrayList<VoucherBean>();

		public MyPagerAdapter(FragmentManager fm, ArrayList<VoucherBean> list) {
			super(fm);
			this.list = list;
		}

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
			// Title and category both come from list.get(position), so tab n shows the name of the
			// class whose id page n loads. The new fragment is also recorded in map under its
			// position.
			ThemeFragment f = ThemeFragment.newInstance(list.get(position).getSc_id(),defaultCoupon);
			map.put(position, f);
			return f;
		}

	}

	private void loadDatas() {
		map.clear();
		// Needed because the response handler is built with the activity; a detached fragment
		// returns before any request is sent.
		if(getActivity()==null){
			return;
		}
		WebRequestHelper.post("https://www.shop.example/mobile/index.php?act=member_voucher&op=allvoucherlist", RequestParamsPool.getCounponOneClass(mShopApp.getLoginKey(),defaultCoupon), new MyAsyncHttpResponseHandler(getActivity()) {
			@Override
			public void onResponse(int arg0, Header[] arg1, ResponseData rd,
								   boolean flag) {
				String content = rd.getJson();
				if(rd.getCode()==200){
					ArrayList<VoucherBean> list=new ArrayList<VoucherBean>();
					VocherListBean bean = GsonUtils.fromJson(content,VocherListBean.class);
					VoucherBean vBean = new VoucherBean();
					// Example: a reply with two voucher classes gives three tabs. The first has id
					// "all" and name 全场通用, and its ThemeFragment then sends isFrom "1".
					vBean.setSc_id(GENERAL_ID);
					vBean.setSc_name("全场通用");
					list.add(vBean);
					// A reply that parses to null still leaves the general tab, so after a 200
					// code the pager has at least one page.
					if(bean!=null){
						list.addAll(bean.voucher_list);
					}
					// Checked again because the reply arrives later, and the fragment may have
					// been detached in the meantime.
					if(getActivity() != null){
					MyPagerAdapter adapter = new MyPagerAdapter(getActivity().getSupportFragmentManager(), list);
					viewPager.setAdapter(adapter);
					  // A limit equal to the tab count keeps every page retained, so switching
					  // tabs does not destroy a page and request its list again.
					  viewPager.setOffscreenPageLimit(list.size());
					tabStrip.setViewPager(viewPager,map);}
				}


			}
		});
	}



	public static class ThemeFragment extends BaseFragment {
		/**
		 * Static, so all ThemeFragment instances share it, and loadDatas reads this shared value
		 * rather than a per-instance copy.
		 */
		private static String defaultType="3";
		private int lastVisibleItem;
		public RecyclerView recyclerView;
		public LinearLayoutManager layoutManager;
		public View rootView = null;
		private ArrayList<VoucherGetBean> couponList = new ArrayList<VoucherGetBean>();
		private Dialog mDialog;
		public SignCouponAdapter mAdapter = null;
		public  String cat_id = "";

		public static ThemeFragment newInstance(String param1,String param2) {
			ThemeFragment fragment = new ThemeFragment();
			Bundle args = new Bundle();
			args.putString("catId", param1);
			args.putString("type", param2);
			fragment.setArguments(args);
			// defaultType is static; each ThemeFragment sets it again from its own arguments in
			// onCreate before loading.
			defaultType=param2;
			return fragment;
		}

		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			cat_id = getArguments().getString("catId");
			// Both arguments are read before loadDatas because the request is built from cat_id
			// and defaultType, and it starts before any view exists. If "type" is missing, the
			// current shared value is kept.
			defaultType = getArguments().getString("type", defaultType);
			loadDatas();
		}


		@Override
		public void onResume() {
			super.onResume();
		}

		private boolean isRefreshing = false;

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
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
			String  isFrom="";
			// Only the general tab sends isFrom "1", because its id equals the outer GENERAL_ID
			// "all". Other tabs leave it empty.
			if(cat_id.equals(GENERAL_ID)){
					isFrom="1";
			}
			if(getActivity()==null){
				return;
			}
			// mShopApp is the outer fragment's static field. If it has not been set yet, the
			// application context of this fragment's activity is used.
			if(mShopApp==null){
				mShopApp = (MyShopApplication) getActivity().getApplicationContext();
			}
			WebRequestHelper.post("https://www.shop.example/mobile/index.php?act=member_voucher&op=allvoucher_buy", RequestParamsPool.getCounonTwoClass(mShopApp.getLoginKey(),defaultType,isFrom,cat_id),
					new MyAsyncHttpResponseHandler(getActivity()) {

						@Override
						public void onResponse(int arg0, Header[] arg1, ResponseData rd, boolean flag) {
							String content = rd.getJson();
							if (rd.getCode() == 200) {
								VocherGetListBean bean = GsonUtils.fromJson(content, VocherGetListBean.class);
								if (bean == null) {
									return;
								}
								// Each successful reply replaces the adapter rather than
								// appending, so the list holds only the latest allvoucher result.
								mAdapter = new SignCouponAdapter(getContext(), bean.allvoucher);
								mAdapter.setType("exchange");
								recyclerView.setAdapter(mAdapter);
							}
						}
					});
		}
	}
}
