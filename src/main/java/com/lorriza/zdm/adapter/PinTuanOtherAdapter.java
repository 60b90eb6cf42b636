/*
 * Reports zero rows, so RecyclerView never asks it to create or bind a view. The constructor keeps
 * no context, create returns null and bind does nothing.
 */
package com.lorriza.zdm.adapter;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class PinTuanOtherAdapter extends RecyclerView.Adapter {
    public PinTuanOtherAdapter(Context context){}
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return null;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

    }

    @Override
    public int getItemCount() {
        return 0;
    }
}
