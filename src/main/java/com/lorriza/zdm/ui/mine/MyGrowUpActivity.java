/*
 * Shows the signed-in member's growth-point total and log, plus a help page about them. onCreate
 * binds the views and then sends two POST requests that both carry the login key. One request
 * stores the help text in content. The other sets the points total in tvData and appends the log
 * entries to arrayList, which feeds growUpAdapter. Neither request uses the other's result. The
 * help icon opens WebViewActivity only after content holds text, so taps made earlier do nothing.
 */
package com.lorriza.zdm.ui.mine;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lorriza.library.net.MyAsyncHttpResponseHandler;
import com.lorriza.library.net.RequestParamsPool;
import com.lorriza.library.net.WebRequestHelper;
import com.lorriza.library.toolbox.GsonUtils;
import com.lorriza.zdm.R;
import com.lorriza.zdm.RootActivity;
import com.lorriza.zdm.adapter.GrowUpAdapter;
import com.lorriza.zdm.bean.MyGrowListBean;
import com.lorriza.zdm.common.MyShopApplication;
import com.lorriza.zdm.common.WebViewActivity;
import com.lorriza.zdm.http.ResponseData;

import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class MyGrowUpActivity extends RootActivity {
    public ImageButton ivBack;
    public MyShopApplication myShopApplication;
    public RecyclerView recyclerView;
    public GrowUpAdapter growUpAdapter;
    /**
     * Raw list that collects log entries across calls; getGrowInfo only appends and never clears
     * it, so each successful call adds to what the list shows.
     */
    public ArrayList arrayList = new ArrayList();
    public ImageView ivHelp;
    public TextView tvData;

    /**
     * Starts empty so the help click is ignored until getHelpInfo stores non-empty text.
     */
    public String content="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_grow_up);
        // Read before the requests, because both take their login key from the application object.
        myShopApplication = (MyShopApplication) getApplication();
        // Must run before the requests, since their callbacks write to tvData and growUpAdapter.
        init();
        getHelpInfo();
        getGrowInfo();
    }

    public void init() {
        ivBack = (ImageButton) findViewById(R.id.btnBack);
        ivHelp = (ImageView) findViewById(R.id.iv_help);
        tvData = (TextView) findViewById(R.id.tv_grow_ud_data);
        recyclerView = (RecyclerView) findViewById(com.yindamen.ydm.R.id.recycleview);
        growUpAdapter = new GrowUpAdapter(this);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(growUpAdapter);

        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MyGrowUpActivity.this.finish();
            }
        });

        ivHelp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // optString yields an empty string when the key is absent, so this check also
                // covers a response without content.
                if(content!=null&&!content.equals("")){
                    Intent intent=new Intent(MyGrowUpActivity.this, WebViewActivity.class);
                    intent.putExtra("title","成长规则");
                    intent.putExtra("content",content);
                    startActivity(intent);
                }
            }
        });
    }

    //获取成长值相关内容
    public void getGrowInfo() {
        WebRequestHelper.post("https://www.mall.example/mobile/index.php?act=member_exppoints&op=exppointslog", RequestParamsPool.getLoginParams(myShopApplication.getLoginKey()), new MyAsyncHttpResponseHandler(this) {
            @Override
            public void onResponse(int statusCode, Header[] headers, ResponseData responseData, boolean requestSuccess) {
                if (requestSuccess) {
                    String json = responseData.getJson();
                    try {
                        // Parsing here makes a malformed body throw JSONException before Gson
                        // runs, so the screen is left unchanged.
                        JSONObject jsonObject = new JSONObject(json);
                        MyGrowListBean myGrowListBean = GsonUtils.fromJson(json, MyGrowListBean.class);
                        tvData.setText(myGrowListBean.member_exppoints);

                        // A missing or empty log leaves the current list and adapter as they are;
                        // the total above is still updated.
                        if (myGrowListBean.explog_list != null && myGrowListBean.explog_list.size() > 0) {
                            arrayList.addAll(myGrowListBean.explog_list);
                            // The adapter gets this activity's own list, which is why
                            // notifyDataSetChanged follows.
                            growUpAdapter.setArrayList(arrayList);
                            growUpAdapter.notifyDataSetChanged();
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    //获取帮助文档
    public void getHelpInfo() {
        WebRequestHelper.post("https://www.mall.example/mobile/index.php?act=member_exppoints&op=exppointsDesc", RequestParamsPool.getLoginParams(myShopApplication.getLoginKey()), new MyAsyncHttpResponseHandler(this) {
            @Override
            public void onResponse(int statusCode, Header[] headers, ResponseData responseData, boolean requestSuccess) {
                if (requestSuccess) {
                    String json = responseData.getJson();
                    try {
                        JSONObject jsonObject = new JSONObject(json);
                        // A response without a content key stores an empty string, which keeps
                        // help taps a no-op.
                        content=jsonObject.optString("content");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }
}
