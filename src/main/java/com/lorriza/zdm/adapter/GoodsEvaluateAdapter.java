/*
 * Shows goods reviews in a RecyclerView, each row with an avatar, reviewer name, converted time,
 * score, text and a horizontal strip of review images. setArrayList supplies a raw list whose
 * elements onBindViewHolder casts to GoodsEvaluateInfo. onCreateViewHolder inflates the row and
 * the ViewHolder looks its views up once. Each bind then fills those views and gives the nested
 * RecyclerView a new GoodEvaluateImageAdapter over that review's images.
 */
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

import com.lorriza.library.cache.MyImageLoader;
import com.lorriza.library.view.CircleImageView;
import com.lorriza.zdm.R;
import com.lorriza.zdm.bean.GoodsEvaluateInfo;
import com.lorriza.zdm.common.ShopHelper;

import java.util.ArrayList;

public class GoodsEvaluateAdapter extends RecyclerView.Adapter {

    public Context context;
    public LayoutInflater inflater;
    /**
     * Untyped list; any element that is not a GoodsEvaluateInfo makes the cast in onBindViewHolder
     * throw ClassCastException.
     */
    public ArrayList arrayList;


    public GoodsEvaluateAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);

    }

    /**
     * Only replaces the reference; getItemCount and binding read it directly.
     */
    public void setArrayList(ArrayList arrayList) {
        this.arrayList = arrayList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing the parent with false gives the row the parent's layout params without attaching
        // it, leaving attachment to RecyclerView.
        View view = inflater.inflate(R.layout.adapter_goods_evaluate, parent, false);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Each bind installs a new horizontal layout manager and an image adapter over the row's
        // pictures.
        ViewHolder viewHolder = ((ViewHolder)holder);
        GoodsEvaluateInfo info = (GoodsEvaluateInfo) arrayList.get(position);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        viewHolder.recyclerView.setLayoutManager(linearLayoutManager);
        // A null image list becomes an empty one, so the nested adapter always gets a list.
        GoodEvaluateImageAdapter evaluateImageAdapter = new GoodEvaluateImageAdapter(context,info.getGeval_image() == null ? new ArrayList() : info.getGeval_image());
        viewHolder.recyclerView.setAdapter(evaluateImageAdapter);
        MyImageLoader.displayDefaultImage(info.getMember_avatar(), viewHolder.circleImageView);
        viewHolder.tvNickName.setText(info.getGeval_frommembername());
        // The raw add time is passed through ShopHelper.LongChagngeTime before display.
        viewHolder.tvTime.setText(ShopHelper.LongChagngeTime(info.getGeval_addtime()));
        // A null score shows nothing; otherwise the unit is appended, so "5" becomes "5分".
        viewHolder.tvGood.setText(info.getGeval_scores() == null ? "" : info.getGeval_scores() + "分");
        viewHolder.tvEvaluateDetial.setText(info.getGeval_content());
    }

    @Override
    public int getItemCount() {
        // A list that was never set gives zero rows.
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
         * Looks each view up once per created holder, so binding does no findViewById calls.
         */
        public ViewHolder(View itemView) {
            super(itemView);
            circleImageView = (CircleImageView) itemView.findViewById(R.id.circleImage);
            recyclerView = (RecyclerView) itemView.findViewById(R.id.rvEvaluateImage);
            tvNickName = (TextView) itemView.findViewById(R.id.tv_nickname);
            tvTime = (TextView) itemView.findViewById(R.id.tv_time);
            tvGood = (TextView) itemView.findViewById(R.id.tv_good);
            tvEvaluateDetial = (TextView) itemView.findViewById(R.id.tv_evaluate_detial);
            rlZan = (RelativeLayout) itemView.findViewById(R.id.rl_zan);
            ivGood = (ImageView) itemView.findViewById(R.id.iv_good);
        }
    }
}
