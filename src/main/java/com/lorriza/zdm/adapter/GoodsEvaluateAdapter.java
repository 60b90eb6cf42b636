package com.lorriza.zdm.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lorriza.library.view.CircleImageView;
import com.lorriza.zdm.R;

import java.util.ArrayList;

/**
 * Adapter for evaluation rows. Its item count follows arrayList, which may be null until
 * setArrayList is called, giving zero rows.
 */
public class GoodsEvaluateAdapter extends RecyclerView.Adapter {

    public Context context;
    public LayoutInflater inflater;
    public ArrayList arrayList;


    public GoodsEvaluateAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);

    }

    /**
     * The adapter is not notified here; the caller must refresh it after replacing the list.
     */
    public void setArrayList(ArrayList arrayList) {
        this.arrayList = arrayList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.adapter_goods_evaluate, parent, false);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Each bind installs a new horizontal layout manager and a new image adapter with an empty
        // list, so the nested image row never shows items and the row's data is not read.
        ViewHolder viewHolder = ((ViewHolder)holder);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        viewHolder.recyclerView.setLayoutManager(linearLayoutManager);
        GoodEvaluateImageAdapter evaluateImageAdapter = new GoodEvaluateImageAdapter(context,new ArrayList());
        viewHolder.recyclerView.setAdapter(evaluateImageAdapter);
    }

    @Override
    public int getItemCount() {
        return arrayList == null ? 0 : arrayList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public CircleImageView circleImageView;
        public RecyclerView recyclerView;
        public TextView tvNickName;
        public TextView tvTime;
        public TextView tvGood;
        public TextView tvEvaluateDetial;
        public RelativeLayout rlZan;
        public ImageView ivGood;


        /**
         * Only the base view is stored; the field views are never looked up here, so they remain
         * null.
         */
        public ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
