/*
 * Hosts the home screen: a tab strip over a view pager whose pages are built from a category list
 * fetched from the server, plus search, scanner and message buttons, and a red packet icon with a
 * popup. loadOneData fills three parallel collections: the raw category objects, one HomesFragment
 * per category, and an index-to-fragment map for the tab strip. The pager adapter reads the first
 * two by position, so all three are cleared together before a reload. Each resume refreshes the
 * red packet state through updatePacket, and getRedPacket claims the packet using the ids stored
 * there.
 */
package com.lorriza.zdm.ui.home;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.lorriza.library.cache.MyImageLoader;
import com.lorriza.library.net.MyAsyncHttpResponseHandler;
import com.lorriza.library.net.RequestParamsPool;
import com.lorriza.library.net.WebRequestHelper;
import com.lorriza.library.toolbox.NetWorkUtils;
import com.lorriza.library.view.SlideTab.SlideTabStrip;
import com.lorriza.zdm.BaseFragment;
import com.lorriza.zdm.R;
import com.lorriza.zdm.bracode.ui.CaptureActivity;
import com.lorriza.zdm.common.AnimatorUtil;
import com.lorriza.zdm.common.LoadDialog;
import com.lorriza.zdm.common.LogHelper;
import com.lorriza.zdm.common.MyShopApplication;
import com.lorriza.zdm.common.ShopHelper;
import com.lorriza.zdm.http.ResponseData;
import com.lorriza.zdm.ui.mine.HongBaoListActivity;
import com.lorriza.zdm.ui.mine.MessageActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 首页
 */
public class HomeCatFragment extends BaseFragment implements View.OnClickListener {
	private MyShopApplication myApplication;

	private ViewPager viewPager = null;

	private SlideTabStrip tabStrip = null;

	/**
	 * Category objects in response order; position i here matches position i in fragmentsList and
	 * key i in map.
	 */
	private ArrayList<JSONObject> mParentLists = new ArrayList<JSONObject>();
	private ArrayList<Fragment> fragmentsList = new ArrayList<Fragment>();
	/**
	 * Index-to-page map handed to the tab strip together with the pager.
	 */
	private Map<Integer, Fragment> map = new HashMap<Integer, Fragment>();

	private MyPagerAdapter adapter = null;

	private TextView tvSearchD = null;// 搜索框
	private ImageView btnCameraD = null;// 二维码扫描
	private ImageView ivMessage = null;// 消息
	private LinearLayout llPopu = null;// 弹框
	private ImageView ivPopu = null;// 弹框 图片
	private ImageView ivClose = null;// 弹框 关闭按钮
	private ImageView ivHongbao = null;// 红包 图标按钮
	
	private FrameLayout load_bg;//加载失败页面
	private LoadDialog progressDialog;//加载框
	
	/**
	 * Set to empty when the red packet request fails; while it is empty, the scroll callback
	 * returns before touching the red packet icon.
	 */
	private String url = "";
	private String picUrl = "";
	private String title = "";
	/**
	 * Red packet ids saved by updatePacket and sent back by getRedPacket; empty until a newcomer
	 * response is parsed.
	 */
	private String tid = "";
	/**
	 * is_newcomers and status from the last red packet response; both stay -1 until one is parsed.
	 */
	private int isNew = -1;
	private int status = -1;
	
