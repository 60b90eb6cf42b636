/*
 * Shows the signed-in member's favourite goods as a paged list, 20 per request, lets the member
 * delete the selected favourites in one comma-joined request, and keeps a cart-count shortcut in
 * step with the server. loadingfavoritesListData fetches the page held in the shared pageno field.
 * onLoadMore advances pageno, a failed load steps it back, and a successful delete or
 * CancelCollection resets it to 1. setSelect and CancelCollection switch the adapter between its
 * "collection" and "collectionList" modes, and selected ids arrive through the adapter's select
 * listener. The cart count is re-read in onResume and whenever a broadcast with action "22"
 * arrives.
 */
package com.lorriza.zdm.ui.mine;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lorriza.library.net.MyAsyncHttpResponseHandler;
import com.lorriza.library.net.RequestParamsPool;
import com.lorriza.library.net.WebRequestHelper;
import com.lorriza.library.toolbox.DisplayUtil;
import com.lorriza.zdm.BaseFragment;
import com.lorriza.zdm.MainFragmentManager;
import com.lorriza.zdm.R;
import com.lorriza.zdm.adapter.GoodsListViewAdapter;
import com.lorriza.zdm.bean.GoodsList;
import com.lorriza.zdm.common.MyShopApplication;
import com.lorriza.zdm.common.ShopHelper;
import com.lorriza.zdm.custom.ClearDialog;
import com.lorriza.zdm.custom.XListView;
import com.lorriza.zdm.http.ResponseData;
import com.lorriza.zdm.ncinterface.INCOnItemDel;

