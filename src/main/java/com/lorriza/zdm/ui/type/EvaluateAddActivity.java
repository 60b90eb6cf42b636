package com.lorriza.zdm.ui.type;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lorriza.library.cache.MyImageLoader;
import com.lorriza.library.net.MyAsyncHttpResponseHandler;
import com.lorriza.library.net.RequestParamsPool;
import com.lorriza.library.net.WebRequestHelper;
import com.lorriza.zdm.BaseActivity;
import com.lorriza.zdm.R;
import com.lorriza.zdm.common.MyShopApplication;
import com.lorriza.zdm.common.ShopHelper;
import com.lorriza.zdm.http.ResponseData;

import java.util.ArrayList;
import java.util.HashMap;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 追加评价: adds a second comment to each review of an order (extra "order_id"), shown under the
 * first one; sent as goods[geval_id][comment]. Goods left blank get no added comment.
 */
public class EvaluateAddActivity extends BaseActivity {

    private MyShopApplication myApplication;
    private String orderId;
    private LinearLayout llGoods;
    private Button btnSubmit;
    private ArrayList<String> gevalIds = new ArrayList<String>();
    private ArrayList<View> rows = new ArrayList<View>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_evaluate);
        setCommonHeader("追加评价");
        myApplication = (MyShopApplication) getApplicationContext();
        orderId = getIntent().getStringExtra("order_id");
        llGoods = (LinearLayout) findViewById(R.id.ll_goods);
        findViewById(R.id.cb_anony).setVisibility(View.GONE);
        btnSubmit = (Button) findViewById(R.id.btn_submit);
        btnSubmit.setEnabled(false);
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
        loadEvaluates();
    }

    private void loadEvaluates() {
        showDialog();
        WebRequestHelper.post("https://www.shop.example/mobile/index.php?act=member_evaluate&op=again",
                RequestParamsPool.getOrderFinishParams(myApplication.getLoginKey(), orderId),
                new MyAsyncHttpResponseHandler(this) {
                    @Override
                    public void onResponse(int statusCode, Header[] headers, ResponseData responseData, boolean success) {
                        dismissDialog();
                        String json = responseData.getJson();
                        if (!success) {
                            ShopHelper.showApiError(EvaluateAddActivity.this, json);
                            return;
                        }
                        try {
                            JSONArray goods = new JSONObject(json).optJSONArray("evaluate_goods");
                            llGoods.removeAllViews();
                            gevalIds.clear();
                            rows.clear();
                            LayoutInflater inflater = LayoutInflater.from(EvaluateAddActivity.this);
                            for (int i = 0; goods != null && i < goods.length(); i++) {
                                JSONObject item = goods.getJSONObject(i);
                                View row = inflater.inflate(R.layout.listview_evaluate_goods_item, llGoods, false);
                                MyImageLoader.displayDefaultImage(item.optString("geval_goodsimage"),
                                        (ImageView) row.findViewById(R.id.iv_goods));
                                ((TextView) row.findViewById(R.id.tv_goods_name)).setText(item.optString("geval_goodsname"));
                                ((TextView) row.findViewById(R.id.tv_old_comment)).setText("初次评价：" + item.optString("geval_content"));
                                row.findViewById(R.id.rb_score).setVisibility(View.GONE);
                                llGoods.addView(row);
                                gevalIds.add(item.optString("geval_id"));
                                rows.add(row);
                            }
                            btnSubmit.setEnabled(!rows.isEmpty());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    private void submit() {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("key", myApplication.getLoginKey());
        map.put("order_id", orderId);
        for (int i = 0; i < rows.size(); i++) {
            String comment = ((EditText) rows.get(i).findViewById(R.id.et_comment)).getText().toString().trim();
            if (!TextUtils.isEmpty(comment)) {
                map.put("goods[" + gevalIds.get(i) + "][comment]", comment);
            }
        }
        if (map.size() == 2) {
            Toast.makeText(this, "请填写追加评价", Toast.LENGTH_SHORT).show();
            return;
        }
        btnSubmit.setEnabled(false);
        showDialog();
        WebRequestHelper.post("https://www.shop.example/mobile/index.php?act=member_evaluate&op=save_again",
                RequestParamsPool.getEvaluateParams(map), new MyAsyncHttpResponseHandler(this) {
                    @Override
                    public void onResponse(int statusCode, Header[] headers, ResponseData responseData, boolean success) {
                        dismissDialog();
                        if (success) {
                            Toast.makeText(EvaluateAddActivity.this, "追加评价成功", Toast.LENGTH_SHORT).show();
                            finish();
                        } else {
                            btnSubmit.setEnabled(true);
                            ShopHelper.showApiError(EvaluateAddActivity.this, responseData.getJson());
                        }
                    }
                });
    }
}
