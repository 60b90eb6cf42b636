/*
 * Lists UserModel entries in a RecyclerView with one row layout showing avatar, nickname, note
 * count and fan count. Tapping a row returns that user to the hosting activity as the "data" extra
 * with RESULT_OK and finishes the activity, so the context must be an Activity.
 */
package com.lorriza.zdm.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.shuyu.textutillib.model.UserModel;
import com.lorriza.library.cache.MyImageLoader;
import com.lorriza.library.view.CircleImageView;
import com.lorriza.zdm.R;

import java.util.ArrayList;

public class FriendAdapter extends RecyclerView.Adapter {

    public Context context;
    /**
     * Raw list whose elements must be UserModel objects. It starts empty so getItemCount works
     * before setList is called.
     */
    public ArrayList arrayList = new ArrayList();
    public LayoutInflater inflater;

    public FriendAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Replaces the list reference without notifying the RecyclerView.
     */
    public void setList(ArrayList arrayList) {
        this.arrayList = arrayList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = inflater.inflate(R.layout.adapter_friend_item, viewGroup, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        ViewHolder holder = (ViewHolder) viewHolder;
        // Final so the click listener returns the user bound at this position.
        final UserModel userModel = (UserModel) arrayList.get(i);
        holder.rlItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ends a pick flow. The casts require the context to be an Activity, and the
                // result goes to whichever screen started it for a result.
                Intent intent = new Intent();
                intent.putExtra("data", userModel);
                ((Activity) context).setResult(Activity.RESULT_OK, intent);
                ((Activity) context).finish();
            }
        });
        MyImageLoader.displayDefaultImage(userModel.member_avatar, holder.circleImageView);
        holder.tvNickName.setText(userModel.member_nickname);
        // Counts are appended directly after the labels; a member_fans_count of 12 shows as
        // "粉丝12".
        holder.tvNote.setText("笔记" + userModel.member_note_count);
        holder.tvFans.setText("粉丝" + userModel.member_fans_count);
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder{

        public CircleImageView circleImageView;
        public TextView tvNickName;
        public TextView tvFans;
        public TextView tvNote;
        public TextView tvRight;
        public RelativeLayout rlItem;

        public ViewHolder(View itemView) {
            super(itemView);
            circleImageView = itemView.findViewById(R.id.circleImage);
            tvNickName = itemView.findViewById(R.id.tv_nickname);
            tvFans = itemView.findViewById(R.id.tv_fans);
            tvNote = itemView.findViewById(R.id.tv_note);
            tvRight = itemView.findViewById(R.id.tv_right);
            rlItem = itemView.findViewById(R.id.rl_item);
        }
    }
}
