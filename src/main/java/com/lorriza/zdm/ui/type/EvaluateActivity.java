/*
 * Loads the goods of one order, gives each goods an inflated row, and on submit collects every
 * row's rating and comment into a form map posted in a single request. loadGoods fills recIds and
 * rows at the same indexes, and putReviews reads them back by index, so the two lists must always
 * change together. Submit stays disabled until a load produces at least one row, and is disabled
 * again while a save is running. A subclass changes the flow through the five string fields and by
 * overriding showGoods and putReviews.
 */
package com.lorriza.zdm.ui.type;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.lorriza.library.cache.MyImageLoader;
import com.lorriza.library.net.MyAsyncHttpResponseHandler;
import com.lorriza.library.net.RequestParamsPool;
import com.lorriza.library.net.WebRequestHelper;
import com.lorriza.zdm.BaseActivity;
import com.lorriza.zdm.R;
import com.lorriza.zdm.common.ShopHelper;
import com.lorriza.zdm.http.ResponseData;

import java.util.ArrayList;
import java.util.HashMap;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 评价订单: reviews each goods of a finished order (extra "order_id") with 1-5 stars and a comment,
 * optionally without the member's name, sent in one request as goods[rec_id][score|comment|anony].
 * EvaluateAddActivity adds a second comment to the reviews on the same screen.
 */
public class EvaluateActivity extends BaseActivity {

