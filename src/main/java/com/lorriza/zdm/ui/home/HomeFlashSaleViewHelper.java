/*
 * Fills a flash-sale row of the home list by laying a list of goods out in a horizontal
 * RecyclerView backed by GallyGoodsAdapter.
 */
package com.lorriza.zdm.ui.home;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lorriza.zdm.adapter.GallyGoodsAdapter;
import com.lorriza.zdm.adapter.HomeLabsAdapter;
import com.lorriza.zdm.inter.HomeInterface;

import java.util.ArrayList;

public class HomeFlashSaleViewHelper implements HomeInterface {
    public Context context;

    public HomeFlashSaleViewHelper(Context context) {
        this.context = context;
    }

    @Override
    public void setData(Object values, RecyclerView.ViewHolder shareSource) {
        // A null or empty list leaves the holder untouched, so a recycled holder keeps the adapter
        // it had before.
        if (values != null) {
            ArrayList arrayBeans = (ArrayList) values;
            if (arrayBeans.size() > 0) {
                // shareSource must be a FalseSaleHolder. The cast happens only after the list is
                // known to be non-empty.
                HomeLabsAdapter.FalseSaleHolder falseSaleHolder = (HomeLabsAdapter.FalseSaleHolder) shareSource;
                // Each bind creates a new layout manager and a new adapter rather than reusing the
                // old ones.
                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
                linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                falseSaleHolder.recyclerView.setLayoutManager(linearLayoutManager);
                GallyGoodsAdapter gallyGoodsAdapter = new GallyGoodsAdapter(context, arrayBeans);
                falseSaleHolder.recyclerView.setAdapter(gallyGoodsAdapter);
            }
        }
    }
}
