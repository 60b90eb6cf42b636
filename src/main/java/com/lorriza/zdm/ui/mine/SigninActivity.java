/*
 * Posts today's sign-in when the button is tapped and shows what it earned; a second link opens
 * the reward calendar. signIn disables the button and shows a progress dialog while the request is
 * out. On success it shows the reward and leaves the button disabled with an already-signed-in
 * label; on an API error or a network failure the button is enabled again so the member can retry.
 */
package com.lorriza.zdm.ui.mine;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lorriza.library.net.MyAsyncHttpResponseHandler;
import com.lorriza.library.net.RequestParamsPool;
import com.lorriza.library.net.WebRequestHelper;
import com.lorriza.zdm.BaseActivity;
import com.lorriza.zdm.R;
import com.lorriza.zdm.common.MyShopApplication;
import com.lorriza.zdm.common.ShopHelper;
import com.lorriza.zdm.http.ResponseData;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * 签到: the member signs in for today and sees what the sign-in earned (points, or a voucher). The
 * reward calendar is one tap away in QiandaoGetAwardActivity.
 */
public class SigninActivity extends BaseActivity {

    private MyShopApplication myApplication;
    private TextView tvSignState;
    private Button btnSign;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_signin);
        setCommonHeader("签到");
        myApplication = (MyShopApplication) getApplicationContext();

        tvSignState = (TextView) findViewById(R.id.tv_sign_state);
        btnSign = (Button) findViewById(R.id.btn_sign);
        btnSign.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                signIn();
            }
        });
        findViewById(R.id.tv_sign_award).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SigninActivity.this, QiandaoGetAwardActivity.class);
                intent.putExtra("type", "home");
                startActivity(intent);
            }
        });
    }

    /**
     * 签到: today's sign-in, with no voucher chosen (tid 0).
     */
    public void signIn() {
        // Disabled while the request is pending so a second tap cannot post a second sign-in.
        btnSign.setEnabled(false);
        showDialog();
        // The login key goes through the voucher params builder, with "0" as its second value.
        WebRequestHelper.post("https://www.shop.example/mobile/index.php?act=member_signin&op=signin_add", RequestParamsPool.getVoucherParams(myApplication.getLoginKey(), "0"),
                new MyAsyncHttpResponseHandler(this) {
                    @Override
                    public void onResponse(int statusCode, Header[] headers, ResponseData responseData, boolean success) {
                        dismissDialog();
                        // Enabled first so that any outcome other than success leaves it tappable;
                        // success disables it again below.
                        btnSign.setEnabled(true);
                        if (success) {
                            try {
                                JSONObject datas = new JSONObject(responseData.getJson());
                                // A get_type of voucher reports the voucher's value; any other or
                                // missing type is read as points from sigin_points.
                                if ("voucher".equals(datas.optString("get_type"))) {
                                    tvSignState.setText("签到成功，获得 " + datas.optString("voucher_price") + " 元代金券");
                                } else {
                                    tvSignState.setText("签到成功，获得 " + datas.optString("sigin_points") + " 积分");
                                }
                            } catch (Exception e) {
                                // A reply that cannot be parsed still counts as signed in, with no
                                // reward shown.
                                tvSignState.setText("签到成功");
                            }
                            // After a successful sign-in the button stays off until the screen is
                            // opened again.
                            btnSign.setEnabled(false);
                            btnSign.setText("今日已签到");
                        } else {
                            ShopHelper.showApiError(SigninActivity.this, responseData.getJson());
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                        // A network failure has no reply to show, so a generic load error replaces
                        // the state text and the button is usable again.
                        dismissDialog();
                        btnSign.setEnabled(true);
                        tvSignState.setText(R.string.load_error);
                    }
                });
    }
}
