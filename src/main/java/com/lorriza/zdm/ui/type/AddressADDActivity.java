/*
 * Edits or creates one address. The form fields, three area fields (cityId, areaId, areaInfo) and
 * a default flag are filled either from the server or by the user, then validated and posted. The
 * area fields are set only in loadAddress and finishAreaChoice, and saveAddress only reads them.
 * Area picking is a chain of requests: each choice in the dialog appends to pickedIds and
 * pickedNames and asks for that id's children. This repeats until three levels are picked or a
 * level comes back empty, and finishAreaChoice then turns the picked path into the three fields.
 */
package com.lorriza.zdm.ui.type;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.RequestParams;
import com.lorriza.library.net.MyAsyncHttpResponseHandler;
import com.lorriza.library.net.RequestParamsPool;
import com.lorriza.library.net.WebRequestHelper;
import com.lorriza.zdm.BaseActivity;
import com.lorriza.zdm.R;
import com.lorriza.zdm.common.MyShopApplication;
import com.lorriza.zdm.common.ShopHelper;
import com.lorriza.zdm.http.ResponseData;

import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 新增 / 编辑收货地址. With extra address_id the address is loaded (member_address address_info)
 * and saved with address_edit, else saved with address_add. The area is chosen level by level
 * (province, city, district) from act=area&op=area_list. Saving returns result code 5.
 */
public class AddressADDActivity extends BaseActivity {

    /**
     * Sent back with an empty Intent after a successful save. Callers test for 5, not RESULT_OK.
     */
    public static final int RESULT_SAVED = 5;

    private MyShopApplication myApplication;
    private String addressId;
    private EditText etTrueName, etMobPhone, etAddress, etIdentityNo;
    private TextView tvArea;
    private CheckBox cbDefault;
    private Button btnSave;