import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class FavGoodsListFragment extends BaseFragment implements XListView.IXListViewListener{
	private XListView listViewID;
	public GoodsListViewAdapter goodsListViewAdapter;
	/**
	 * Holds every loaded page in order; it is cleared only when a page-1 response succeeds, and
	 * after each parsed page the whole list goes to the adapter.
	 */
	public ArrayList goodsLists;
	/**
	 * The 1-based page sent as curpage; it is read when the request URL is built, so a change made
	 * after a call does not affect that request.
	 */
	public int pageno=1;
	/**
	 * Mirrors the server's has-more flag from the last successful page; onLoadMore does nothing
	 * while it is false.
	 */
	boolean isHasMore=true;
	private ClearDialog delNCDialog;
	private INCOnItemDel incOnItemDel;
	private Button btnCancel;
	/**
	 * Goods ids chosen in selection mode, replaced by each list the adapter reports and emptied
	 * after a successful delete.
	 */
	private ArrayList selectList=new ArrayList();
	private String selectGoodsID="";
	private MyShopApplication myApplication;
	private RelativeLayout rl_item;
	private TextView tvNum;

	/**
	 * Left empty because pull-to-refresh is disabled in onCreateView; the list is reloaded only
	 * through page resets.
	 */
	@Override
	public void onRefresh() {
		
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registered once here and unregistered once in onDestroy.
		registerBoradcastReceiver();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.favgoods_list_view,
				container, false);
		myApplication =(MyShopApplication) this.getActivity().getApplicationContext();
		listViewID=(XListView)rootView.findViewById(R.id.listViewID);
		rl_item = (RelativeLayout)rootView.findViewById(R.id.rl_cart);
		tvNum = (TextView)rootView.findViewById(R.id.tv_cart_num);
		
		rl_item.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(),MainFragmentManager.class);
				myApplication.sendBroadcast(new Intent("3"));
				startActivity(intent);
			}
		});
		goodsListViewAdapter=new GoodsListViewAdapter(getActivity(), "collectionList");
		goodsListViewAdapter.setSelectListener(new GoodsListViewAdapter.OnSelectListener() {
			
			@Override
			public void result(ArrayList list) {
				// Each report replaces the previous selection as a whole rather than merging into
				// it.
				selectList=list;
			}
		});
		goodsLists=new ArrayList();
		listViewID.setAdapter(goodsListViewAdapter);
		listViewID.setXListViewListener(this);
		// Only load-more paging is used; the load callback turns it on or off from the server's
		// has-more flag.
		listViewID.setPullRefreshEnable(false);
		listViewID.setPullLoadEnable(true);
		incOnItemDel=new INCOnItemDel(){
			@Override
			public void onDel(String goods_id,int position) {
				deleteFav(goods_id);
			}
			
		};
		btnCancel=(Button)rootView.findViewById(R.id.btn_cancel);
		btnCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(selectList!=null&&selectList.size()>0){
					selectGoodsID="";
					// Joins ids with commas in selection order, so one request deletes them all:
					// ["12","34","56"] becomes "12,34,56", with no comma after the last id.
					for(int i=0;i<selectList.size();i++){
						String goods_id=(String)selectList.get(i);
						selectGoodsID+=goods_id;
						if(i!=selectList.size()-1){
							selectGoodsID+=",";
						}
						
					}
					deleteFav(selectGoodsID);
				}else{
					// With nothing selected, only a toast is shown and no request is made;
					// duration 1 is Toast.LENGTH_LONG.
					Toast.makeText(getActivity(), "请选择要取消收藏的商品", 1).show();
				}
				
			}
		});
		loadingfavoritesListData();
		pageno=1;
		return rootView;
	}
	
	public void loadingfavoritesListData() {
			
			// Requests page pageno with 20 items per page, authenticated by the member's login
			// key.
			WebRequestHelper.post("https://www.shop.example/mobile/index.php?act=member_favorites&op=favorites_list&curpage="+pageno+"&page=20", 
					RequestParamsPool.getLoginParams(myApplication.getLoginKey()), new MyAsyncHttpResponseHandler(getActivity()) {
	
						@Override
						public void onResponse(int statusCode, Header[] headers,ResponseData responseData, boolean success) {
							
							String json = responseData.getJson();
							if(success) {	
								
								// Load-more is stopped here on success and in the failure branch below.
								listViewID.stopLoadMore();
								
								//是否有更多
								if(!responseData.isHasMore()) {
									isHasMore=false;
									// Turning pull-load off stops the list from offering another
									// page; a later response that reports more pages turns it back
									// on.
									listViewID.setPullLoadEnable(false);
								}else {
									
									isHasMore=true;
									listViewID.setPullLoadEnable(true);
								}
								// Clearing only on page 1 lets load-more append, while a reset to
								// page 1 replaces the whole list.
								if(pageno==1){
									goodsLists.clear();
								}
								try {
									JSONObject jsonObject = new JSONObject(json);
									ArrayList goodslist = GoodsList.newInstanceList(jsonObject.getString("favorites_list"));
									// Both branches hand the list to the adapter, so a page-1
									// response with no items still redraws the view as an empty
									// list.
									if(goodslist.size()>0){
										goodsLists.addAll(goodslist);
										goodsListViewAdapter.setGoodsLists(goodsLists);
										goodsListViewAdapter.notifyDataSetChanged();
										
									}else{
										
										goodsListViewAdapter.setGoodsLists(goodsLists);
										goodsListViewAdapter.notifyDataSetChanged();
									}
									
									
								} catch (JSONException e) {
									// A malformed body is only logged; if this was page 1, the
									// list has already been cleared.
									e.printStackTrace();
								}
								
							}else {
							
								listViewID.stopLoadMore();
								// Stepping back makes the next load-more ask for the same page
								// again: a failed page 3 leaves pageno at 2, so the next
								// onLoadMore requests 3.
								if(pageno>1){
									pageno--;
								}
								ShopHelper.showApiError(getActivity(), json);
							}
						}
		
					});
	}
	public void deleteFav(String id){
		// A new confirmation dialog is built on each call; the delete request is sent only from
		// sure().
		delNCDialog=new ClearDialog(getActivity());
		delNCDialog.show();
		delNCDialog.setContent("确认删除该商品收藏?");
		delNCDialog.setListern(new ClearDialog.OnClickResultListern() {

			@Override
			public void cancle() {
				delNCDialog.dismiss();

			}

			@Override
			public void sure() {
				showDialog();
				// id is either one goods id or several ids joined with commas by the cancel
				// button.
				WebRequestHelper.post("https://www.shop.example/mobile/index.php?act=member_favorites&op=favorites_del",RequestParamsPool.getDeleteFavParams(id,myApplication.getLoginKey()), new MyAsyncHttpResponseHandler(FavGoodsListFragment.this.getActivity()) {

					@Override
					public void onResponse(int statusCode, Header[] headers,ResponseData responseData, boolean success) {
						 dismissDialog();
						String json = responseData.getJson();
						if(success){
							Toast.makeText(getActivity(), "删除成功", Toast.LENGTH_SHORT).show();
							// The list is reloaded from page 1 instead of having rows removed
							// locally, so it shows whatever the server now returns.
							pageno=1;
							loadingfavoritesListData();
							// Selection and the joined ids are reset, so the next cancel click
							// starts empty.
							selectList.clear();
							selectGoodsID="";
						} else {
							ShopHelper.showApiError(getActivity(), json);
						}
					
					}
				});
			}
		});
		
	}
	/**
	 * Switches to selection mode: the cancel button replaces the cart shortcut, the list gets 44dp
	 * of bottom padding while that button shows, and every loaded item starts unselected.
	 */
	public void setSelect(){
		btnCancel.setVisibility(View.VISIBLE);
		rl_item.setVisibility(View.GONE);
		listViewID.setPadding(0, 0, 0, DisplayUtil.dip2px(getActivity(), 44));
		goodsListViewAdapter.setType("collection");
		if(goodsLists!=null&&goodsLists.size()>0){
			for(int i=0;i<goodsLists.size();i++){
				((GoodsList)goodsLists.get(i)).setIs_select(false);
			}
			goodsListViewAdapter.notifyDataSetChanged();
		}
		
		
	}
	/**
	 * Leaves selection mode and reloads from page 1.
	 */
	public void CancelCollection(){
		btnCancel.setVisibility(View.GONE);
		rl_item.setVisibility(View.VISIBLE);
		// Removes the 44dp bottom padding that setSelect added.
		listViewID.setPadding(0, 0, 0, 0);
		goodsListViewAdapter.setType("collectionList");
		pageno=1;
		loadingfavoritesListData();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Refreshes the cart badge from the server each time the fragment resumes.
		setCartNumShow();
	}
	
	@Override
	public void onLoadMore() {
		
		// When no more pages exist, the call is ignored and pageno stays unchanged.
		if(isHasMore) {
			pageno++;
			loadingfavoritesListData();
		}
	}
	

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Pairs with the registration in onCreate; both use the same receiver instance.
		getActivity().unregisterReceiver(mBroadcastReceiver);
	}

	// 注册一个广播

	public void registerBoradcastReceiver() {

		IntentFilter myIntentFilter = new IntentFilter();

		// Only action "22" reaches this receiver, and it triggers a cart-count refresh.
		myIntentFilter.addAction("22");

		// 注册广播

		getActivity().registerReceiver(mBroadcastReceiver, myIntentFilter);

	}

	// 定义一个广播

	private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {

			String action = intent.getAction();

			if (action.equals("22")) {
				setCartNumShow();
			}
		}
	};
	
	/**
	 * 设置购物车Item上的数量
	 */
	public void setCartNumShow() {
	 	WebRequestHelper.post("https://www.shop.example/mobile/index.php?act=member_cart&op=cart_count",RequestParamsPool.getLoginParams(myApplication.getLoginKey()), new MyAsyncHttpResponseHandler(FavGoodsListFragment.this.getActivity()) {
			@Override
			public void onResponse(int statusCode, Header[] headers,ResponseData responseData, boolean success) {
				String json=responseData.getJson();
				// The response can arrive after the fragment has left its activity; in that case
				// it is dropped and no views are touched.
				if (getActivity() != null) {
					if (success) {
						try {
							JSONObject jsonObject = new JSONObject(json);
							String count=jsonObject.getString("cart_count");
							
							// A count of "0" hides both the number and the whole cart shortcut;
							// any other string, such as "5", is shown as it is.
							if(count == null || count.equals("0"))
							{
								tvNum.setVisibility(View.GONE);
								rl_item.setVisibility(View.GONE);
							}
							else
							{
								tvNum.setText(count);
								tvNum.setVisibility(View.VISIBLE);
								rl_item.setVisibility(View.VISIBLE);
							}

						} catch (JSONException e) {
							// Only a parse failure shows a toast; an unsuccessful response leaves
							// the badge unchanged.
							Toast.makeText(getActivity(), "获取购物车数量失败", Toast.LENGTH_SHORT).show();
						}
					}
				}
			}
			
		});
	}
	
}
