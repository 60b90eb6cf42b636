/*
 * Shows the signed-in member's saved addresses, fetched from the server each time the screen
 * resumes, and lets the user add, edit, delete or, in selection mode, pick one to send back to the
 * caller. The adapter's delete callback opens a confirmation dialog, and confirming sends a delete
 * request that reloads the list. Adding and editing open AddressADDActivity with request code 3,
 * and a result code of 5 from it triggers a reload. The addressFlag extra, read in onCreate,
 * decides whether tapping a row returns that address with result code 6 or opens the editor.
 */
package com.lorriza.zdm.ui.type;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.lorriza.library.net.MyAsyncHttpResponseHandler;
import com.lorriza.library.net.RequestParamsPool;
import com.lorriza.library.net.WebRequestHelper;
import com.lorriza.zdm.BaseActivity;
import com.lorriza.zdm.R;
import com.lorriza.zdm.adapter.AddressListViewAdapter;
import com.lorriza.zdm.bean.AddressList;
import com.lorriza.zdm.common.MyShopApplication;
import com.lorriza.zdm.common.ShopHelper;
import com.lorriza.zdm.custom.NCDialog;
import com.lorriza.zdm.http.ResponseData;
import com.lorriza.zdm.ncinterface.INCOnDel;
import com.lorriza.zdm.ncinterface.INCOnDialogConfirm;
import com.lorriza.zdm.ncinterface.INCOnEdit;

import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 地址选择
 */
public class AddressListActivity extends BaseActivity {


