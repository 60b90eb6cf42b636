/*
 * Lists goods parameters parsed from the JSON string in the goods_attr intent extra. onCreate
 * registers this activity with the shared MyExceptionHandler, wires an XListView with pull-to-load
 * and pull-to-refresh turned off to a GoodsParamListViewAdapter, and passes the extra to getData.
 * getData flattens each nested object into one display string and hands the list to the adapter.
 * Tapping the back image finishes the activity.
 */
package com.lorriza.zdm.ui.type;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.lorriza.zdm.R;
import com.lorriza.zdm.adapter.GoodsParamListViewAdapter;
import com.lorriza.zdm.common.MyExceptionHandler;
import com.lorriza.zdm.custom.XListView;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class GoodsParamActivity extends Activity implements View.OnClickListener{

    private GoodsParamListViewAdapter adapter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.goods_param_view);
        MyExceptionHandler.getInstance().setContext(this);
/**
 * 接受参数attr取得商品参数
 */
        String attr = getIntent().getStringExtra("goods_attr");


        XListView listView = (XListView)findViewById(R.id.listViewID);
        ImageView imageView = (ImageView)findViewById(R.id.imageBack);

        adapter = new GoodsParamListViewAdapter(this);
        listView.setAdapter(adapter);
        listView.setPullLoadEnable(false);
        listView.setPullRefreshEnable(false);
        imageView.setOnClickListener(this);
        getData(attr);
    }

    /**
     * Parsing is skipped when the extra is missing, empty or the literal text null; a
     * JSONException is caught before setLists, so the adapter is left untouched.
     */
    public void getData(String attr)
    {
        if(attr != null && !attr.equals("") && !attr.equals("null")) {

            try {
                JSONObject jsonObject = new JSONObject(attr);
                Iterator<?> iterator = jsonObject.keys();
                ArrayList<String> arrayList = new ArrayList<>();
                while (iterator.hasNext()) {
                    String k = iterator.next().toString();
                    // Each top-level value is read as a string and parsed again, so every value
                    // must itself be a JSON object; one that is not throws and aborts the whole
                    // list.
                    JSONObject kValueJson = new JSONObject(jsonObject.getString(k));
                    Iterator<?> i = kValueJson.keys();
                    ArrayList<String> arrayList1 = new ArrayList<>();
                    while (i.hasNext()) {
                        String vk = i.next().toString();
                        arrayList1.add(kValueJson.getString(vk));
                    }
                    // Join the values in reverse order with full-width colons
                    String str = "";
                    for (int m = arrayList1.size() - 1; m >= 0; m--) {
                        str += "："+arrayList1.get(m);
                    }
                    // Removes the leading colon left by the loop; inner values read as a then b
                    // give b：a, and an empty inner object gives an empty string.
                    str =str.replaceFirst("：","");
                    arrayList.add(str);
                }
                adapter.setLists(arrayList);
                adapter.notifyDataSetChanged();

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

    }

    @Override
    public void onClick(View view) {
        if(view.getId() == R.id.imageBack)
        {
            finish();
        }
    }
}
