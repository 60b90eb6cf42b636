/*
 * Shows the buyer's vouchers in two non-scrolling lists, one for vouchers whose state is "1" and
 * one for all others. onCreate calls initView first, which builds both CouponAdapters over the
 * userList and unUserList fields. It then parses the JSON passed in the "voucher_list" extra with
 * Gson and fills those lists. loadingListData fills the same lists from a POST request, sorting by
 * the used flag instead of the state. Tapping the "不使用代金券" row returns result code 9 to the caller
 * and closes the screen.
 */
package com.lorriza.zdm.ui.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.lorriza.library.net.MyAsyncHttpResponseHandler;
import com.lorriza.library.net.RequestParamsPool;
import com.lorriza.library.net.WebRequestHelper;
import com.lorriza.library.view.ScrollListLayoutManager;
import com.lorriza.zdm.BaseActivity;
import com.lorriza.zdm.R;
import com.lorriza.zdm.adapter.CouponAdapter;
import com.lorriza.zdm.bean.PlayGoodsList;
import com.lorriza.zdm.bean.VoucherList;
import com.lorriza.zdm.common.MyShopApplication;
import com.lorriza.zdm.http.ResponseData;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class SelectVoucherActivity extends BaseActivity {

    public RecyclerView recyclerViewNotUser;
    public RecyclerView recyclerViewUser;
    public LinearLayout llUser;
    /**
     * Each list is handed to its adapter in initView and again through setCouponList, and items
     * are only ever appended to it.
     */
    public List userList = new ArrayList();
    public List unUserList = new ArrayList();
    public CouponAdapter userHongBaoAdapter, unUserHongBaoAdapter;
    public ScrollListLayoutManager layoutManager;//可滑动的linearlayoutmanager
    private ScrollListLayoutManager linearLayoutManager;//可滑动的linearlayoutmanager
    private MyShopApplication myApplication;
    public TextView tvText;
    /**
     * These are sent as they stand in loadingListData's request parameters and default to empty
     * strings.
     */
    public String cart_id ="", ifcart="";
    /**
     * Passed only to the adapter for the state-"1" list.
     */
    public boolean isUser = true;
    private String jstr="";

    private ArrayList<VoucherList> voucherListBean = new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        myApplication = (MyShopApplication)getApplicationContext();
        Intent intent = getIntent();
        setContentView(R.layout.activity_select_voucher);
        setCommonHeader("选择代金券");
        // initView must run before the parsing below, because it creates the adapters that receive
        // the sorted lists.
        initView();

        if (intent!=null){
            jstr = intent.getStringExtra("voucher_list");
            PlayGoodsList playGoodsListBean = new Gson().fromJson(jstr, PlayGoodsList.class);
            // getVoucherList must return an ArrayList instance, or this cast throws.
            voucherListBean = (ArrayList<VoucherList>) playGoodsListBean.getVoucherList();

            for(int i=0; i<voucherListBean.size(); i++){
                VoucherList voucherList2 = voucherListBean.get(i);
                // Only the exact string "1" goes to userList, so a voucher with state "2" ends up
                // in unUserList; equals is called on the state, so it must not be null.
                if (voucherList2.getVoucher_state().equals("1")){
                    userList.add(voucherList2);
                }else{
                    unUserList.add(voucherList2);
                }
            }

            // Both adapters are told to redraw after the whole split, not once per item.
            userHongBaoAdapter.setCouponList(userList);
            userHongBaoAdapter.notifyDataSetChanged();
            unUserHongBaoAdapter.setCouponList(unUserList);
            unUserHongBaoAdapter.notifyDataSetChanged();
        }
    }

    public void initView(){
        recyclerViewNotUser = (RecyclerView)findViewById(R.id.recycleview_unuser);
        recyclerViewUser = (RecyclerView)findViewById(R.id.recycleview_user);
        llUser = (LinearLayout)findViewById(R.id.ll_not_user);

        // Declining a voucher finishes with result code 9 and an empty Intent, so the caller tells
        // this choice apart by the code alone.
        llUser.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                SelectVoucherActivity.this.setResult(9,intent);
                finish();
            }
        });

        // Each list gets its own manager with scrolling turned off, so neither list scrolls on its
        // own.
        layoutManager = new ScrollListLayoutManager(this);
        layoutManager.setScrollEnabled(false);
        linearLayoutManager = new ScrollListLayoutManager(this);
        linearLayoutManager.setScrollEnabled(false);

        recyclerViewUser.setLayoutManager(layoutManager);
        userHongBaoAdapter = new CouponAdapter(this, userList);
        // The used list gets type "5" and the isUser flag; the other list gets type "4" and keeps
        // the adapter's default flag.
        userHongBaoAdapter.setType("5");
        userHongBaoAdapter.setIsUser(isUser);
        recyclerViewUser.setAdapter(userHongBaoAdapter);

        recyclerViewNotUser.setLayoutManager(linearLayoutManager);
        unUserHongBaoAdapter = new CouponAdapter(this, unUserList);
        unUserHongBaoAdapter.setType("4");
        recyclerViewNotUser.setAdapter(unUserHongBaoAdapter);
        tvText = (TextView) findViewById(R.id.tv_text);
        tvText.setText("不使用代金券");
    }

    /**
     * Posts the login key, "1", cart_id and ifcart, and handles the reply only when its code is
     * 200. It appends to the lists without clearing them, so calling it after onCreate adds to the
     * vouchers that came from the intent.
     */
    public void loadingListData(){
        WebRequestHelper.post("https://www.shop.example/mobile/index.php?act=member_voucher&op=voucher_list", RequestParamsPool.getBuyVoucherListParams(myApplication.getLoginKey(), "1", cart_id, ifcart), new MyAsyncHttpResponseHandler(this) {
            @Override
            public void onResponse(int statusCode, Header[] headers, ResponseData responseData, boolean autoStopLoading) {
                if (responseData.getCode() == 200) {
                    responseData.isHasMore();
                    String json = responseData.getJson();
                    try {
                        JSONObject jsonObject = new JSONObject(json);
                        String voucher_list = jsonObject.getString("voucher_list");
                        ArrayList<VoucherList> list1 = VoucherList.newInstanceList(voucher_list);
                        for (int i =0;i<list1.size();i++){
                            VoucherList voucherList2 = list1.get(i);
                            // This path sorts by getUsed() equal to "1", not by the voucher state
                            // that onCreate uses.
                            if (voucherList2.getUsed().equals("1")){
                                userList.add(voucherList2);
                            }else{
                                unUserList.add(voucherList2);
                            }
                        }

                        userHongBaoAdapter.setCouponList(userList);
                        userHongBaoAdapter.notifyDataSetChanged();
                        unUserHongBaoAdapter.setCouponList(unUserList);
                        unUserHongBaoAdapter.notifyDataSetChanged();

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            }
        });
    }
}
