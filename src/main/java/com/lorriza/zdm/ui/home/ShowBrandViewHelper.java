/*
 * Binds a brand row by making a fresh HomeBrandAdapter on each bind, giving it the data list, and
 * setting it on the holder's gridView.
 */
package com.lorriza.zdm.ui.home;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import com.lorriza.zdm.adapter.HomeLabsAdapter;
import com.lorriza.zdm.inter.HomeInterface;

import java.util.ArrayList;

public class ShowBrandViewHelper implements HomeInterface {

    public Context context;
    public ArrayList<Object> arrayList = new ArrayList<>();
    public ShowBrandViewHelper(Context context) {
        this.context = context;
    }

    @Override
    public void setData(Object data, RecyclerView.ViewHolder holder) {
        HomeLabsAdapter.BrandHolder adViewHolder = (HomeLabsAdapter.BrandHolder) holder;
        HomeBrandAdapter homeBrandAdapter = new HomeBrandAdapter(context);
        // data must be an ArrayList; the field is replaced by the latest list on each bind.
        arrayList = (ArrayList<Object>) data;
        homeBrandAdapter.setList(arrayList);
        adViewHolder.gridView.setAdapter(homeBrandAdapter);
    }
}
