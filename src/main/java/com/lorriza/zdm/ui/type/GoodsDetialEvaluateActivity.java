/*
 * Shows a goods evaluation screen: onCreate inflates the layout, and initView binds the image,
 * price and detail views and attaches a GoodsEvaluateAdapter to a RecyclerView.
 */
package com.lorriza.zdm.ui.type;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lorriza.zdm.BaseActivity;
import com.lorriza.zdm.R;
import com.lorriza.zdm.adapter.GoodsEvaluateAdapter;

public class GoodsDetialEvaluateActivity extends BaseActivity {

    public RecyclerView recyclerView = null;
    public ImageView ivGoodsImage = null;
    public TextView tvPrice = null;
    private TextView tvDetail = null;
    public TextView tvTotalPeople = null;
    public GoodsEvaluateAdapter adapter = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goods_detial_evalute);
        initView();
    }

    /**
     * Must run after setContentView, because each findViewById searches the inflated layout; the
     * adapter gets this activity as its context.
     */
    public void initView()
    {
        recyclerView = (RecyclerView) findViewById(com.yindamen.ydm.R.id.recycleview);
        ivGoodsImage = (ImageView) findViewById(R.id.iv_goods_image);
        tvPrice = (TextView) findViewById(R.id.tv_price);
        tvDetail = (TextView) findViewById(R.id.tv_detial);
        adapter = new GoodsEvaluateAdapter(this);
        // LinearLayoutManager defaults to vertical orientation, so evaluations scroll as a single
        // column.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
    }
}
