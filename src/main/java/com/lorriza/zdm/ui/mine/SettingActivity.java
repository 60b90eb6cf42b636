/*
 * Settings screen that sends each row to its own screen, asks for login on most rows, and shows
 * account status fetched from the server. onCreate binds views and listeners once. onResume, when
 * a user is logged in, posts three independent requests whose callbacks fill isBindMobile, mobile
 * and identity_confirm. The click handlers read those fields later, so a click before a response
 * arrives sees the defaults (false, "", ""). Logout clears the session held by the application
 * object, the socket, WebView cookies and the alias, then opens the login screen; cache clearing
 * confirms, deletes on a background task and refreshes the size label.
 */
package com.lorriza.zdm.ui.mine;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.CookieManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lorriza.library.FileSystem.ClearCache;
import com.lorriza.library.net.MyAsyncHttpResponseHandler;
import com.lorriza.library.net.RequestParamsPool;
import com.lorriza.library.net.WebRequestHelper;
import com.lorriza.library.toolbox.GsonUtils;
import com.lorriza.zdm.BaseActivity;
import com.lorriza.zdm.R;
import com.lorriza.zdm.bean.FindHomeBean;
import com.lorriza.zdm.common.MyShopApplication;
import com.lorriza.zdm.common.ShopHelper;
import com.lorriza.zdm.common.SystemHelper;
import com.lorriza.zdm.custom.ClearDialog;
import com.lorriza.zdm.custom.NowClearDialog;
import com.lorriza.zdm.http.ResponseData;
import com.lorriza.zdm.service.TagAliasOperatorHelper;