    /**
     * Empty until an address is loaded or an area pick finishes. saveAddress refuses to post while
     * areaId is empty.
     */
    private String cityId = "";
    private String areaId = "";
    private String areaInfo = "";
    /** The ids and names chosen so far while picking the area. */
    private ArrayList<String> pickedIds = new ArrayList<String>();
    /**
     * Kept in step with pickedIds index by index, so the joined names line up with the ids.
     */
    private ArrayList<String> pickedNames = new ArrayList<String>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.address_add_view);
        myApplication = (MyShopApplication) getApplicationContext();
        addressId = getIntent().getStringExtra("address_id");
        // A null or empty address_id both mean a new address. The same test chooses the edit or
        // add URL in saveAddress.
        setCommonHeader(TextUtils.isEmpty(addressId) ? "新增收货地址" : "编辑收货地址");

        etTrueName = (EditText) findViewById(R.id.etTrueName);
        etMobPhone = (EditText) findViewById(R.id.etMobPhone);
        etAddress = (EditText) findViewById(R.id.etAddress);
        etIdentityNo = (EditText) findViewById(R.id.etIdentityNo);
        tvArea = (TextView) findViewById(R.id.tvArea);
        cbDefault = (CheckBox) findViewById(R.id.cbDefault);
        btnSave = (Button) findViewById(R.id.btnSaveAddress);

        tvArea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap restarts the pick at the province level and drops any half-finished
                // path. The current area fields stay as they are until a new pick actually
                // finishes.
                pickedIds.clear();
                pickedNames.clear();
                loadAreaList("0");
            }
        });
        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveAddress();
            }
        });

        // Only an edit loads data; a new address starts with empty fields.
        if (!TextUtils.isEmpty(addressId)) {
            loadAddress();
        }
    }

    /**
     * 加载要编辑的地址
     */
    private void loadAddress() {
        WebRequestHelper.post("https://www.shop.example/mobile/index.php?act=member_address&op=address_info",
                RequestParamsPool.getLoadingAddressParams(myApplication.getLoginKey(), addressId),
                new MyAsyncHttpResponseHandler(this) {
                    @Override
                    public void onResponse(int statusCode, Header[] headers, ResponseData response, boolean isSuccess) {
                        String json = response.getJson();
                        if (isSuccess) {
                            try {
                                // Fields missing from address_info become "" through optString.
                                // Only a missing address_info object or unparsable JSON reaches
                                // the catch.
                                JSONObject info = new JSONObject(json).getJSONObject("address_info");
                                etTrueName.setText(info.optString("true_name"));
                                etMobPhone.setText(info.optString("mob_phone"));
                                etAddress.setText(info.optString("address"));
                                etIdentityNo.setText(info.optString("identity_no"));
                                cityId = info.optString("city_id");
                                areaId = info.optString("area_id");
                                areaInfo = info.optString("area_info");
                                tvArea.setText(areaInfo);
                                // Only the string "1" checks the box; any other value, or none,
                                // leaves it unchecked.
                                cbDefault.setChecked("1".equals(info.optString("is_default")));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        } else {
                            ShopHelper.showApiError(AddressADDActivity.this, json);
                        }
                    }
                });
    }

    /**
     * Lists the areas under parentId ("0" = provinces) to choose from; a level without children
     * ends the choice.
     */
    private void loadAreaList(String parentId) {
        // Starts from the login params and adds area_id as the parent whose children are listed.
        RequestParams params = RequestParamsPool.getLoginParams(myApplication.getLoginKey());
        params.put("area_id", parentId);
        WebRequestHelper.post("https://www.shop.example/mobile/index.php?act=area&op=area_list", params,
                new MyAsyncHttpResponseHandler(this) {
                    @Override
                    public void onResponse(int statusCode, Header[] headers, ResponseData response, boolean isSuccess) {
                        String json = response.getJson();
                        if (!isSuccess) {
                            ShopHelper.showApiError(AddressADDActivity.this, json);
                            return;
                        }
                        try {
                            JSONArray areas = new JSONObject(json).getJSONArray("area_list");
                            // An empty level means the last pick was a leaf, so the path picked so
                            // far is final. If nothing has been picked yet, finishAreaChoice
                            // returns without changing anything.
                            if (areas.length() == 0) {
                                finishAreaChoice();
                                return;
                            }
                            // Parallel arrays: the dialog shows names, and the tapped index
                            // selects the matching id.
                            final String[] ids = new String[areas.length()];
                            final String[] names = new String[areas.length()];
                            for (int i = 0; i < areas.length(); i++) {
                                JSONObject area = areas.getJSONObject(i);
                                ids[i] = area.optString("area_id");
                                names[i] = area.optString("area_name");
                            }
                            new AlertDialog.Builder(AddressADDActivity.this)
                                    .setTitle("选择所在地区")
                                    .setItems(names, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            pickedIds.add(ids[which]);
                                            pickedNames.add(names[which]);
                                            // province, city, district: three levels at most
                                            if (pickedIds.size() >= 3) {
                                                // Example: picking a province, then a city, then a
                                                // district brings the size to 3, so the district
                                                // ends the pick without a request for its children.
                                                finishAreaChoice();
                                            } else {
                                                // Otherwise the chosen id becomes the parent for the
                                                // next request, and each level opens a new dialog.
                                                loadAreaList(ids[which]);
                                            }
                                        }
                                    })
                                    .show();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * The city is the second level (the first when there is only one), the area the last level.
     */
    private void finishAreaChoice() {
        // When nothing was picked, for example because the first level came back empty, the
        // previous area is kept.
        if (pickedIds.isEmpty()) {
            return;
        }
        // Example: picks [P, C, D] give cityId C and areaId D. A single pick [P] gives P for both,
        // and [P, C] gives C for both.
        cityId = pickedIds.size() > 1 ? pickedIds.get(1) : pickedIds.get(0);
        areaId = pickedIds.get(pickedIds.size() - 1);
        // Names are joined with spaces, for example "P C D". The same string is sent as area_info
        // on save.
        areaInfo = TextUtils.join(" ", pickedNames);
        tvArea.setText(areaInfo);
    }

    /**
     * 保存地址
     */
    private void saveAddress() {
        String trueName = etTrueName.getText().toString().trim();
        String mobPhone = etMobPhone.getText().toString().trim();
        String address = etAddress.getText().toString().trim();
        // The identity number is sent exactly as typed, even when empty; nothing checks it.
        String identityNo = etIdentityNo.getText().toString().trim();
        if (trueName.equals("")) {
            Toast.makeText(this, "请输入收货人姓名", Toast.LENGTH_SHORT).show();
            return;
        }
        // Requires exactly eleven digits with 1 first. A leading country code, a dash or any inner
        // space fails the match.
        if (!mobPhone.matches("1\\d{10}")) {
            Toast.makeText(this, "请输入正确的手机号码", Toast.LENGTH_SHORT).show();
            return;
        }
        // The area counts as chosen once areaId is non-empty, whether it came from loadAddress or
        // from a finished pick.
        if (areaId.equals("")) {
            Toast.makeText(this, "请选择所在地区", Toast.LENGTH_SHORT).show();
            return;
        }
        if (address.equals("")) {
            Toast.makeText(this, "请输入详细地址", Toast.LENGTH_SHORT).show();
            return;
        }
        // The checkbox maps to "1" or "0", the same values loadAddress reads back.
        String isDefault = cbDefault.isChecked() ? "1" : "0";
        String key = myApplication.getLoginKey();
        // Same test as in onCreate. Only the edit parameters include addressId.
        boolean isEdit = !TextUtils.isEmpty(addressId);
        String url = isEdit ? "https://www.shop.example/mobile/index.php?act=member_address&op=address_edit"
                : "https://www.shop.example/mobile/index.php?act=member_address&op=address_add";
        RequestParams params = isEdit
                ? RequestParamsPool.getEditAddressParams(key, trueName, areaId, cityId, areaInfo, address, mobPhone, isDefault, addressId, identityNo)
                : RequestParamsPool.getAddAddressParams(key, trueName, areaId, cityId, areaInfo, address, mobPhone, isDefault, identityNo);
        // Disabled while the request is out so repeated taps cannot post twice. Every response,
        // success or failure, enables it again.
        btnSave.setEnabled(false);
        WebRequestHelper.post(url, params, new MyAsyncHttpResponseHandler(this) {
            @Override
            public void onResponse(int statusCode, Header[] headers, ResponseData response, boolean isSuccess) {
                btnSave.setEnabled(true);
                if (isSuccess) {
                    Toast.makeText(AddressADDActivity.this, "保存成功", Toast.LENGTH_SHORT).show();
                    // The empty Intent tells the caller only that a save happened, not which
                    // address was saved.
                    setResult(RESULT_SAVED, new Intent());
                    finish();
                } else {
                    ShopHelper.showApiError(AddressADDActivity.this, response.getJson());
                }
            }
        });
    }
}
