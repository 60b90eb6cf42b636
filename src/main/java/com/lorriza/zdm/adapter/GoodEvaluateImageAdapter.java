/*
 * Feeds a RecyclerView one image cell per entry of arrayList and hands each entry to MyImageLoader
 * as the picture's address.
 */
package com.lorriza.zdm.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.lorriza.library.cache.MyImageLoader;
import com.lorriza.zdm.R;

import java.util.ArrayList;

/**
 * Horizontal row of the pictures of one evaluation; the list holds the picture URLs.
 */
public class GoodEvaluateImageAdapter extends RecyclerView.Adapter {

    public Context context;
    /**
     * A raw list read only through String.valueOf, so each element's toString becomes the URL; a
     * null element becomes the text "null".
     */
    public ArrayList arrayList;

    public GoodEvaluateImageAdapter(Context context, ArrayList arrayList) {
        this.context = context;
        this.arrayList = arrayList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.adapter_goods_evaluate_image, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Each bind starts a load for this position, replacing the image the recycled cell held.
        MyImageLoader.displayDefaultImage(String.valueOf(arrayList.get(position)), ((ViewHolder) holder).ivImage);
    }

    @Override
    public int getItemCount() {
        // A null list gives zero cells instead of failing.
        return arrayList == null ? 0 : arrayList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView ivImage;

        public ViewHolder(View itemView) {
            super(itemView);
            ivImage = (ImageView) itemView.findViewById(R.id.iv_evaluate_image);
        }
    }
}
