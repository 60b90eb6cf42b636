/*
 * Shows the member's point balance and a paged log of point changes, filtered by three tabs that
 * send choosePage 1, 2 or 3. loadPointLog is the single request path. It sends the login key,
 * currentPage and choosePage; on page 1 it writes the balance and resets the list, and on later
 * pages it appends entries. Pull-to-refresh, load-more, filter taps and every onResume set
 * currentPage and then call it, sharing isHaseMore, the list and the loading dialog. Text links
 * open a draw page and a rules page in WebViewActivity, the sign screen, and
 * PointChangeCouponActivity.
 */
package com.lorriza.zdm.ui.mine;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.lorriza.library.net.MyAsyncHttpResponseHandler;
import com.lorriza.library.net.RequestParamsPool;
import com.lorriza.library.net.WebRequestHelper;
import com.lorriza.library.toolbox.GsonUtils;
import com.lorriza.zdm.BaseActivity;
import com.lorriza.zdm.R;
import com.lorriza.zdm.adapter.PointLogListViewAdapter;
import com.lorriza.zdm.bean.SignListBean;
import com.lorriza.zdm.common.LoadingDialog;
import com.lorriza.zdm.common.MyExceptionHandler;
import com.lorriza.zdm.common.MyShopApplication;
import com.lorriza.zdm.common.WebViewActivity;
import com.lorriza.zdm.http.ResponseData;

import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的积分
 */
