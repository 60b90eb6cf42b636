/*
 * Screen that lists the member's red packets for an order. On creation it reads cart_id and ifcart
 * from the launching intent, builds two lists set not to scroll, and posts one request for the
 * packets. Each adapter is built over one of the two shared list fields, so the response handler
 * only appends to those lists and notifies the adapters. A "not use" row returns result code 10
 * with empty ids and closes the screen.
 */
package com.lorriza.zdm.ui.mine;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lorriza.library.net.MyAsyncHttpResponseHandler;
import com.lorriza.library.net.RequestParamsPool;
import com.lorriza.library.net.WebRequestHelper;
import com.lorriza.library.view.ScrollListLayoutManager;
import com.lorriza.zdm.BaseActivity;
import com.lorriza.zdm.R;
import com.lorriza.zdm.adapter.HongBaoAdapter;
import com.lorriza.zdm.bean.RedpacketInfo;
import com.lorriza.zdm.common.MyShopApplication;
import com.lorriza.zdm.http.ResponseData;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class SelectHongBaoActivity extends BaseActivity {


    public RecyclerView recyclerViewUser;
    public RecyclerView recyclerViewNotUser;
    public HongBaoAdapter userHongBaoAdapter;
    public HongBaoAdapter unUserHongBaoAdapter;
    public List userList = new ArrayList();
    public List unUserList = new ArrayList();


    public LinearLayout llUser;
    public TextView tvText;
    public ScrollListLayoutManager layoutManager;
    public ScrollListLayoutManager fullyLinearLayoutManager;
    private MyShopApplication myApplication;
    public String cart_id = "";
    public String ifcart = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        myApplication = (MyShopApplication) this.getApplicationContext();
        Intent intent = getIntent();
        if (intent != null) {
            intent.getStringExtra("gotype");
            cart_id = intent.getStringExtra("cart_id");
            ifcart = intent.getStringExtra("ifcart");
            // cart_id falls back to an empty string so the request always gets a value, while
            // ifcart may still be null.
            if (cart_id == null) {
                cart_id = "";
            }
        }
        // The layout must be set before initView, since every view lookup there depends on it.
        setContentView(R.layout.activity_select_voucher);
        setCommonHeader("选择红包");
        initView();
        loadingListData();
    }

    public void initView() {
        recyclerViewNotUser = findViewById(R.id.recycleview_unuser);
        recyclerViewUser = findViewById(R.id.recycleview_user);
        llUser = findViewById(R.id.ll_not_user);
        llUser.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                // Both ids are sent back empty, and the name "未选择红包" is passed, so the caller can
                // clear any earlier pick.
                intent.putExtra("redpacket_id", "");
                intent.putExtra("redpacket_t_id", "");
                intent.putExtra("hongbao_name", "未选择红包");
                // Result code 10 is what the caller gets back here, together with these three
                // extras.
                setResult(10, intent);
                finish();
            }
        });
        layoutManager = new ScrollListLayoutManager(this);
        layoutManager.setScrollEnabled(false);
        recyclerViewUser.setLayoutManager(layoutManager);
        // The adapter holds the same userList object that the response handler later appends to.
        userHongBaoAdapter = new HongBaoAdapter(this, userList);
        userHongBaoAdapter.setType("1");
        recyclerViewUser.setAdapter(userHongBaoAdapter);


        fullyLinearLayoutManager = new ScrollListLayoutManager(this);
        fullyLinearLayoutManager.setScrollEnabled(false);
        recyclerViewNotUser.setLayoutManager(fullyLinearLayoutManager);
        unUserHongBaoAdapter = new HongBaoAdapter(this, unUserList);
        // The second list's adapter uses type "4", while the first uses "1".
        unUserHongBaoAdapter.setType("4");
        recyclerViewNotUser.setAdapter(unUserHongBaoAdapter);
        tvText = findViewById(R.id.tv_text);
        tvText.setText("不使用红包");
    }

    public void loadingListData() {
        String url = "https://shop.example/mobile/index.php?act=member_redpacket&op=redpacket_list";
        // The request carries the login key, the fixed status "unused", cart_id and ifcart.
        WebRequestHelper.post(url, RequestParamsPool.getBuyRedpacketListParams(myApplication.getLoginKey(), "unused",cart_id, ifcart), new MyAsyncHttpResponseHandler(this) {
            @Override
            public void onResponse(int statusCode, Header[] headers, ResponseData response, boolean isSuc) {

                // If the call fails, nothing is added and both lists stay empty.
                if (isSuc) {
                    String responseResult = response.getJson();
                    try {
                        JSONObject jsonJk = new JSONObject(responseResult);
                        // The "redpacket_list" string is parsed into packets, and each one is
                        // routed by its used flag.
                        ArrayList<RedpacketInfo> list = RedpacketInfo.newInstanceList(jsonJk.getString("redpacket_list"));
                        for (int i = 0; i < list.size(); i++) {
                            RedpacketInfo redpacketInfo = list.get(i);
                            // Only used equal to "1" goes to the first list. For flags "1", "0",
                            // "1", the first list gets two entries and the second gets one.
                            if (redpacketInfo.getUsed().equals("1")) {
                                userList.add(redpacketInfo);
                            } else {
                                unUserList.add(redpacketInfo);
                            }
                        }
                        // The lists are not cleared first. loadingListData runs once from
                        // onCreate, so the entries land in lists that start empty.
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
