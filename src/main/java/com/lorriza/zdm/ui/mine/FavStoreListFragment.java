/*
 * Lists the member's favourite stores, 20 per request, and lets the member open a store or remove
 * it from favourites. loadingfavoritesListData fetches the page held in pageno. The scroll
 * listener advances pageno and fetches the next page once the last row has been reached and
 * scrolling stops, as long as the server reported more. Deletes go through deleteFav, called from
 * the adapter's delete callback or from the long-press dialog; on success it drops the row from
 * the adapter by position instead of reloading.
 */
package com.lorriza.zdm.ui.mine;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.lorriza.library.net.MyAsyncHttpResponseHandler;
import com.lorriza.library.net.RequestParamsPool;
import com.lorriza.library.net.WebRequestHelper;
import com.lorriza.zdm.BaseFragment;
import com.lorriza.zdm.R;
import com.lorriza.zdm.adapter.FavoritesStoreListViewAdapter;
import com.lorriza.zdm.bean.FavStoreList;
import com.lorriza.zdm.common.MyShopApplication;
import com.lorriza.zdm.common.ShopHelper;
import com.lorriza.zdm.custom.CancleAttentionDialog;
import com.lorriza.zdm.custom.NCDialog;
import com.lorriza.zdm.http.ResponseData;
import com.lorriza.zdm.ncinterface.INCOnItemDel;
import com.lorriza.zdm.ui.store.newStoreInFoActivity;

import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class FavStoreListFragment extends BaseFragment {
	private ListView lvFavStore;
	private FavoritesStoreListViewAdapter adapter;
	private CancleAttentionDialog dialog;
	private NCDialog ncDialog;
	public int pageno = 1;
	/**
	 * Set from each successful response; while it is false, the scroll listener never requests
	 * another page.
	 */
	boolean isHasMore = true;
	private ArrayList<FavStoreList> favoritesLists;
	private MyShopApplication myApplication;
	private INCOnItemDel incOnItemDel;
	/**
	 * Set by onScroll once the last row is visible, and cleared when the idle state starts a load.
	 */
	boolean isLastRow = false;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.favstore_list_view,
				container, false);
		myApplication = (MyShopApplication)getActivity().getApplicationContext();
		lvFavStore = (ListView)rootView.findViewById(R.id.lvFavStore);
		favoritesLists = new ArrayList<FavStoreList>();
		incOnItemDel = new INCOnItemDel(){
			@Override
			public void onDel(String fav_id, int position) {
				// Passes the row position along so deleteFav can remove that row when the delete
				// succeeds.
				deleteFav(fav_id,position);
			}
			
		};
		adapter = new FavoritesStoreListViewAdapter(getActivity(),incOnItemDel);
		lvFavStore.setAdapter(adapter);
		loadingfavoritesListData();
		lvFavStore.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				FavStoreList fList = (FavStoreList)lvFavStore.getItemAtPosition(position);
				Intent intent = new Intent(getActivity(),newStoreInFoActivity.class);
				intent.putExtra("store_id", fList.getStore_id());
				startActivity(intent);
			}
		});
		lvFavStore.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					final int position, long id) {
				// A new dialog is built for each long press and kept in the field so deleteFav can
				// dismiss it after a successful delete.
				dialog = new CancleAttentionDialog(getActivity());
				dialog.tvCancle.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						FavStoreList fList = (FavStoreList)lvFavStore.getItemAtPosition(position);
						// The store id is sent as the favourite id in the delete request.
						deleteFav(fList.getStore_id(),position);
					}
				});
				dialog.show();
				// Returning true consumes the long press, so the item click that opens the store
				// does not also fire.
				return true;
			}
		});
		lvFavStore.setOnScrollListener(new AbsListView.OnScrollListener() {
			
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				if(isHasMore) {
					// Loads only when the bottom has been reached and the list has come to rest:
					// with 20 rows shown, reaching row 20 and stopping requests curpage 2.
					if(isLastRow && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
						// Clearing the flag first stops further idle events from requesting pages
						// until the end is reached again.
						isLastRow = false;
						pageno++;
						loadingfavoritesListData();
					}
				}				
			}
			
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				 // The totalItemCount > 0 check keeps an empty list from counting as scrolled to
				 // the end.
				 if ((firstVisibleItem + visibleItemCount == totalItemCount && totalItemCount > 0)) {
					 isLastRow = true;
				 }
				
			}
		});
		return rootView;
	}
	public void loadingfavoritesListData() {
		
		WebRequestHelper.post("https://www.shop.example/mobile/index.php?act=member_favorites_store&op=favorites_list&curpage="+pageno+"&page=20", 
				RequestParamsPool.getLoginParams(myApplication.getLoginKey()), new MyAsyncHttpResponseHandler(getActivity()) {

					@Override
					public void onResponse(int statusCode, Header[] headers,ResponseData responseData, boolean success) {
						
						String json = responseData.getJson();
						if(success) {	
							
							//是否有更多
							if(!responseData.isHasMore()) {
								isHasMore=false;
							}else {
								
								isHasMore=true;
							}
							// Only page 1 clears the list, so later pages append to it.
							if(pageno==1){
								favoritesLists.clear();
							}
							try {
								JSONObject jsonObject = new JSONObject(json);
								ArrayList<FavStoreList> favoritesList = FavStoreList.newInstanceList(jsonObject.getString("favorites_list"));
								// The adapter is updated only when the page holds items; an empty
								// page leaves the adapter's data as it was.
								if(favoritesList.size()>0){
									favoritesLists.addAll(favoritesList);
									adapter.setfList(favoritesLists);
									adapter.notifyDataSetChanged();
								}
								
								
							} catch (JSONException e) {
								e.printStackTrace();
							}
							
						}else {
						
							ShopHelper.showApiError(getActivity(), json);
						}
					}
	
				});
}
	public void deleteFav(String id,final int position){
		// Uses the store-favourite delete parameters; position is captured for use in the
		// callback.
		WebRequestHelper.post("https://www.shop.example/mobile/index.php?act=member_favorites_store&op=favorites_del",RequestParamsPool.getDeleteShopFavParams(id,myApplication.getLoginKey()), new MyAsyncHttpResponseHandler(FavStoreListFragment.this.getActivity()) {

			@Override
			public void onResponse(int statusCode, Header[] headers,ResponseData responseData, boolean success) {
				 
				String json = responseData.getJson();
				if(success){
					Toast.makeText(getActivity(), "删除成功", Toast.LENGTH_SHORT).show();
					// The long-press dialog is dismissed here when the delete came from it.
					if (dialog != null) dialog.dismiss();
					// The row is removed locally by position, so position must still match the
					// adapter's data when the response arrives.
					adapter.removeItem(position);
					adapter.notifyDataSetChanged();
				} else {
					ShopHelper.showApiError(getActivity(), json);
					
				}
			
			}
		});
		
	}
}
