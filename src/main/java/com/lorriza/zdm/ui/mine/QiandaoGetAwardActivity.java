/*
 * Runs a daily sign-in screen. Each time the screen resumes, it sets the auto-sign toggle from the
 * application object and posts the login key to fetch sign-in status. The reply fills the points
 * total, the signed-day count and the calendar view. When the inner LocalReceiver gets a
 * broadcast, it posts a sign-in request, shows a voucher or points popup, and then reloads the
 * status. The loading dialog, several views and today's entry are static fields, so the receiver
 * and every callback use whatever the latest initView and loadDatas stored. Both requests show and
 * hide that one shared dialog.
 */
package com.lorriza.zdm.ui.mine;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.lzy.okgo.request.base.Request;
import com.lorriza.library.toolbox.TimeUtil;
import com.lorriza.library.view.QIandaoView;
import com.lorriza.zdm.BaseActivity;
import com.lorriza.zdm.R;
import com.lorriza.zdm.bean.DaySignBean;
import com.lorriza.zdm.bean.DaySignListBean;
import com.lorriza.zdm.bean.GetSignBean;
import com.lorriza.zdm.common.LoadingDialog;
import com.lorriza.zdm.common.MyShopApplication;
import com.lorriza.zdm.common.WebViewActivity;
import com.lorriza.zdm.http.NoDialogCallback;

import java.util.ArrayList;

/**
 * 天天领奖
 */

public class QiandaoGetAwardActivity extends BaseActivity implements View.OnClickListener{
    /**
     * Application object assigned in initView; it supplies the login key and keeps the auto-sign
     * flag and the last sign time.
     */
    private static MyShopApplication mShopApp;
    private ImageView headIcon;
    private ImageButton signTips;
    private static TextView sign_days;
    private static TextView myPoints;
    private TextView findMyPoints;
    private static RelativeLayout sign_success;
    private static RelativeLayout sign_award;
    private static TextView coupon_num;
    private RelativeLayout sign_coupon;
    private static TextView sign_getpoint;
    private ImageButton sign_close;
    private TextView sign_rules;
    private ImageButton sign_coupon_close;
    /**
     * Holds the "type" extra. getStringExtra gives null when the extra is absent, so this can be
     * null, and onClick allows for that.
     */
    private String type = "";

