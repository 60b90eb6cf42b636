/*
 * Message center screen with four fixed rows for notices, order messages, discovery messages and
 * the chat helper. On each resume it posts the login key to fetch the message list and converts
 * each entry with Gson into arrayList. It then hands the list to setArrayList, which routes each
 * entry by its type string to one row's description, time and unread badge. Tapping a row opens
 * that row's detail screen through onClick.
 */
package com.lorriza.zdm.ui.mine;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorriza.library.net.MyAsyncHttpResponseHandler;
import com.lorriza.library.net.RequestParamsPool;
import com.lorriza.library.net.WebRequestHelper;
import com.lorriza.library.toolbox.GsonUtils;
import com.lorriza.library.toolbox.TimeUtil;
import com.lorriza.zdm.BaseActivity;
import com.lorriza.zdm.R;
import com.lorriza.zdm.bean.MessaggeBean;
import com.lorriza.zdm.common.ShopHelper;
import com.lorriza.zdm.http.ResponseData;

import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MessageActivity extends BaseActivity implements View.OnClickListener {

    public RelativeLayout rlItem;
    public RelativeLayout rlItem1;
    public RelativeLayout rlItem2;
    public RelativeLayout rlItem3;
    public TextView tvMessage;
    public TextView tvMessage1;
    public TextView tvMessage2;
    public TextView tvMessage3;
    public TextView tvDesc;
    public TextView tvDesc1;
    public TextView tvDesc2;
    public TextView tvDesc3;
    public TextView tvTime;
    public TextView tvTime1;
    public TextView tvTime2;
    public TextView tvTime3;
    /**
     * Holds the entries of the latest fetch; it is cleared before each fetched list is added.
     */
    public ArrayList<MessaggeBean>arrayList=new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message);
        setCommonHeader(getString(R.string.message_center));
        init();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Fetching in onResume refreshes descriptions and badges each time the user comes back
        // from a detail screen.
        getMessageList();
    }

    public void init() {
        //消息中心
        rlItem = (RelativeLayout) findViewById(R.id.rl_item);
        rlItem1 = (RelativeLayout) findViewById(R.id.rl_item1);
        rlItem2 = (RelativeLayout) findViewById(R.id.rl_item2);
        rlItem3 = (RelativeLayout) findViewById(R.id.rl_item3);

        //控件处理
        tvMessage = (TextView) findViewById(R.id.tv_message);
        tvMessage1 = (TextView) findViewById(R.id.tv_message1);
        tvMessage2 = (TextView) findViewById(R.id.tv_message2);
        tvMessage3 = (TextView) findViewById(R.id.tv_message3);
        tvDesc=(TextView)findViewById(R.id.tv_desc);
        tvDesc1=(TextView)findViewById(R.id.tv_desc1);
        tvDesc2=(TextView)findViewById(R.id.tv_desc2);
        tvDesc3=(TextView)findViewById(R.id.tv_desc3);

        tvTime=(TextView)findViewById(R.id.tv_time);
        tvTime1=(TextView)findViewById(R.id.tv_time1);
        tvTime2=(TextView)findViewById(R.id.tv_time2);
        tvTime3=(TextView)findViewById(R.id.tv_time3);

        // All four rows share this activity's onClick, which switches on the clicked view's id.
        rlItem.setOnClickListener(this);
        rlItem1.setOnClickListener(this);
        rlItem2.setOnClickListener(this);
        rlItem3.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_item:
                // The first three rows open their screens through static starters with a null
                // second argument; the chat row uses a plain Intent.
                NoticeActivity.startActivityNotice(MessageActivity.this,null);
                break;
            case R.id.rl_item1:
                OrderMessageActivity.startActivityOrderMessage(MessageActivity.this,null);
                //订单消息
                break;
            case R.id.rl_item2:
                //发现消息
                FindMessageActivity.startActivityFindMessage(MessageActivity.this,null);
                break;
            case R.id.rl_item3:
                //交流助手
                Intent it1 = new Intent(MessageActivity.this, IMFriendsListActivity.class);
                startActivity(it1);
                break;
        }
    }

    /**
     * Writes each known type into its row: notice_type to tvDesc, tvTime and tvMessage, order_type
     * to the "1" views, community_type to the "2" views and chat_type to the "3" views.
     * activity_type and unknown types change nothing. If two entries share a type, the later one
     * wins, and every entry needs a non-null type. The parameter shadows the field of the same
     * name.
     */
    public  void  setArrayList(ArrayList<MessaggeBean> arrayList){
        for (int i = 0; i < arrayList.size(); i++) {
            MessaggeBean messaggeBean=arrayList.get(i);
          if (messaggeBean.type.equals("chat_type")){
              // Chat entries show t_msg, while the other rows show content.
              tvDesc3.setText(messaggeBean.t_msg);
              if ((messaggeBean.lasttime)!=null&&!messaggeBean.lasttime.equals("")){
                  // lasttime is in seconds and is multiplied to milliseconds for TimeUtil, e.g.
                  // "1500" becomes 1500000. A null or empty value clears the time text instead.
                  tvTime3.setText(TimeUtil.stampToYears(Long.valueOf(messaggeBean.lasttime)*1000));

              }else {
                  tvTime3.setText("");
              }
              // The badge shows pushnums only when ShopHelper.isThanZore accepts it; otherwise it
              // is set to GONE so it takes no space.
              if (ShopHelper.isThanZore(messaggeBean.pushnums)){
                  tvMessage3.setText(messaggeBean.pushnums);
                  tvMessage3.setVisibility(View.VISIBLE);
              }else {
                  tvMessage3.setVisibility(View.GONE);
              }
          }else if ((messaggeBean.type).equals("activity_type")){

          }else if (messaggeBean.type.equals("community_type")){
              tvDesc2.setText(messaggeBean.content);
              if ((messaggeBean.lasttime)!=null&&!messaggeBean.lasttime.equals("")){
                  tvTime2.setText(TimeUtil.stampToYears(Long.valueOf(messaggeBean.lasttime)*1000));

              }else {
                  tvTime2.setText("");
              }
              if (ShopHelper.isThanZore(messaggeBean.pushnums)){
                  tvMessage2.setText(messaggeBean.pushnums);
                  tvMessage2.setVisibility(View.VISIBLE);
              }else {
                  tvMessage2.setVisibility(View.GONE);
              }
          }else if ((messaggeBean.type.equals("order_type"))){
              tvDesc1.setText(messaggeBean.content);
              if (messaggeBean.lasttime!=null&&!messaggeBean.lasttime.equals("")){
                  tvTime1.setText(TimeUtil.stampToYears(Long.valueOf(messaggeBean.lasttime)*1000));

              }else {
                  tvTime1.setText("");
              }
              if (ShopHelper.isThanZore(messaggeBean.pushnums)){
                  tvMessage1.setText(messaggeBean.pushnums);
                  tvMessage1.setVisibility(View.VISIBLE);
              }else {
                  tvMessage1.setVisibility(View.GONE);
              }
          } else if (messaggeBean.type.equals("notice_type")){
              tvDesc.setText(messaggeBean.content);
              if (messaggeBean.lasttime!=null&&!messaggeBean.lasttime.equals("")){
                  tvTime.setText(TimeUtil.stampToYears(Long.valueOf(messaggeBean.lasttime)*1000));

              }else {
                  tvTime.setText("");
              }
              if (ShopHelper.isThanZore(messaggeBean.pushnums)){
                  tvMessage.setText(messaggeBean.pushnums);
                  tvMessage.setVisibility(View.VISIBLE);
              }else {
                  tvMessage.setVisibility(View.GONE);
              }
          }

        }

    }

    /**
     * 获取消息中心列表
     */
    private void getMessageList(){
        // Only a parsed response with a non-empty "list" array changes anything. An empty or
        // missing list leaves arrayList and the rows as they were, and malformed JSON is only
        // logged.
        String url = "https://www.shop.example/mobile/index.php?act=member_info&op=getMsgList";
        WebRequestHelper.post(url, RequestParamsPool.getLoginParams(myApplication.getLoginKey()), new MyAsyncHttpResponseHandler(this) {
            @Override
            public void onResponse(int statusCode, Header[] headers, ResponseData data, boolean parseOK) {
                String json = data.getJson();
                if (parseOK) {
                    try {
                        JSONObject  jsonObject=new JSONObject(json);
                        JSONArray jsonArray=jsonObject.optJSONArray("list");
                        if (jsonArray!=null&&jsonArray.length()>0){
                           arrayList.clear();
                           for (int i = 0; i < jsonArray.length(); i++) {
                               JSONObject object=jsonArray.optJSONObject(i);
                              // Each array element is turned back into a JSON string and converted
                              // to MessaggeBean by Gson.
                              MessaggeBean messaggeBean= GsonUtils.fromJson(object.toString(),MessaggeBean.class);
                              arrayList.add(messaggeBean);
                           }
                            setArrayList(arrayList);
                        }


                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }
}
