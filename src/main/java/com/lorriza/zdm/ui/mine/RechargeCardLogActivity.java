/*
 * Reuses PredepositActivity's balance and paged-log screen for the recharge-card balance by
 * swapping its layout, title, log op, array name and row fields in the constructor and overriding
 * balance. It adds the charging of a card on top. The number typed in is checked for emptiness, a
 * VCodeDialog collects a picture code and its key, and addCard posts all three. A successful
 * charge clears the input and reloads the balance and page 1 of the log through loadFirstPage.
 */
package com.lorriza.zdm.ui.mine;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.lorriza.library.net.MyAsyncHttpResponseHandler;
import com.lorriza.library.net.RequestParamsPool;
import com.lorriza.library.net.WebRequestHelper;
import com.lorriza.zdm.R;
import com.lorriza.zdm.bean.MyPointsBean;
import com.lorriza.zdm.common.ShopHelper;
import com.lorriza.zdm.custom.VCodeDialog;
import com.lorriza.zdm.http.ResponseData;

import org.apache.http.Header;

/**
 * 充值卡: the member's recharge-card balance and its log, 20 a page (as PredepositActivity), and the
 * charging of a card: its number, then the picture code of a VCodeDialog.
 */
public class RechargeCardLogActivity extends PredepositActivity {

    private EditText etRcSn;
    private VCodeDialog vCodeDialog;

    public RechargeCardLogActivity() {
        // The constructor runs before onCreate, so the parent's onCreate inflates this layout and
        // loads this log; this layout must therefore hold the parent's views as well as et_rc_sn
        // and btn_add.
        layout = R.layout.activity_recharge_card_log;
        title = "充值卡";
        logOp = "rcblog";
        listName = "log_list";
        rowFields = new String[]{"description", "available_amount", "add_time_text"};
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        etRcSn = (EditText) findViewById(R.id.et_rc_sn);
        findViewById(R.id.btn_add).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimmed, so a number of only spaces counts as empty and no dialog opens.
                final String rcSn = etRcSn.getText().toString().trim();
                if (TextUtils.isEmpty(rcSn)) {
                    Toast.makeText(RechargeCardLogActivity.this, "请输入充值卡卡号", Toast.LENGTH_SHORT).show();
                    return;
                }
                // A new dialog on each tap; rcSn is captured for the confirm callback.
                vCodeDialog = new VCodeDialog(RechargeCardLogActivity.this);
                vCodeDialog.setListern(new VCodeDialog.OnClickResultListern() {
                    @Override
                    public void sureResult(String code, String codeKey) {
                        vCodeDialog.dismiss();
                        // sureResult hands over the code and then its key, while addCard takes the
                        // key before the code.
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
    }

    @Override
    String balance(MyPointsBean.DatasEntity asset) {
        return asset.getAvailable_rc_balance();
    }

    private void addCard(String rcSn, String codeKey, String captcha) {
        // The progress dialog stays up until the reply and is closed on success and on API error
        // alike.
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
                            // Reloads the balance and the first log page so the new entry shows.
                            loadFirstPage();
                        } else {
                            ShopHelper.showApiError(RechargeCardLogActivity.this, responseData.getJson());
                        }
                    }
                });
    }
}