    /**
     * Shared by the status load and the sign-in request; onStart shows it only when hidden, and
     * onFinish dismisses it only when showing.
     */
    private static Dialog mDialog;
    private static ArrayList<DaySignBean> signArray;
    /**
     * Entry for the day about to be signed; LocalReceiver reads it to choose the tid it sends.
     */
    private static DaySignBean todayBean;
    /**
     * Day value from the server, parsed only when the day list is present and passed on to the
     * calendar view.
     */
    private static int currentDay;
    private static QIandaoView qiandaoView;
    private String signCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qiandao_getaward);
        Intent intent = getIntent();
        if(intent!=null){
            type = intent.getStringExtra("type");
        }
        // initView must run before setClicks, because setClicks dereferences the views that
        // initView assigns.
        initView();
        setClicks();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs after onCreate and again whenever the screen returns from another activity, so the
        // toggle and the figures are refreshed each time.
        setSignTips();
        loadDatas();
    }

    private void initView() {
        setCommonHeader("天天领奖");
        // Created once per instance with this activity as its context and stored in the static
        // field.
        mDialog = LoadingDialog.createLoadingDialog(this,"玩命签到中......");
        headIcon = findViewById(R.id.iv_cove);
        myPoints = findViewById(R.id.myPoints);
        findMyPoints = findViewById(R.id.find_myPoints);
        signTips = findViewById(R.id.sign_tips);
        mShopApp = (MyShopApplication) getApplicationContext();

        qiandaoView = findViewById(R.id.qiandao);
        // Looked up inside the calendar view rather than in the activity layout.
        sign_days = qiandaoView.findViewById(R.id.sign_days);

        sign_success = findViewById(R.id.sign_success);
        sign_close = findViewById(R.id.sign_close);
        sign_rules = findViewById(R.id.sign_rules);
        sign_award = findViewById(R.id.sign_award);
        sign_coupon = findViewById(R.id.sign_coupon);
        coupon_num = findViewById(R.id.coupon_num);
        sign_getpoint = findViewById(R.id.sign_getpoint);
        sign_coupon_close = findViewById(R.id.sign_coupon_close);
    }

    private void setClicks() {
        findMyPoints.setOnClickListener(this);
        signTips.setOnClickListener(this);
        sign_close.setOnClickListener(this);
        sign_rules.setOnClickListener(this);
        sign_coupon_close.setOnClickListener(this);
        sign_coupon.setOnClickListener(this);
    }

    private void setSignTips() {
        // Only the exact string "ON" selects the toggle; any other stored value leaves it
        // deselected.
        if (mShopApp.getAutoSign().equals("ON")) {
            signTips.setSelected(true);
        } else {
            signTips.setSelected(false);
        }
    }

    private void loadDatas() {
        String url = "https://www.shop.example/mobile/index.php?act=member_signin&op=showSignpoints";
        // Tagging with the activity groups this request under this screen in OkGo.
        OkGo.<DaySignListBean>post(url)
                .tag(this)
                .params("key", mShopApp.getLoginKey())
                .execute(new NoDialogCallback<DaySignListBean>(DaySignListBean.class,this) {
                    @Override
                    public void onStart(Request<DaySignListBean, ? extends Request> request) {
                        if(mDialog!=null&&!mDialog.isShowing()){
                            mDialog.show();
                        }
                    }

                    @Override
                    public void onSuccess(Response<DaySignListBean> response) {
                        DaySignListBean body = response.body();
                        // Per-day sign-in entries; the signed count below is used as an index into
                        // this list.
                        signArray = body.getDatas().getSigin_view();//签到状态
                        myPoints.setText(body.getDatas().getAllpoints());//拥有积分

                        signCount = body.getDatas().getSigin_count();//已签到天数
                        sign_days.setText(signCount);

                        // A missing count is treated as zero days signed before parsing.
                        if (signCount == null) {
                            signCount = "0";
                        }
                        // For example, "3" gives count 3, so todayBean becomes signArray.get(3),
                        // the fourth entry, provided the list has at least four items.
                        int count = Integer.parseInt(signCount);
                        if (signArray != null) {
                            // todayBean is only set when 0 <= count < size, taking the entry for
                            // the day about to be signed (index count). With count at or past the
                            // list length, it keeps its previous value, which is static and
                            // survives across instances.
                            if (count < signArray.size()&&count>=0) {
                                todayBean = signArray.get(count);
                            }
                            // The current day and the calendar update are both skipped when the
                            // server sends no day list.
                            currentDay = Integer.parseInt( body.getDatas().getCurrent_day());

                            // The calendar gets the signed count, the day list and the current day
                            // together.
                            qiandaoView.setDatas(count,signArray,currentDay);
                        }
                    }

                    @Override
                    public void onFinish() {
                        if (mDialog!=null&&mDialog.isShowing()){
                            mDialog.dismiss();
                        }
                    }
                });
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.sign_tips:
                // Flips the toggle and stores "ON" or "OFF" on the application object, so
                // setSignTips restores the same state on the next resume.
                if (signTips.isSelected()) {
                    signTips.setSelected(false);
                    mShopApp.setAutoSign("OFF");
                } else {
                    signTips.setSelected(true);
                    mShopApp.setAutoSign("ON");
                }
                break;
            case R.id.find_myPoints:
                // The condition reduces to type equals "home". In that case the point log opens
                // with the same type passed on; otherwise, including when type is null, this
                // screen just closes.
                if(type!=null&&!type.equals("")&&type.equals("home")){
                    intent = new Intent(new Intent(this, PointLogActivity.class));
                    intent.putExtra("type", "home");
                    startActivity(intent);
                }else {
                    finish();
                }
                break;
            case R.id.sign_close:
                // Hides the points popup that the sign-in callback shows for non-voucher rewards.
                sign_success.setVisibility(View.GONE);
                break;
            case R.id.sign_coupon:
                // Tapping the voucher popup opens the voucher list.
                intent = new Intent(this, VoucherListActivity.class);
                startActivity(intent);
                break;
            case R.id.sign_coupon_close:
                // Hides the voucher popup.
                sign_award.setVisibility(View.GONE);
                break;
            case R.id.sign_rules:
                intent = new Intent(this, WebViewActivity.class);
                intent.putExtra("title", "签到规则");
                // The login key is added to the rules page query string.
                intent.putExtra("url", "https://www.shop.example/wap/tmpl/member/signinrule.html?app=1&key="+mShopApp.getLoginKey());
                startActivity(intent);
                break;
        }
    }

    /**
     * Inner receiver that signs the user in whenever it gets a broadcast; it ignores the intent's
     * contents and works through the outer class's static fields.
     */
    public class LocalReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(final Context context, Intent intent) {
            // Sends the voucher template id when today's entry is of type "voucher", and "0"
            // otherwise, including when todayBean was never set.
            String tid = (todayBean !=null&&"voucher".equals(todayBean.getGet_type()))?todayBean.getVoucher_t_id():"0";
            String url = "https://www.shop.example/mobile/index.php?act=member_signin&op=signin_add";
            OkGo.<GetSignBean>post(url)
                    .tag(this)
                    .params("key", mShopApp.getLoginKey())
                    .params("tid", tid)
                    .execute(new NoDialogCallback<GetSignBean>(GetSignBean.class,context) {
                        @Override
                        public void onStart(Request<GetSignBean, ? extends Request> request) {
                            if(mDialog!=null&&!mDialog.isShowing()){
                                mDialog.show();
                            }
                        }

                        @Override
                        public void onSuccess(Response<GetSignBean> response) {
                            GetSignBean body = response.body();
                            // The sign time is saved on every response that reaches onSuccess,
                            // including replies whose code is not 200.
                            String stampToCurrerDate = TimeUtil.stampToCurrerDate(System.currentTimeMillis());
                            mShopApp.setSignTime(stampToCurrerDate);

                            // Code 200 counts as a new sign-in. A voucher reward shows its price
                            // plus " 元" in the voucher popup; any other reward shows its points in
                            // the points popup. The status is then reloaded, which also advances
                            // todayBean. Any other code is reported as already signed today.
                            if (body.getCode() == 200) {
                                if ("voucher".equals(body.getDatas().getGet_type())){
                                    coupon_num.setText(body.getDatas().getVoucher_price() + " 元");
                                    sign_award.setVisibility(View.VISIBLE);
                                }else {
                                    sign_getpoint.setText(body.getDatas().getSigin_points() + " 积分");
                                    sign_success.setVisibility(View.VISIBLE);
                                }
                                loadDatas();
                            } else {
                                Toast.makeText(context, "今日已签到~", Toast.LENGTH_SHORT).show();
                            }
                        }

                        @Override
                        public void onError(Response<GetSignBean> response) {
                            // Covers request failures that never reach onSuccess.
                            Toast.makeText(context, "签到出错咯~", Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onFinish() {
                            // Mirrors loadDatas: closes the shared dialog once the request ends,
                            // whether it succeeded or failed.
                            if (mDialog!=null&&mDialog.isShowing()){
                                mDialog.dismiss();
                            }
                        }
                    });
        }
    }
}