	private boolean isShow = true;//红包图标是否显示

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View myView = inflater.inflate(R.layout.fragment_hoem_car, null);
		myApplication = (MyShopApplication) getActivity().getApplicationContext();
		tabStrip = (SlideTabStrip) myView.findViewById(R.id.category);
		viewPager = (ViewPager) myView.findViewById(R.id.view_pager);
		tvSearchD = (TextView) myView.findViewById(com.yindamen.ydm.R.id.etSearchText);
		btnCameraD = (ImageView) myView.findViewById(com.yindamen.ydm.R.id.btnCameraD);
		ivMessage = (ImageView) myView.findViewById(com.yindamen.ydm.R.id.iv_message);
		ivHongbao = (ImageView) myView.findViewById(com.yindamen.ydm.R.id.iv_hongbao);
		llPopu = (LinearLayout) myView.findViewById(com.yindamen.ydm.R.id.ll_popu);
		ivClose = (ImageView) myView.findViewById(com.yindamen.ydm.R.id.iv_close);
		ivPopu = (ImageView) myView.findViewById(com.yindamen.ydm.R.id.iv_popu);
		load_bg = (FrameLayout) myView.findViewById(com.yindamen.ydm.R.id.load_bg);
		
		// All clickable views share this fragment's onClick, which switches on the view id.
		ivPopu.setOnClickListener(this);
		llPopu.setOnClickListener(this);
		ivClose.setOnClickListener(this);
		ivHongbao.setOnClickListener(this);
		btnCameraD.setOnClickListener(this);
		tvSearchD.setOnClickListener(this);
		ivMessage.setOnClickListener(this);
		load_bg.setOnClickListener(this);
		
		// Only reLoad shows this dialog; a home data response dismisses it.
		progressDialog = new LoadDialog(getActivity(), true, "努力加载中...");
		