    /** The title, the ops that load the goods and save the form, the goods' list and the toast once saved. */
    String title = "评价订单", loadOp = "index", saveOp = "save", listName = "order_goods", done = "评价成功";
    /**
     * Sent with both the load and the save request; it is null when the intent carries no
     * "order_id" extra.
     */
    private String orderId;
    private TextView tvStoreName;
    private LinearLayout llGoods;
    private CheckBox cbAnony;
    private Button btnSubmit;
    /** One per goods row: its id (rec_id) and the row's views. */
    ArrayList<String> recIds = new ArrayList<String>();
    /**
     * rows.get(i) is the row for recIds.get(i); loadGoods clears and refills both lists together.
     */
    ArrayList<View> rows = new ArrayList<View>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_evaluate);
        setCommonHeader(title);
        // Read here, before loadGoods runs, because that request sends it.
        orderId = getIntent().getStringExtra("order_id");
        tvStoreName = (TextView) findViewById(R.id.tv_store_name);
        llGoods = (LinearLayout) findViewById(R.id.ll_goods);
        cbAnony = (CheckBox) findViewById(R.id.cb_anony);
        btnSubmit = (Button) findViewById(R.id.btn_submit);
        // Kept off until the load callback has built rows, so an empty form cannot be submitted.
        btnSubmit.setEnabled(false);
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
        loadGoods();
    }

    private void loadGoods() {
        // The dialog is dismissed first in the callback, on the success path and the failure path
        // alike.
        showDialog();
        WebRequestHelper.post("https://www.shop.example/mobile/index.php?act=member_evaluate&op=" + loadOp,
                RequestParamsPool.getOrderFinishParams(myApplication.getLoginKey(), orderId),
                new MyAsyncHttpResponseHandler(this) {
                    @Override
                    public void onResponse(int statusCode, Header[] headers, ResponseData responseData, boolean success) {
                        dismissDialog();
                        String json = responseData.getJson();
                        // On failure the error is shown and any rows already on screen are left as
                        // they are.
                        if (!success) {
                            ShopHelper.showApiError(EvaluateActivity.this, json);
                            return;
                        }
                        try {
                            JSONObject datas = new JSONObject(json);
                            // store_info is optional; when it is absent the store name is not set.
                            JSONObject store = datas.optJSONObject("store_info");
                            if (store != null) {
                                tvStoreName.setText(store.optString("store_name"));
                            }
                            // listName lets a subclass read a different array. A missing array
                            // makes the loop run zero times, so Submit stays disabled.
                            JSONArray goods = datas.optJSONArray(listName);
                            // The views and both lists are cleared together, so a repeated load
                            // neither duplicates rows nor shifts their indexes.
                            llGoods.removeAllViews();
                            recIds.clear();
                            rows.clear();
                            LayoutInflater inflater = LayoutInflater.from(EvaluateActivity.this);
                            for (int i = 0; goods != null && i < goods.length(); i++) {
                                JSONObject item = goods.getJSONObject(i);
                                // llGoods is passed only to get the right layout params;
                                // attachToRoot is false, so the row is added explicitly on the
                                // next line.
                                View row = inflater.inflate(R.layout.listview_evaluate_goods_item, llGoods, false);
                                llGoods.addView(row);
                                // The id returned by the overridable showGoods becomes the key
                                // under which putReviews sends this row.
                                recIds.add(showGoods(row, item));
                                rows.add(row);
                            }
                            btnSubmit.setEnabled(!rows.isEmpty());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /** Shows a goods in its row; returns the id its review is sent under. */
    String showGoods(View row, JSONObject item) {
        MyImageLoader.displayDefaultImage(item.optString("goods_image_url"), (ImageView) row.findViewById(R.id.iv_goods));
        ((TextView) row.findViewById(R.id.tv_goods_name)).setText(item.optString("goods_name"));
        // A first review has no earlier comment to show; the subclass fills this view instead.
        row.findViewById(R.id.tv_old_comment).setVisibility(View.GONE);
        return item.optString("rec_id");
    }

    /** Puts each row's review in map; false, with a toast, while one is missing. */
    boolean putReviews(HashMap<String, String> map) {
        // A single anonymity flag is copied to every goods.
        String anony = cbAnony.isChecked() ? "1" : "0";
        for (int i = 0; i < rows.size(); i++) {
            View row = rows.get(i);
            // The rating is rounded to a whole score. For example, 3.5 becomes 4, and 0.4 becomes
            // 0, which is then rejected.
            int score = Math.round(((RatingBar) row.findViewById(R.id.rb_score)).getRating());
            // The method stops at the first unrated row. Entries already put for earlier rows stay
            // in the map, but submit drops that map without sending it.
            if (score < 1) {
                Toast.makeText(this, "请为每件商品打分", Toast.LENGTH_SHORT).show();
                return false;
            }
            // An empty comment is still sent, because only the score is required.
            String comment = ((EditText) row.findViewById(R.id.et_comment)).getText().toString().trim();
            String recId = recIds.get(i);
            // For rec_id 12 and score 4, this puts "goods[12][score]" = "4".
            map.put("goods[" + recId + "][score]", String.valueOf(score));
            map.put("goods[" + recId + "][comment]", comment);
            map.put("goods[" + recId + "][anony]", anony);
        }
        return true;
    }

    /**
     * Builds the form, validates it through putReviews, then posts it.
     */
    private void submit() {
        HashMap<String, String> map = new HashMap<String, String>();
        // key and order_id go in first, and EvaluateAddActivity.putReviews counts on exactly these
        // two entries.
        map.put("key", myApplication.getLoginKey());
        map.put("order_id", orderId);
        // When validation fails nothing is sent and the button stays enabled.
        if (!putReviews(map)) {
            return;
        }
        // Disabled so that a second tap cannot send the form twice while the request runs; it is
        // enabled again only on failure.
        btnSubmit.setEnabled(false);
        showDialog();
        WebRequestHelper.post("https://www.shop.example/mobile/index.php?act=member_evaluate&op=" + saveOp,
                RequestParamsPool.getEvaluateParams(map), new MyAsyncHttpResponseHandler(this) {
                    @Override
                    public void onResponse(int statusCode, Header[] headers, ResponseData responseData, boolean success) {
                        dismissDialog();
                        if (success) {
                            Toast.makeText(EvaluateActivity.this, done, Toast.LENGTH_SHORT).show();
                            // On success the screen closes, so the same order is not submitted
                            // again from here.
                            finish();
                        } else {
                            btnSubmit.setEnabled(true);
                            ShopHelper.showApiError(EvaluateActivity.this, responseData.getJson());
                        }
                    }
                });
    }
}
