/*
 * Shows a two-column grid of goods under the header "特卖". onCreate replaces the default list with
 * the "list" parcelable extra, and init then builds the grid with HomeHotSalesGridAdpter, passing
 * "nohasmore" as its third argument.
 */
package com.lorriza.zdm.ui.home;

import android.content.Intent;
import android.os.Bundle;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lorriza.zdm.BaseActivity;
import com.lorriza.zdm.R;
import com.lorriza.zdm.adapter.HomeHotSalesGridAdpter;

import java.util.ArrayList;

/**
 * 更多 显示商品列表
 */
public class GoodListActity extends BaseActivity {
    public RecyclerView recyclerView;
    /**
     * Replaced by the "list" extra, which is null when the intent does not carry it.
     */
    public ArrayList arrayList=new ArrayList();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goodlist);
        setCommonHeader("特卖");
        Intent intent=getIntent();
        if (null!=intent){
            arrayList=intent.getParcelableArrayListExtra("list");
        }
        init();
    }
    public void init(){
        recyclerView=(RecyclerView)findViewById(com.yindamen.ydm.R.id.recycleview);
        // Span count 2 gives two goods per row.
        GridLayoutManager gridLayoutManager=new GridLayoutManager(this,2);
        recyclerView.setLayoutManager(gridLayoutManager);
        HomeHotSalesGridAdpter homeHotSalesGridAdpter=new HomeHotSalesGridAdpter(this,arrayList,"nohasmore");
        recyclerView.setAdapter(homeHotSalesGridAdpter);
    }
}
