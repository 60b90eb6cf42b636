package com.lorriza.zdm.ui.mine;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.lorriza.library.net.MyAsyncHttpResponseHandler;
import com.lorriza.library.net.RequestParamsPool;
import com.lorriza.library.net.WebRequestHelper;
import com.lorriza.library.toolbox.GsonUtils;
import com.lorriza.zdm.BaseActivity;
import com.lorriza.zdm.R;
import com.lorriza.zdm.bean.MyPointsBean;
import com.lorriza.zdm.common.MyShopApplication;
import com.lorriza.zdm.common.ShopHelper;
import com.lorriza.zdm.custom.VCodeDialog;
import com.lorriza.zdm.http.ResponseData;

import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 充值卡: the member's recharge-card balance and its log, 20 a page, and the charging of a card:
 * its number, then the picture code of a VCodeDialog.
 */
public class RechargeCardLogActivity extends BaseActivity {

    private MyShopApplication myApplication;
    private TextView tvBalance, tvEmpty;
    private EditText etRcSn;
    private Button btnAdd;
    private ListView lvLog;
    private ArrayList<JSONObject> logList = new ArrayList<JSONObject>();
    private LogAdapter adapter;
    private int curpage = 1;
    private boolean isHasMore = false;
    private boolean isLastRow = false;
    private VCodeDialog vCodeDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recharge_card_log);
        setCommonHeader("充值卡");
        myApplication = (MyShopApplication) getApplicationContext();
        tvBalance = (TextView) findViewById(R.id.tv_balance);
        tvEmpty = (TextView) findViewById(R.id.tv_empty);
        etRcSn = (EditText) findViewById(R.id.et_rc_sn);
        btnAdd = (Button) findViewById(R.id.btn_add);
        lvLog = (ListView) findViewById(R.id.lv_log);
        adapter = new LogAdapter();
        lvLog.setAdapter(adapter);
        lvLog.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (isHasMore && isLastRow && scrollState == SCROLL_STATE_IDLE) {
                    isLastRow = false;
                    curpage++;
                    loadLog();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                isLastRow = totalItemCount > 0 && firstVisibleItem + visibleItemCount == totalItemCount;
            }
        });
        btnAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final String rcSn = etRcSn.getText().toString().trim();
                if (TextUtils.isEmpty(rcSn)) {
                    Toast.makeText(RechargeCardLogActivity.this, "请输入充值卡卡号", Toast.LENGTH_SHORT).show();
                    return;
                }
                vCodeDialog = new VCodeDialog(RechargeCardLogActivity.this);
                vCodeDialog.setListern(new VCodeDialog.OnClickResultListern() {
                    @Override
                    public void sureResult(String code, String codeKey) {
                        vCodeDialog.dismiss();
                        addCard(rcSn, codeKey, code);
                    }

                    @Override
                    public void cancleResult() {
                        vCodeDialog.dismiss();
                    }
                });
                vCodeDialog.show();
            }
        });
        loadFirstPage();
    }

    private void loadFirstPage() {
        curpage = 1;
        loadBalance();
        loadLog();
    }

    private void addCard(String rcSn, String codeKey, String captcha) {
        showDialog();
        WebRequestHelper.post("https://www.shop.example/mobile/index.php?act=member_fund&op=rechargecard_add",
                RequestParamsPool.getRechargecardAddParams(myApplication.getLoginKey(), rcSn, codeKey, captcha),
                new MyAsyncHttpResponseHandler(this) {
                    @Override
                    public void onResponse(int statusCode, Header[] headers, ResponseData responseData, boolean success) {
                        dismissDialog();
                        if (success) {
                            Toast.makeText(RechargeCardLogActivity.this, "充值成功", Toast.LENGTH_SHORT).show();
                            etRcSn.setText("");
                            loadFirstPage();
                        } else {
                            ShopHelper.showApiError(RechargeCardLogActivity.this, responseData.getJson());
                        }
                    }
                });
    }

    private void loadBalance() {
        WebRequestHelper.post("https://www.shop.example/mobile/index.php?act=member_index&op=my_asset",
                RequestParamsPool.getLoginParams(myApplication.getLoginKey()), new MyAsyncHttpResponseHandler(this) {
                    @Override
                    public void onResponse(int statusCode, Header[] headers, ResponseData responseData, boolean success) {
                        if (success) {
                            MyPointsBean.DatasEntity asset = GsonUtils.fromJson(responseData.getJson(), MyPointsBean.DatasEntity.class);
                            if (asset != null) {
                                tvBalance.setText("¥" + asset.getAvailable_rc_balance());
                            }
                        } else {
                            ShopHelper.showApiError(RechargeCardLogActivity.this, responseData.getJson());
                        }
                    }
                });
    }

    /**
     * Page curpage of the log; page 1 replaces the rows.
     */
    private void loadLog() {
        final int requestPage = curpage;
        WebRequestHelper.post("https://www.shop.example/mobile/index.php?act=member_fund&op=rcblog&curpage="
                        + requestPage + "&page=20",
                RequestParamsPool.getLoginParams(myApplication.getLoginKey()), new MyAsyncHttpResponseHandler(this) {
                    @Override
                    public void onResponse(int statusCode, Header[] headers, ResponseData responseData, boolean success) {
                        if (!success) {
                            ShopHelper.showApiError(RechargeCardLogActivity.this, responseData.getJson());
                            return;
                        }
                        isHasMore = responseData.isHasMore();
                        try {
                            JSONArray array = new JSONObject(responseData.getJson()).optJSONArray("log_list");
                            if (requestPage == 1) {
                                logList.clear();
                            }
                            for (int i = 0; array != null && i < array.length(); i++) {
                                logList.add(array.getJSONObject(i));
                            }
                            adapter.notifyDataSetChanged();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        tvEmpty.setVisibility(logList.isEmpty() ? View.VISIBLE : View.GONE);
                    }
                });
    }

    /**
     * A log row: what happened, the amount (signed) and when.
     */
    class LogAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return logList.size();
        }

        @Override
        public Object getItem(int position) {
            return logList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(RechargeCardLogActivity.this).inflate(R.layout.listview_fund_log_item, parent, false);
            }
            JSONObject item = logList.get(position);
            ((TextView) convertView.findViewById(R.id.tv_desc)).setText(item.optString("description"));
            ((TextView) convertView.findViewById(R.id.tv_amount)).setText(item.optString("available_amount"));
            ((TextView) convertView.findViewById(R.id.tv_time)).setText(item.optString("add_time_text"));
            return convertView;
        }
    }
}
