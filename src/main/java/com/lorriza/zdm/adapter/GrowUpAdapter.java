/*
 * Shows MyGrowBean records in a RecyclerView, each as its description, its points prefixed with
 * "+", and its add time formatted by Utils.timeToDate. The caller supplies the list through
 * setArrayList, which keeps it by reference, and must notify the adapter itself; until a list is
 * set, getItemCount reports 0.
 */
package com.lorriza.zdm.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lorriza.library.toolbox.Utils;
import com.lorriza.zdm.R;
import com.lorriza.zdm.bean.MyGrowBean;

import java.util.ArrayList;

public class GrowUpAdapter extends RecyclerView.Adapter {
    public Context context;
    public LayoutInflater inflater;
    public ArrayList arrayList;

    public GrowUpAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    public void setArrayList(ArrayList list) {
        this.arrayList = list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated against the parent without attaching, because RecyclerView attaches item views
        // itself.
        View view = inflater.inflate(R.layout.adapter_grow_up_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        // The untyped list is cast per item, so every element must be a MyGrowBean or binding
        // throws ClassCastException; for exp_points 20 the data column reads "+20".
        MyGrowBean bean = (MyGrowBean) arrayList.get(position);
        viewHolder.tvType.setText(bean.exp_desc);
        viewHolder.tvData.setText("+"+bean.exp_points);
        viewHolder.tvTime.setText(Utils.timeToDate(bean.exp_addtime));
    }

    @Override
    public int getItemCount() {
        return arrayList == null ? 0 : arrayList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView tvType;
        public TextView tvTime;
        public TextView tvData;

        public ViewHolder(View itemView) {
            super(itemView);
            tvType = (TextView) itemView.findViewById(R.id.tv_type);
            tvTime = (TextView) itemView.findViewById(R.id.tv_time);
            tvData = (TextView) itemView.findViewById(R.id.tv_data);
        }
    }
}