    private ListView listViewID;
    private AddressListViewAdapter adapter;
    private MyShopApplication myApplication;
    private INCOnDel incOnDel;
    private INCOnEdit incOnEdit;
    private LinearLayout llNoResult;
    private Button btnAddAddress;
    /**
     * The "0" default is replaced in onCreate by the intent extra, which is null when the extra is
     * absent, so every check on this field tests for null first.
     */
    private String addressFlag = "0";
    private NCDialog ncDialog;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.address_list_view);
        myApplication = (MyShopApplication) getApplicationContext();
        llNoResult = (LinearLayout) findViewById(R.id.llNoResult);
        btnAddAddress = (Button) findViewById(R.id.btn_add_address);
        //点击删除地址按钮
        incOnDel = new INCOnDel() {
            @Override
            public void onDel(String key) {
                // The key is the address id; detAddress only shows a confirmation dialog, and the
                // request is sent after the user confirms.
                detAddress(key);
            }
        };
        //点击编辑
        incOnEdit = new INCOnEdit() {
            @Override
            public void onEdit(String key) {
                Intent intent = new Intent(AddressListActivity.this, AddressADDActivity.class);
                intent.putExtra("address_id", key);
                // onActivityResult ignores the request code and acts only on the result code, so
                // this 3 is never checked.
                startActivityForResult(intent, 3);
            }
        };

        listViewID = (ListView) findViewById(R.id.listViewID);
        adapter = new AddressListViewAdapter(this, incOnDel, incOnEdit);
        listViewID.setAdapter(adapter);
        // The listener reads addressFlag at click time, so it sees the value assigned from the
        // intent further down even though the adapter is built first.
        adapter.setOnListViewItemClick(new AddressListViewAdapter.OnListViewItemClick() {
            @Override
            public void resultAddressItem(AddressList addressList) {
                // Selection needs exactly "1". Any other value, including null, "" or "2", makes
                // the tap open the editor for that row.
                if (addressFlag != null && addressFlag.equals("1") && addressList != null) {
                    Intent intent = new Intent(AddressListActivity.this, BuyStep1Activity.class);
                    intent.putExtra("address_id", addressList.getAddress_id());
                    // Each null field is replaced with "" so the caller receives non-null strings;
                    // address_id is passed as it is.
                    intent.putExtra("city_id", addressList.getCity_id() == null ? "" : addressList.getCity_id());
                    intent.putExtra("area_id", addressList.getArea_id() == null ? "" : addressList.getArea_id());
                    intent.putExtra("addressInFo", addressList.getArea_info() == null ? "" : addressList.getArea_info());
                    intent.putExtra("address", addressList.getAddress() == null ? "" : addressList.getAddress());
                    intent.putExtra("tureName", addressList.getTrue_name() == null ? "" : addressList.getTrue_name());
                    intent.putExtra("mobPhone", addressList.getMob_phone() == null ? "" : addressList.getMob_phone());
                    // The caller has to match result code 6 to read these extras; finish closes
                    // this screen straight away.
                    AddressListActivity.this.setResult(6, intent);
                    AddressListActivity.this.finish();
                } else {
                    Intent intent = new Intent(AddressListActivity.this, AddressADDActivity.class);
                    intent.putExtra("address_id", addressList.getAddress_id());
                    startActivityForResult(intent, 3);
                }

            }
        });

        //隐藏掉单选按钮，是否为订单提交跳转到地址界面的请求。（为0把该页面当成地址管理界面，否则把该页面当成地址选择界面。）
        addressFlag = getIntent().getStringExtra("addressFlag");
        // null, "" and "0" keep the management layout; any other value makes hideView remove the
        // per-row selection control.
        if (addressFlag != null && !addressFlag.equals("") && !addressFlag.equals("0")) {
            adapter.hideView();
        }
        setCommonHeader("地址管理");


    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume runs after onCreate and again after every return to this screen, so the first
        // load happens here and the list is refreshed each time.
        loadAddressList();
    }

    /**
     * 添加地址
     */
    public void btnAddClick(View v) {
        Intent intent = new Intent(this, AddressADDActivity.class);

        startActivityForResult(intent, 3);
    }

    /**
     * 加载地址列表数据
     */
    public void loadAddressList() {
        WebRequestHelper.post("https://www.shop.example/mobile/index.php?act=member_address&op=address_list", RequestParamsPool.getLoginParams(myApplication.getLoginKey()), new MyAsyncHttpResponseHandler(this) {

            @Override
            public void onResponse(int statusCode, Header[] headers, ResponseData response, boolean isSuccess) {
                String data = response.getJson();
                if (isSuccess) {
                    try {
                        // If the key is missing, getString throws; the catch below only logs,
                        // leaving the list and the no-result view as they were.
                        String dj = (new JSONObject(data)).getString("address_list");
                        // The server reports an empty list as the literal "[]". In that case the
                        // no-result view is shown and the adapter rows are cleared.
                        if (dj != null && !dj.equals("[]")) {
                            llNoResult.setVisibility(View.GONE);
                            ArrayList<AddressList> list = AddressList.newInstanceList(dj);
                            // This caps the address count at 20: with 19 addresses the add button
                            // stays enabled and white, while 20 or more disable it and grey it
                            // out. A later load with fewer addresses re-enables it. The empty
                            // branch leaves the button as it was.
                            if (list.size() >= 20) {
                                btnAddAddress.setEnabled(false);
                                btnAddAddress.setTextColor(getResources().getColor(R.color.ThemeColorTextLightGrey));
                            } else {
                                btnAddAddress.setEnabled(true);
                                btnAddAddress.setTextColor(getResources().getColor(R.color.white));
                            }
                            // The adapter's list is replaced in full and then redrawn.
                            adapter.setAddressLists(list);
                            adapter.notifyDataSetChanged();
                        } else {
                            //暂无数据
                            llNoResult.setVisibility(View.VISIBLE);
                            adapter.setAddressLists(new ArrayList<AddressList>());
                            adapter.notifyDataSetChanged();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    // On failure the raw response body goes to showApiError instead of being
                    // parsed here.
                    ShopHelper.showApiError(AddressListActivity.this, data);
                }
            }
        });
    }

    /**
     * 删除指定地址
     */
    public void detAddress(final String id) {
        // Each delete builds a new dialog and overwrites the field.
        ncDialog = new NCDialog(this);
        ncDialog.setText1("确认删除该地址?");
        ncDialog.setOnDialogConfirm(new INCOnDialogConfirm() {
            @Override
            public void onDialogConfirm() {
                WebRequestHelper.post("https://www.shop.example/mobile/index.php?act=member_address&op=address_del", RequestParamsPool.getLoadingAddressParams(myApplication.getLoginKey(), id), new MyAsyncHttpResponseHandler(AddressListActivity.this) {

                    @Override
                    public void onResponse(int statusCode, Header[] headers, ResponseData response, boolean isSuccess) {
                        String data = response.getJson();
                        // This branch tests response.getCode() rather than isSuccess. A deletion
                        // counts only when the body is exactly "1", which shows a toast and
                        // reloads; a 200 with any other body does nothing visible.
                        if (response.getCode() == 200) {
                            if (data.equals("1")) {
                                Toast.makeText(AddressListActivity.this, "删除成功", Toast.LENGTH_SHORT).show();
                                loadAddressList();
                            }
                        } else {
                            ShopHelper.showApiError(AddressListActivity.this, data);
                        }
                    }
                });
            }
        });
        ncDialog.showPopupWindow();


    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only result code 5 reloads the list. Its case has no break, so it falls into default,
        // which just breaks.
        switch (resultCode) {
            case 5:
                loadAddressList();
            default:
                break;
        }
    }
}
