/*
 * Binds a list of FindMessageBean rows into a RecyclerView, each row showing title, content and an
 * optional formatted time. The owner creates the adapter with a Context, hands it a list through
 * setArrayList, then notifies the RecyclerView; until a list is set the adapter reports zero rows.
 */
package com.lorriza.zdm.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lorriza.library.toolbox.TimeUtil;
import com.lorriza.zdm.R;
import com.lorriza.zdm.bean.FindMessageBean;

import java.util.ArrayList;

/**
 * Rows of a plain message list (notices, order messages): title, text and time of each message.
 */
public class NoticeAdapter extends RecyclerView.Adapter {

    public Context context;
    public LayoutInflater inflater;
    public ArrayList<FindMessageBean> arrayList;

    public NoticeAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Only stores the reference and does not notify, so the RecyclerView redraws only after the
     * caller notifies the adapter; later changes to this same list show on the next bind.
     */
    public void setArrayList(ArrayList<FindMessageBean> arrayList) {
        this.arrayList = arrayList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = inflater.inflate(R.layout.adapter_notice_item, viewGroup, false);
        return new NoticeViewHold(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        // The cast holds because onCreateViewHolder only ever creates NoticeViewHold.
        NoticeViewHold holder = (NoticeViewHold) viewHolder;
        FindMessageBean bean = arrayList.get(i);
        holder.tvTitle.setText(bean.title);
        holder.tvContent.setText(bean.content);
        // lasttime is in seconds; it is multiplied by 1000 for a millisecond stamp.
        if (bean.lasttime != null && !bean.lasttime.equals("")) {
            // Set back to VISIBLE because a recycled holder may still be GONE from an earlier row;
            // for example "120" becomes 120000 ms before formatting, and a non-numeric value makes
            // Long.valueOf throw NumberFormatException.
            holder.tvTime.setVisibility(View.VISIBLE);
            holder.tvTime.setText(TimeUtil.stampToDate(Long.valueOf(bean.lasttime) * 1000L));
        } else {
            holder.tvTime.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return arrayList == null ? 0 : arrayList.size();
    }

    public class NoticeViewHold extends RecyclerView.ViewHolder {

        public TextView tvTitle;
        public TextView tvContent;
        public TextView tvTime;

        public NoticeViewHold(View itemView) {
            super(itemView);
            tvTitle = itemView.findViewById(R.id.tv_title);
            tvContent = itemView.findViewById(R.id.tv_content);
            tvTime = itemView.findViewById(R.id.tv_time);
        }
    }
}