public class PointLogActivity extends BaseActivity {
    private RelativeLayout rlALlPoint, rlIncomePoint, rlPayPoint;
    private RelativeLayout mSelectView;
    private ListView lvPointLog;
    private ArrayList<SignListBean> pointLogInfoArrayList;
    private PointLogListViewAdapter pointLogListViewAdapter;
    private Dialog mDialog;
    private static MyShopApplication mShopApp;
    private TextView tvPoint, tvExchageCounpon, tvPointChage, tvSign, points_rules;
    private String stateType = null;
    private MyShopApplication myApplication;
    private RefreshLayout refreshLayout;
    /**
     * One-based page of the log being requested. Refresh, filter taps and onResume reset it to 1,
     * and only load-more raises it.
     */
    int currentPage = 1;
    int page = 1;
    //进来的页面类型
    private String type = "";
    /**
     * Cleared when a page comes back empty or fails to parse. Load-more then stops the spinners
     * without sending a request.
     */
    private boolean isHaseMore = true;
    /**
     * Filter code sent with each request: 1 for rl_all, 2 for rl_income, 3 for rl_pay. It starts
     * at 1 to match the row selected in initDatas.
     */
    int choosePage=1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_point_log);
        Intent intent=getIntent();
        if(intent!=null){
            // Null when the extra is absent, which is why tv_sign's handler checks for null before
            // comparing with "home".
            type=intent.getStringExtra("type");
        }
        initView();
        initDatas();
    }

    public void initView() {
        setCommonHeader("积分明细");
        mShopApp = (MyShopApplication) getApplicationContext();
        mDialog = LoadingDialog.createLoadingDialog(this, "玩命加载中......");
        MyExceptionHandler crashHandler = MyExceptionHandler.getInstance();
        crashHandler.setContext(this);
        myApplication = (MyShopApplication) getApplicationContext();
        //初始化头部
        tvPoint = (TextView) findViewById(R.id.tvPoint);
        lvPointLog = (ListView) findViewById(R.id.lvPointLog);
        refreshLayout = (RefreshLayout) findViewById(R.id.refreshLayout);
        //底部
        rlALlPoint = (RelativeLayout) findViewById(R.id.rl_all);
        rlIncomePoint = (RelativeLayout) findViewById(R.id.rl_income);
        rlPayPoint = (RelativeLayout) findViewById(R.id.rl_pay);
        points_rules = (TextView) findViewById(R.id.points_rules);
        tvExchageCounpon = (TextView) findViewById(R.id.tv_point_change);
        tvPointChage = (TextView) findViewById(R.id.tv_luck_draw);
        tvSign = (TextView) findViewById(R.id.tv_sign);
        pointLogInfoArrayList = new ArrayList<SignListBean>();
        pointLogListViewAdapter = new PointLogListViewAdapter(this);

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Refresh keeps the current filter and asks for page 1, so the reply clears the
                // list and updates the balance.
                currentPage = 1;
                loadPointLog();
            }
        });

        refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshLayout) {
                // Example: after pages 1 and 2 returned entries, a pull asks for page 3. If page 3
                // is empty, isHaseMore turns false and the next pull only stops the spinner.
                if (isHaseMore) {
                    currentPage++;
                    loadPointLog();
                } else {
                    if (mDialog != null && mDialog.isShowing()) {
                        mDialog.dismiss();
                    }
                    stopRefresh();
                }
            }
        });

    }

    public void initDatas() {
        // These four go to this activity's onClick, while the three filter rows use
        // mSaleClickListener instead.
        tvExchageCounpon.setOnClickListener(this);
        tvPointChage.setOnClickListener(this);
        tvSign.setOnClickListener(this);
        points_rules.setOnClickListener(this);
        rlALlPoint.setOnClickListener(mSaleClickListener);
        rlPayPoint.setOnClickListener(mSaleClickListener);
        rlIncomePoint.setOnClickListener(mSaleClickListener);
        lvPointLog.setAdapter(pointLogListViewAdapter);
        mSelectView = rlALlPoint;
        mSelectView.setSelected(true);
        // Child index 1 of each filter row is its selection marker, and only mSelectView shows it.
        mSelectView.getChildAt(1).setVisibility(View.VISIBLE);

    }

    // 触发时加载
    @Override
    protected void onResume() {

        super.onResume();
        // Shown before the request; both the parsed and the JSON-error paths in loadPointLog
        // dismiss it.
        if (mDialog != null && !mDialog.isShowing()) {
            mDialog.show();
        }
        // Every resume reloads page 1 of the current filter. Returning from the exchange or sign
        // screens therefore refreshes the shown points.
        currentPage = 1;
        loadPointLog();

    }


    private View.OnClickListener mSaleClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Unmarks the previous row first. When the same row is tapped again, it is unmarked
            // here and marked again below.
            mSelectView.setSelected(false);
            mSelectView.getChildAt(1).setVisibility(View.GONE);
            if (v == rlALlPoint) {
                mSelectView = rlALlPoint;
                // The page resets to 1 on every tap, including a tap on the current filter,
                // because the list is cleared below.
                if(choosePage!=1){
                    currentPage=1;
                    choosePage=1;
                }

            } else if (v == rlIncomePoint) {
                mSelectView = rlIncomePoint;
                if(choosePage!=2){
                    currentPage=1;
                    choosePage=2;
                }
            } else if (v == rlPayPoint) {
                mSelectView = rlPayPoint;
                if(choosePage!=3){
                    currentPage=1;
                    choosePage=3;
                }

            }
            // Called with this activity, the same context passed to every
            // MyAsyncHttpResponseHandler here, before the request for the new filter is sent.
            WebRequestHelper.cancleRequest(PointLogActivity.this);
            mSelectView.setSelected(true);
            mSelectView.getChildAt(1).setVisibility(View.VISIBLE);
            // Clearing before the reply arrives shows an empty list while the dialog runs, so rows
            // from the old filter are not shown under the new tab. Example: on rl_all, tapping
            // rl_income moves choosePage from 1 to 2 and then requests page 1 with filter 2.
            pointLogInfoArrayList.clear();
            pointLogListViewAdapter.notifyDataSetChanged();
            if (mDialog != null && !mDialog.isShowing()) {
                mDialog.show();
            }
            currentPage = 1;
            loadPointLog();
        }
    };

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_luck_draw://积分抽奖
                Intent intent = new Intent(PointLogActivity.this, WebViewActivity.class);
                intent.putExtra("title","积分抽奖");
                intent.putExtra("url", "https://www.shop.example/wap//tmpl/member/luck-draw.html?app=1");
                startActivity(intent);

                break;
            case R.id.tv_sign: {//签到
                // When opened from the home screen, the sign button closes this page instead of
                // starting QiandaoGetAwardActivity.
                if(type!=null&&type.equals("home")){//从主页来的
                    finish();
                    return;
                }
                Intent intentSign = new Intent(PointLogActivity.this, QiandaoGetAwardActivity.class);
                startActivity(intentSign);
                //签到界面
                break;}
            case R.id.tv_point_change://积分兑换券
                //兑换卡券界面
                Intent getCounponIntent=new Intent(PointLogActivity.this,PointChangeCouponActivity.class);
                startActivity(getCounponIntent);
                break;
            case R.id.points_rules://积分明细规则
                //积分明细规则 界面
                Intent pointRule = new Intent(PointLogActivity.this, WebViewActivity.class);
                pointRule.putExtra("title", "规则说明");
                // The login key is appended to the rules URL; the draw URL above carries no key.
                pointRule.putExtra("url", "https://www.shop.example/wap/tmpl/member/pointslogrule.html?app=1&key=" +
                        myApplication.getLoginKey());
                startActivity(pointRule);


        }
    }


    // 加载积分纪录列表
    private void loadPointLog() {
        WebRequestHelper.post("https://www.shop.example/mobile/index.php?act=member_points&op=pointslog&fields=point", RequestParamsPool.getPointParams(myApplication.getLoginKey(),
                "" + currentPage,"" + choosePage), new MyAsyncHttpResponseHandler(this) {

            @Override
            public void onResponse(int arg0, Header[] arg1, ResponseData rd,
                                   boolean flag) {
                String content = rd.getJson();
                try {
                    JSONObject rootJSON = new JSONObject(content);
                    // Page 1 replaces the list and refreshes the balance, while later pages only
                    // append to it.
                    if (currentPage == 1) {
                        // 加载顶部信息
                        pointLogInfoArrayList.clear();
                        tvPoint.setText(rootJSON.optString("member_points"));
                    }
                    JSONArray pointLogArray = rootJSON.optJSONArray("log_list");
                    if (pointLogArray != null && pointLogArray.length() > 0) {
                        isHaseMore = true;
                        for (int i = 0; i < pointLogArray.length(); i++) {
                            JSONObject pls = pointLogArray.optJSONObject(i);
                            // Each entry is turned back into a string and then parsed with Gson
                            // into a SignListBean.
                            SignListBean pointLogInfo = GsonUtils.fromJson(pls.toString(), SignListBean.class);
                            pointLogInfoArrayList.add(pointLogInfo);
                        }

                        // The adapter is handed the same list object each time and then told to
                        // redraw.
                        pointLogListViewAdapter.setList(pointLogInfoArrayList);
                        pointLogListViewAdapter.notifyDataSetChanged();
                    } else {
                        isHaseMore = false;
                        refreshLayout.setLoadmoreFinished(false);
                    }
                    // Runs after both a filled and an empty page, so the dialog and spinners stop
                    // either way.
                    if (mDialog != null && mDialog.isShowing()) {
                        mDialog.dismiss();
                    }
                    stopRefresh();

                } catch (JSONException e) {
                    // On a JSON parse error, paging stops as well. This path also dismisses the
                    // dialog and stops refreshing.
                    isHaseMore = false;
                    e.printStackTrace();
                    if (mDialog != null && mDialog.isShowing()) {
                        mDialog.dismiss();
                    }
                    stopRefresh();
                }
            }
        });
    }

    // 停止刷新
    private void stopRefresh() {

        // Both are finished because this one method serves refresh, load-more and filter replies
        // alike.
        refreshLayout.finishRefresh();

        refreshLayout.finishLoadmore();
    }


}