		// Runs after every view lookup, because both branches use load_bg or start a request whose
		// callback touches these views.
		checkNetwork();
		return myView;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registered once here and unregistered once in onDestroy.
		registerBoradcastReceiver();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Runs on every resume, so each return to this screen re-reads the newcomer status and
		// redraws the icon and popup.
		updatePacket();
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Pairs with the registration in onCreate; Android throws IllegalArgumentException when
		// unregistering a receiver that is not registered.
		getActivity().unregisterReceiver(mBroadcastReceiver);
	}
	
	/**
	 * 注册广播
	 */
	public void registerBoradcastReceiver() {
		IntentFilter myIntentFilter = new IntentFilter();
		// Only these two action strings are handled, and the receiver treats them the same way.
		myIntentFilter.addAction("2");
		myIntentFilter.addAction("20");
		// 注册广播        
		getActivity().registerReceiver(mBroadcastReceiver, myIntentFilter);
	}
	/**    
	 * 广播接收器    
	 */
	private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			// Both actions trigger the same full reload: all lists are cleared before loadOneData
			// appends, otherwise tabs would be duplicated. adapter is null until the first load
			// succeeds, so it is only notified once it exists.
			if (action.equals("2")) {
				mParentLists.clear();
				fragmentsList.clear();
				map.clear();
				if (adapter != null) adapter.notifyDataSetChanged();
				loadOneData();
			} else if (action.equals("20")) {
				mParentLists.clear();
				fragmentsList.clear();
				map.clear();
				if (adapter != null) adapter.notifyDataSetChanged();
				loadOneData();
			}
		}
	};
	
	/**
	 * 判断网络
	 */
	private void checkNetwork() {
		boolean isConnect = NetWorkUtils.isNetworkAvailable(MyShopApplication.getInstance());
		// With no connection, the reload background is shown and nothing is requested; tapping it
		// calls reLoad.
		if (!isConnect) {
			load_bg.setVisibility(View.VISIBLE);
			LogHelper.instance.e("----------------网络没有连接");
		} else {
			LogHelper.instance.e("------------------加载首页数据");
			loadOneData();
		}
	}
	
	public void reLoad() {
		progressDialog.show();
		loadOneData();
		// The dialog is dismissed after five seconds even if no response has come; an earlier
		// response dismisses it sooner.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				progressDialog.dismiss();
			}
		}, 5000);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case com.yindamen.ydm.R.id.etSearchText:// 搜索
			startActivity(new Intent(getActivity(), SearchActivity.class));
			break;
		case com.yindamen.ydm.R.id.btnCameraD:// 二维码扫描
			startActivity(new Intent(getActivity(), CaptureActivity.class));
			break;
		case com.yindamen.ydm.R.id.iv_message:// 消息
			// The message screen opens only when ShopHelper.isLogin accepts the stored login key.
			if (ShopHelper.isLogin(getActivity(), myApplication.getLoginKey())) {
				startActivity(new Intent(getActivity(), MessageActivity.class));
			}
			break;
		case com.yindamen.ydm.R.id.iv_hongbao:// 显示红包弹框
			llPopu.setVisibility(View.VISIBLE);
			break;
		case com.yindamen.ydm.R.id.iv_close:// 弹框 关闭
			llPopu.setVisibility(View.GONE);
			break;
		case com.yindamen.ydm.R.id.iv_popu:// 领取红包
			// The popup closes before the claim starts, and getRedPacket reports success or
			// failure with a toast.
			llPopu.setVisibility(View.GONE);
			getRedPacket();
			break;
		case com.yindamen.ydm.R.id.load_bg:
			reLoad();
			break;
		}
	}

	/**
	 * 加载首页数据
	 */
	public void loadOneData() {
		String api = "https://www.mall.example/mobile/index.php?act=indexnew&op=getFist";
		WebRequestHelper.get(api, new MyAsyncHttpResponseHandler(getActivity()) {

			@Override
			public void onResponse(int statusCode, Header[] headers, ResponseData data, boolean responseIsOk) {
				progressDialog.dismiss();
				// A response can arrive after the fragment has left its activity; returning here
				// avoids touching views or showing a toast without a context.
				if (getActivity() == null)
					return;
				/* 隐藏重新加载背景 */
				load_bg.setVisibility(View.GONE);
				if (responseIsOk) {
					try {
						String json = data.getJson();
						// The payload must be a JSON array of category objects; a parse error here
						// is caught below before anything is appended.
						JSONArray array = new JSONArray(json);
						for (int i = 0; i < array.length(); i++) {
							// Entries are appended, not replaced, which is why the receiver clears
							// the lists before calling here.
							mParentLists.add(array.optJSONObject(i));
						}
						for (int i = 0; i < mParentLists.size(); i++) {
							// Each page is created with its category's id string; an entry without
							// an id gives an empty string.
							HomesFragment f = HomesFragment.newInstance(mParentLists.get(i).optString("id"));
							f.setOnScrollListern(new HomesFragment.OnScrollListern() {
								
								@Override
								public void isScrolling(boolean isScroll) {
									if (TextUtils.isEmpty(url))return;
									if (isShow && isScroll) {
										AnimatorUtil.setObjectAnimatorTranslation(ivHongbao, false);
										isShow = false;
									} else if (!isShow && !isScroll) {
										AnimatorUtil.setObjectAnimatorTranslation(ivHongbao, true);
										isShow = true;
									}
								}
							});
							fragmentsList.add(f);
							// Key i pairs this fragment with tab i for the tab strip.
							map.put(i, f);
						}
						// The child fragment manager is used, so these pages belong to this
						// fragment.
						adapter = new MyPagerAdapter(getChildFragmentManager());
						// A new adapter is created on each load. Together with the identity-based
						// item ids below, this makes the pager build fresh pages instead of
						// reusing those from the earlier load.
						viewPager.setAdapter(adapter);

						// With the limit equal to the category count, every page lies within range
						// of the first. All pages are therefore created up front and kept, instead
						// of being destroyed when scrolled away.
						viewPager.setOffscreenPageLimit(mParentLists.size());

						tabStrip.setViewPager(viewPager, map);
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else {
					// Failure shows a toast, but load_bg stays hidden because it was hidden above
					// for any response.
					Toast.makeText(getActivity(), R.string.load_error, Toast.LENGTH_SHORT).show();
				}
			}
		});

	}

	/**
	 * viewpager的适配器
	 */
	public class MyPagerAdapter extends FragmentPagerAdapter {
		public ArrayList<JSONObject> arrayList = new ArrayList<JSONObject>();

		public MyPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public CharSequence getPageTitle(int position) {
			// Titles and count come from mParentLists and pages come from fragmentsList, so both
			// must hold matching entries in the same order.
			return mParentLists.get(position).optString("title");
		}

		@Override
		public int getCount() {
			return mParentLists.size();
		}

		@Override
		public Fragment getItem(int position) {
			return fragmentsList.get(position);
		}

		@Override
		public long getItemId(int position) {
			// FragmentPagerAdapter tags its fragments by this id. Using the fragment's identity
			// hash gives a reload's new fragments ids different from the old ones, so cached
			// fragments at the same positions are not reused.
			return System.identityHashCode(fragmentsList.get(position));
		}

	}

	/**
	 * 获取红包信息
	 */
	public void updatePacket() {
		String api = "https://www.mall.example/mobile/index.php?act=member_redpacket&op=get_member_info";
		// The request carries the login parameters built from the current login key.
		WebRequestHelper.post(api, RequestParamsPool.getLoginParams(myApplication.getLoginKey()), new MyAsyncHttpResponseHandler(getActivity()) {

			@Override
			public void onResponse(int statusCode, Header[] headers, ResponseData data, boolean responseIsOk) {
				if (getActivity() == null)
					return;
				if (responseIsOk) {
					String json = data.getJson();
					JSONObject object;
					try {
						object = new JSONObject(json);
						isNew = object.optInt("is_newcomers");
						// Only a response with is_newcomers 1 has its packet data stored and its
						// images loaded; any other value hides the icon.
						if (isNew == 1) {
							status = object.optInt("status");
							picUrl = object.optString("pic_url");
							title = object.optString("title");
							String susPicUrl = object.optString("sus_pic_url");
							tid = object.optString("redpacketIds");
							MyImageLoader.displayDefaultImage(susPicUrl, ivHongbao);
							MyImageLoader.displayDefaultImage(picUrl, ivPopu);
							// Status 1 shows both the icon and the popup; any other status leaves
							// their visibility as it was.
							if (status == 1) {
								 ivHongbao.setVisibility(View.VISIBLE);
								 llPopu.setVisibility(View.VISIBLE);
							}
						} else {
							ivHongbao.setVisibility(View.GONE);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				} else {
					// A failed request hides the icon and empties title and url, which keeps the
					// scroll callback from moving the icon.
					ivHongbao.setVisibility(View.GONE);
					title = "";
					url = "";
				}
			}
		});
	}
	
	
	/**
	 * 领取红包
	 */
	public void getRedPacket() {
		String api = "https://www.mall.example/mobile/index.php?act=member_redpacket&op=wapRedpacketListSave";
		// The claim sends the login key with tid, the ids from the last newcomer response; tid is
		// empty if updatePacket has not parsed one.
		WebRequestHelper.post(api, RequestParamsPool.getVoucherParams(myApplication.getLoginKey(), tid), new MyAsyncHttpResponseHandler(getActivity()) {
			@Override
			public void onResponse(int statusCode, Header[] headers, ResponseData data, boolean responseIsOk) {
				if (getActivity() == null)
					return;
				if (responseIsOk) {
					String json = data.getJson();
					try {
						// On success, the raw response text is shown as the toast, and then the
						// packet list opens.
						Toast.makeText(getActivity(), json, Toast.LENGTH_SHORT).show();
						Intent intent = new Intent(getActivity(), HongBaoListActivity.class);
						startActivity(intent);
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else {
					String json = data.getJson();
					try {
						// A failure body is read as a JSON object with an error field. A missing
						// field gives an empty toast, and a body that is not JSON is only logged.
						JSONObject object = new JSONObject(json);
						String error = object.optString("error");
						Toast.makeText(getActivity(), error, Toast.LENGTH_SHORT).show();
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		});
	}
}
