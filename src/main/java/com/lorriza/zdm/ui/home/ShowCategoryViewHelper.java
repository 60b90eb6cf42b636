/*
 * Implements HomeInterface for a category row with an empty setData, so binding changes nothing in
 * the holder.
 */
package com.lorriza.zdm.ui.home;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import com.lorriza.zdm.inter.HomeInterface;

import java.util.ArrayList;

public class ShowCategoryViewHelper implements HomeInterface {
    public Context context;
    public ArrayList<Object> arrayList = new ArrayList<>();

    public ShowCategoryViewHelper(Context context) {
        this.context = context;
    }

    @Override
    public void setData(Object data, RecyclerView.ViewHolder holder) {
    }
}
