/*
 * Fetches the member's browse history into browseList, which the adapter reads by reference, so
 * each reload clears and refills that same list and then notifies the adapter. The header's right
 * text toggles edit mode, which shows the bottom bar and tells the adapter to show select marks.
 * Select-all sets the flag on every item, and the adapter calls back through setAllSelect to keep
 * the select-all icon in step. Delete gathers the selected goods ids, posts them, and reloads the
 * whole list on success.
 */
package com.lorriza.zdm.ui.type;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.lorriza.library.net.MyAsyncHttpResponseHandler;
import com.lorriza.library.net.RequestParamsPool;
import com.lorriza.library.net.WebRequestHelper;
import com.lorriza.zdm.BaseActivity;
import com.lorriza.zdm.R;
import com.lorriza.zdm.adapter.GoodsBrowseListViewAdapter;
import com.lorriza.zdm.bean.GoodsList;
import com.lorriza.zdm.common.MyShopApplication;
import com.lorriza.zdm.common.ShopHelper;
import com.lorriza.zdm.http.ResponseData;

import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的足迹: the goods the member has looked at (act=member_goodsbrowse&op=browse_list,
 * datas.goodsbrowse_list). "编辑" shows select marks; the chosen ones are removed with
 * op=browse_clearall (goods_id[i]).
 */
public class GoodsBrowseActivity extends BaseActivity {

    /**
     * The application object supplies the login key sent with each request.
     */
    private MyShopApplication myApplication;
    private GoodsBrowseListViewAdapter adapter;
    /**
     * The adapter holds this same instance, so only its contents are ever replaced, never the list
     * itself.
     */
    private ArrayList<GoodsList> browseList = new ArrayList<GoodsList>();
    private LinearLayout llEdit;
    private ImageView ivSelectAll;
    private TextView tvNoData;
    /**
     * Starts false, matching the initial "编辑" text; each tap on that text flips it.
     */
    private boolean isEdit = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goods_browse);
        setCommonHeader("我的足迹");
        myApplication = (MyShopApplication) getApplicationContext();

        ListView lvBrowse = (ListView) findViewById(R.id.lvGoodsBrowse);
        llEdit = (LinearLayout) findViewById(R.id.llBrowseEdit);
        ivSelectAll = (ImageView) findViewById(R.id.ivBrowseSelectAll);
        tvNoData = (TextView) findViewById(R.id.tvBrowseNoData);
        Button btnDelete = (Button) findViewById(R.id.btnBrowseDelete);

        adapter = new GoodsBrowseListViewAdapter(this);
        // The adapter reads this list directly, which is why loadBrowseList uses clear and addAll
        // rather than assigning a new list.
        adapter.setlist(browseList);
        adapter.setSelectGoodsLister(new GoodsBrowseListViewAdapter.SlectGoodsListern() {
            @Override
            public void setAllSelect(boolean isselect) {
                // Lets the adapter set the select-all icon to match the state it reports.
                ivSelectAll.setSelected(isselect);
            }
        });
        lvBrowse.setAdapter(adapter);

        setRithtTextListen("编辑", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Leaving edit mode does not clear the items' is_select flags, so earlier
                // selections are still there the next time edit mode opens.
                isEdit = !isEdit;
                ((TextView) v).setText(isEdit ? "完成" : "编辑");
                llEdit.setVisibility(isEdit ? View.VISIBLE : View.GONE);
                adapter.setSelect(isEdit);
                adapter.notifyDataSetChanged();
            }
        });
        findViewById(R.id.llBrowseSelectAll).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The icon's current state decides the new one, and that value is then written to
                // every item.
                boolean select = !ivSelectAll.isSelected();
                ivSelectAll.setSelected(select);
                for (GoodsList goods : browseList) {
                    goods.setIs_select(select);
                }
                adapter.notifyDataSetChanged();
            }
        });
        btnDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteSelected();
            }
        });
        loadBrowseList();
    }

    private void loadBrowseList() {
        WebRequestHelper.post("https://www.shop.example/mobile/index.php?act=member_goodsbrowse&op=browse_list",
                RequestParamsPool.getLoginParams(myApplication.getLoginKey()), new MyAsyncHttpResponseHandler(this) {
                    @Override
                    public void onResponse(int statusCode, Header[] headers, ResponseData response, boolean isSuccess) {
                        String json = response.getJson();
                        if (isSuccess) {
                            browseList.clear();
                            try {
                                // getString throws when goodsbrowse_list is missing; the exception
                                // is caught and the list stays empty after the clear above.
                                browseList.addAll(GoodsList.newInstanceList(new JSONObject(json).getString("goodsbrowse_list")));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            // The icon is reset on every reload, including the one that follows a
                            // delete.
                            ivSelectAll.setSelected(false);
                            adapter.notifyDataSetChanged();
                            // The no-data label also appears when parsing failed and left the list
                            // empty.
                            tvNoData.setVisibility(browseList.isEmpty() ? View.VISIBLE : View.GONE);
                        } else {
                            // On failure the current list and views are kept unchanged.
                            ShopHelper.showApiError(GoodsBrowseActivity.this, json);
                        }
                    }
                });
    }

    /**
     * Collects the ids of the selected items. For example, with A, B and C loaded and B and C
     * selected, it sends [B, C].
     */
    private void deleteSelected() {
        ArrayList<String> ids = new ArrayList<String>();
        for (GoodsList goods : browseList) {
            if (goods.getIs_select()) {
                ids.add(goods.getGoods_id());
            }
        }
        // No request is sent when nothing is selected.
        if (ids.isEmpty()) {
            Toast.makeText(this, "请选择要删除的商品", Toast.LENGTH_SHORT).show();
            return;
        }
        WebRequestHelper.post("https://www.shop.example/mobile/index.php?act=member_goodsbrowse&op=browse_clearall",
                RequestParamsPool.getClearBrowse(myApplication.getLoginKey(), ids), new MyAsyncHttpResponseHandler(this) {
                    @Override
                    public void onResponse(int statusCode, Header[] headers, ResponseData response, boolean isSuccess) {
                        if (isSuccess) {
                            Toast.makeText(GoodsBrowseActivity.this, "删除成功", Toast.LENGTH_SHORT).show();
                            // The whole list is fetched again rather than removing items locally,
                            // so the screen shows what the server now holds.
                            loadBrowseList();
                        } else {
                            ShopHelper.showApiError(GoodsBrowseActivity.this, response.getJson());
                        }
                    }
                });
    }
}