import java.io.File;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class SettingActivity extends BaseActivity {

    private RelativeLayout rlAvout = null;
    private RelativeLayout rlClear = null;
    private RelativeLayout rlMemberInfo = null;
    private RelativeLayout rlMessage = null;
    private RelativeLayout rlCertification = null;
    private RelativeLayout rlModifyPassword;
    private RelativeLayout rlModifyPayPassword;
    private RelativeLayout rlFeed;
    private TextView tvBindPhon = null;
    private TextView tvAbout = null;
    private TextView tvPaypwd;
    private TextView tvClear = null;
    private ImageView ivRight = null;
    /**
     * Empty until member info loads; the certification row opens authentication only while this is
     * empty, "-1" or "-2".
     */
    private String identity_confirm = "";
    private TextView tv_certification;
    private MyShopApplication myApplication;
    public String code = "";
    private Button btnLogout;
    private ClearDialog ncDialog;
    /**
     * Set only by loadMobile; it decides whether the phone row opens unbind or bind, and whether
     * the two password rows go to their step-one screens or to binding first.
     */
    private Boolean isBindMobile = false;
    /**
     * Last bound number from loadMobile, passed as the "mobile" extra; a later unbound response
     * leaves the old value here but flips isBindMobile.
     */
    private String mobile = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_view);
        setCommonHeader("设置");
        // The application object holds the login key that every login-gated click and request
        // reads.
        myApplication = (MyShopApplication) getApplicationContext();
        // All view lookups happen in init, so tv_certification and ivRight are set before onResume
        // uses them.
        init();
        initModifyPassword();
        initModifyPayPassword();
        initLogout();
    }

    public void init() {
        tvPaypwd = (TextView) findViewById(R.id.tvPaypwd);
        tvBindPhon = (TextView) findViewById(R.id.tv_bind);
        ivRight = (ImageView) findViewById(R.id.iv_right3);
        //关于
        rlAvout = (RelativeLayout) findViewById(R.id.rl_about);
        rlAvout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SettingActivity.this, AboutActivity.class);
                startActivity(intent);

            }
        });
        //清理缓存
        rlClear = (RelativeLayout) findViewById(R.id.rl_clear);
        rlClear.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                clearCache();
            }
        });

        rlFeed = findViewById(R.id.rlFeed);
        rlFeed.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Opens feedback only when ShopHelper.isLogin returns true for the current key;
                // otherwise nothing starts here.
                if (ShopHelper.isLogin(SettingActivity.this, myApplication.getLoginKey())) {
                    Intent intent = new Intent(SettingActivity.this, FeekBaskActivity.class);
                    startActivity(intent);
                }
            }
        });
        //会员信息
        rlMemberInfo = (RelativeLayout) findViewById(R.id.rl_member_info);
        rlMemberInfo.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (ShopHelper.isLogin(SettingActivity.this, myApplication.getLoginKey())) {
                    Intent intent = new Intent(SettingActivity.this, MemeberInfoActivity.class);
                    startActivity(intent);
                }
            }
        });

        //消息设置
        rlMessage = (RelativeLayout) findViewById(R.id.rl_message);
        rlMessage.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SettingActivity.this, MessageSettingActivity.class);
                startActivity(intent);
            }
        });

        //绑定手机号
        RelativeLayout rl_bind_phone = findViewById(R.id.rl_bind_phone);
        rl_bind_phone.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (ShopHelper.isLogin(SettingActivity.this, myApplication.getLoginKey())) {
                    // A bound number opens the unbind screen with that number; otherwise the bind
                    // screen. Both use request code 90.
                    if (isBindMobile) {
                        Intent intent = new Intent(SettingActivity.this, UnbindMobileActivity.class);
                        intent.putExtra("mobile", mobile);
                        startActivityForResult(intent, 90);
                    } else {
                        Intent intent = new Intent(SettingActivity.this, BindMobileActivity.class);
                        startActivityForResult(intent, 90);
                    }
                }
            }
        });

        //验证
        rlCertification = (RelativeLayout) findViewById(R.id.rl_certification);
        rlCertification.setOnClickListener(new View.OnClickListener() {
              @Override
            public void onClick(View view) {
                  // Only an unknown ("" before data loads or when logged out), rejected ("-1") or
                  // not-yet-certified ("-2") status opens authentication; "0" and "1" do nothing,
                  // matching the hidden arrow set in loadingMemberInfoData.
                  if (TextUtils.isEmpty(identity_confirm) || identity_confirm.equals("-2") || identity_confirm.equals("-1")) {
                      Intent intent = new Intent(SettingActivity.this, AuthenticationActivity.class);
                      startActivity(intent);
                  }
              }
          });

        tv_certification = (TextView) findViewById(R.id.tv_certification);
        //获取版本号
        tvAbout = (TextView) findViewById(R.id.tv_about);
        // Version name is kept in the public field code and shown on the about row.
        code = SystemHelper.getAppVersionName(this);
        tvAbout.setText(code);

        //获取缓存
        tvClear = (TextView) findViewById(R.id.tv_clear);
        // Cache size is computed here and again after each clear, not on resume.
        calculateCacheSize();
    }

    @Override
    protected void onResume() {
        super.onResume();
        //绑定信息
        if (ShopHelper.userIsLogin(this, myApplication.getLoginKey())) {
            loadMobile();
            loadPaypwdInfo();
            loadingMemberInfoData();
        } else {
            tv_certification.setText("");
        }

    }

    /**
     * Posts the login params; a success response with JSON "state" true marks the phone bound
     * ("已绑定") and stores "mobile", while false or a missing key (optBoolean yields false) marks it
     * unbound ("未绑定"). A non-success response goes to ShopHelper.showApiError; a JSON parse
     * failure is printed and leaves state unchanged.
     */
    private void loadMobile() {
        String url = "https://shop.example/mobile/index.php?act=member_account&op=get_mobile_info";
        WebRequestHelper.post(url, RequestParamsPool.getLoginParams(myApplication.getLoginKey()), new MyAsyncHttpResponseHandler(SettingActivity.this) {
            @Override
            public void onResponse(int statusCode, Header[] headers, ResponseData responseData, boolean isSuccess) {
                String responseJson = responseData.getJson();
                if (isSuccess) {
                    try {
                        JSONObject jsonObject = new JSONObject(responseJson);
                        boolean state = jsonObject.optBoolean("state");
                        if (state) {
                            isBindMobile = true;
                            mobile = jsonObject.optString("mobile");
                            tvBindPhon.setText("已绑定");
                        } else {
                            isBindMobile = false;
                            tvBindPhon.setText("未绑定");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    ShopHelper.showApiError(SettingActivity.this, responseJson);
                }
            }
        });
    }

    /**
     * JSON "state" true hides the tvPaypwd hint (INVISIBLE keeps its space in the layout), false
     * shows it; errors are handled as in loadMobile.
     */
    private void loadPaypwdInfo() {
        String url = "https://shop.example/mobile/index.php?act=member_account&op=get_paypwd_info";
        WebRequestHelper.post(url, RequestParamsPool.getLoginParams(myApplication.getLoginKey()), new MyAsyncHttpResponseHandler(SettingActivity.this) {
            @Override
            public void onResponse(int statusCode, Header[] headers, ResponseData responseData, boolean isSuccess) {
                String responseJson = responseData.getJson();
                Log.d("Created by devuser", responseJson);
                if (isSuccess) {
                    try {
                        JSONObject jsonObject = new JSONObject(responseJson);
                        boolean state = jsonObject.optBoolean("state");
                        if (state) {
                            tvPaypwd.setVisibility(View.INVISIBLE);
                        } else {
                            tvPaypwd.setVisibility(View.VISIBLE);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    ShopHelper.showApiError(SettingActivity.this, responseJson);
                }
            }
        });
    }

    /**
     * With a bound phone this opens step one of the login-password change with the number; without
     * one it routes to binding with the same code 90 as the phone row.
     */
    private void initModifyPassword() {
        rlModifyPassword = (RelativeLayout) findViewById(R.id.rlModifyPassword);
        rlModifyPassword.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                if (ShopHelper.isLogin(SettingActivity.this, myApplication.getLoginKey())) {
                    if (isBindMobile) {
                        Intent intent = new Intent(SettingActivity.this, ModifyPasswordStep1Activity.class);
                        intent.putExtra("mobile", mobile);
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(SettingActivity.this, BindMobileActivity.class);
                        startActivityForResult(intent, 90);
                    }
                }
            }
        });
    }

    /**
     * The pay-password flow starts with request code 91 so its result is told apart from the bind
     * flow's 90.
     */
    private void initModifyPayPassword() {
        rlModifyPayPassword = (RelativeLayout) findViewById(R.id.rlModifyPayPassword);
        rlModifyPayPassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ShopHelper.isLogin(SettingActivity.this, myApplication.getLoginKey())) {
                    if (isBindMobile) {
                        Intent intent = new Intent(SettingActivity.this, ModifyPaypwdStep1Activity.class);
                        intent.putExtra("mobile", mobile);
                        startActivityForResult(intent, 91);
                    } else {
                        Intent intent = new Intent(SettingActivity.this, BindMobileActivity.class);
                        startActivityForResult(intent, 90);
                    }
                }
            }
        });
    }

    /**
     * Fetches member info and maps identity_confirm to the certification label and arrow: "1"
     * passed and "0" under review hide the arrow; "-1" rejected and "-2" go-certify show it. Any
     * other value leaves the label and arrow as they were.
     */
    public void loadingMemberInfoData() {

        String url = "https://shop.example/mobile/index.php?act=member_index";
        WebRequestHelper.post(url, RequestParamsPool.getLoginParams(myApplication.getLoginKey()), new MyAsyncHttpResponseHandler(this) {

            @Override
            public void onResponse(int statusCode, Header[] headers,
                                   ResponseData responseData, boolean isSuccess) {
                // Local code is the HTTP-style status from responseData, not the version field;
                // only 200 is handled, and other codes are ignored silently.
                int code = responseData.getCode();
                if (code == 200) {
                    String responseJson = responseData.getJson();
                    try {
                        JSONObject jsonObject = new JSONObject(responseJson);
                        // The "member_info" object is re-serialized as a string and parsed with
                        // Gson; any exception in parsing or the comparisons below is printed and
                        // skipped.
                        FindHomeBean findHomeBean = GsonUtils.fromJson(jsonObject.optString("member_info"), FindHomeBean.class);
                        identity_confirm = findHomeBean.identity_confirm;//认证信息
                        if (identity_confirm.equals("1")) {
                            tv_certification.setText("通过审核");
                            ivRight.setVisibility(View.INVISIBLE);
                        } else if (identity_confirm.equals("0")) {
                            tv_certification.setText("审核中");
                            ivRight.setVisibility(View.INVISIBLE);
                        } else if (identity_confirm.equals("-1")) {
                            tv_certification.setText("审核被拒");
                            ivRight.setVisibility(View.VISIBLE);
                        } else if (identity_confirm.equals("-2")) {
                            tv_certification.setText("去认证");
                            ivRight.setVisibility(View.VISIBLE);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            }
        });
    }

    /**
     * Visibility is decided once from the login key at creation: null or "" hides the button; it
     * is not re-checked on resume.
     */
    private void initLogout() {
        btnLogout = (Button)findViewById(R.id.btnLogout);
        String key = myApplication.getLoginKey();
        if (key == null || key.equals("")) {
            btnLogout.setVisibility(View.GONE);
        }else
            btnLogout.setVisibility(View.VISIBLE);

        btnLogout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(SettingActivity.this);
                builder.setTitle("功能选择").setMessage("您确定注销当前帐号吗？");
                builder.setPositiveButton("确定", new DialogInterface.OnClickListener(){

                    @Override
                    public void onClick(DialogInterface dialog1, int which) {
                        // Clears the four session values the application object keeps, so the
                        // login checks elsewhere see no user.
                        myApplication.setLoginKey("");
                        myApplication.setMemberID("");
                        myApplication.setMemberAvatar("");
                        myApplication.setUserName("");
                        // Disconnects the socket and turns off its auto-reconnect so it stays
                        // closed after logout.
                        myApplication.getmSocket().disconnect();
                        myApplication.getmSocket().io().reconnection(false);
                        CookieManager cookieManager = CookieManager.getInstance();
                        // Wipes every WebView cookie, then sets "app=1" again for the web pages so
                        // that cookie survives logout.
                        cookieManager.removeAllCookie();
                        cookieManager.setCookie("https://shop.example/wap/", "app=1");

                        btnLogout.setVisibility(View.GONE);
                        //注销对应的别名
                        TagAliasOperatorHelper.TagAliasBean tagAliasBean = new TagAliasOperatorHelper.TagAliasBean();
                        tagAliasBean.action = 2;
                        tagAliasBean.isAliasAction = true;
                        tagAliasBean.alias = "";
                        TagAliasOperatorHelper.getInstance().handleAction(SettingActivity.this, 100010, tagAliasBean);
                        // Two broadcasts with actions "20" and "22" notify any registered
                        // receivers that the session ended.
                        Intent intent = new Intent("20");
                        sendBroadcast(intent);

                        Intent intent2 = new Intent("22");
                        sendBroadcast(intent2);

                        // Opens login and finishes this screen so Back does not return to
                        // settings.
                        Intent logIntent = new Intent(SettingActivity.this, LoginActivity.class);
                        startActivity(logIntent);
                        finish();
                    }
                }).setNegativeButton("取消", new DialogInterface.OnClickListener(){

                    @Override
                    public void onClick(DialogInterface dialog12, int which) {
                        // Cancel only returns; AlertDialog dismisses itself after a button click.
                        return;
                    }
                }).create().show();			}
        });

    }

    /**
     * Builds a new confirm dialog on each call; "sure" dismisses it and starts a fresh
     * MyFileAsyncTask, since an AsyncTask runs once.
     */
    public void clearCache() {
        ncDialog = new ClearDialog(this);
        ncDialog.setContent("确认清除缓存?");
        ncDialog.setListern(new ClearDialog.OnClickResultListern() {
            @Override
            public void cancle() {
                if (ncDialog != null && ncDialog.isShowing()) {
                    ncDialog.dismiss();
                }
            }

            @Override
            public void sure() {
                ncDialog.dismiss();
                MyFileAsyncTask body = new MyFileAsyncTask();
                body.execute();
            }
        });
        if (ncDialog != null && !ncDialog.isShowing()) {
            ncDialog.show();
        }
    }

    //计算缓存大小
    public void calculateCacheSize() {
        // Any error while computing the size is printed and the label keeps its previous text.
        try {
            String result = ClearCache.getTotalCacheSize(this);
            tvClear.setText(result);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 清理缓存
     *
     */

    private class MyFileAsyncTask extends AsyncTask<String, Void, String>{

        /**
         * Created in the constructor on the UI thread, before execute, so onPreExecute can show
         * it.
         */
        NowClearDialog nowClearDialog;

        protected MyFileAsyncTask(){
            nowClearDialog = new NowClearDialog(SettingActivity.this);
        }
        @Override
        protected String doInBackground(String... params) {
            // Deletes the cache off the UI thread, then sleeps two seconds so the progress dialog
            // stays up at least that long after deletion.
            ClearCache.clearAllCache(SettingActivity.this);
            try {
                Thread.sleep(2000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            return "1";
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // The toast appears only if the progress dialog was still showing; the size label is
            // refreshed either way.
            if(nowClearDialog!=null&&nowClearDialog.isShowing()){
                nowClearDialog.dismiss();
                Toast.makeText(SettingActivity.this, "清除完成", Toast.LENGTH_LONG).show();
            }
            calculateCacheSize();
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if(nowClearDialog!=null&&!nowClearDialog.isShowing()){
                nowClearDialog.show();
            }
        }
    }

    //帮助中心
    public void btnHelpClick(View v) {
        Intent intent = new Intent(SettingActivity.this, HelpActivity.class);
        startActivity(intent);
    }

    /**
     * Recursively deletes files under path, keeping directories; a missing path or a plain file
     * returns at once. Example: path "/a/" with entry "b" gives "/a/b", and path "/a" gives "/a" +
     * separator + "b".
     */
    private void delAllFile(String path) {
        File file = new File(path);
        if (!file.exists()) {
            return;
        }
        if (!file.isDirectory()) {
            return;
        }
        String[] tempList = file.list();
        File temp = null;
        for (int i = 0; i < tempList.length; i++) {
            if (path.endsWith(File.separator)) {
                temp = new File(path + tempList[i]);
            } else {
                temp = new File(path + File.separator + tempList[i]);
            }
            if (temp.isFile()) {
                temp.delete();
            }
            if (temp.isDirectory()) {
                // Recursion builds the child path with "/" and returns early if that path is not a
                // directory.
                delAllFile(path + "/" + tempList[i]);
            }
        }
    }

}
