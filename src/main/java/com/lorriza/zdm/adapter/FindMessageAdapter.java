/*
 * Shows a list of message beans in a RecyclerView, using one of three row layouts chosen from each
 * bean's type string. getItemViewType maps that string to one of four integer codes.
 * onCreateViewHolder inflates the matching layout and holder; the about and release codes share
 * one layout and holder class. onBindViewHolder fills the views and sets a row click handler that
 * opens a post detail screen or the current member's fans list, depending on the bean's act_type.
 * Data comes in through setArrayList, and the itemTyep field is rewritten by every getItemViewType
 * call.
 */
package com.lorriza.zdm.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lorriza.library.cache.MyImageLoader;
import com.lorriza.library.toolbox.TimeUtil;
import com.lorriza.library.view.CircleImageView;
import com.lorriza.zdm.R;
import com.lorriza.zdm.bean.FindMessageBean;
import com.lorriza.zdm.common.MyShopApplication;
import com.lorriza.zdm.ui.find.MyFansActivity;
import com.lorriza.zdm.ui.find.TieZiDetialActivity;

import java.util.ArrayList;

public class FindMessageAdapter extends RecyclerView.Adapter {

    public Context context;
    public LayoutInflater inflater;
    public ArrayList<FindMessageBean> arrayList;
    /**
     * View type codes returned by getItemViewType and compared in both onCreateViewHolder and
     * onBindViewHolder, so the three methods must agree on these values.
     */
    public int REPLY_TYPE = 1;
    public int AITE_TYPE = 2;
    public int ABOUT_TYPE = 3;
    public int RELRASE_TYPE = 4;
    /**
     * Scratch value holding only the type most recently computed by getItemViewType; no other
     * method reads it.
     */
    public int itemTyep;
    /**
     * Used only to read the current member ID when a FocusUser row is clicked.
     */
    public MyShopApplication myShopApplication = null;

    public FindMessageAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        // The cast requires the application context to be a MyShopApplication, otherwise
        // construction throws ClassCastException.
        myShopApplication = (MyShopApplication) context.getApplicationContext();
    }

    /**
     * Stores the caller's list by reference and does not notify the RecyclerView, so the caller
     * must trigger a refresh after changing it.
     */
    public void setArrayList(ArrayList<FindMessageBean> arrayList) {
        this.arrayList = arrayList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        RecyclerView.ViewHolder viewHolder = null;
        // Layout choice: reply rows use type2, @ rows use type3, and both about and release rows
        // use type1 with the same holder class.
        if (i == REPLY_TYPE) {
            View view = inflater.inflate(R.layout.adapter_find_message_type2,viewGroup,false);
            viewHolder = new ReplayViewHold(view);
        } else if (i == AITE_TYPE) {
            View view = inflater.inflate(R.layout.adapter_find_message_type3,viewGroup,false);
            viewHolder = new AiTeViewHold(view);
        } else if (i == ABOUT_TYPE) {
            View view = inflater.inflate(R.layout.adapter_find_message_type1,viewGroup,false);
            viewHolder = new AboutViewHold(view);
        } else if (i==RELRASE_TYPE){
            View view = inflater.inflate(R.layout.adapter_find_message_type1,viewGroup,false);
            viewHolder = new AboutViewHold(view);
        }

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        // Recomputes the type from the bean so the cast below matches the holder created for this
        // position.
        int itemViewType = getItemViewType(i);
        FindMessageBean findMessageBean = arrayList.get(i);
        if (itemViewType == REPLY_TYPE) {
            ReplayViewHold replayViewHold = (ReplayViewHold) viewHolder;
        } else if (itemViewType == AITE_TYPE) {
            AiTeViewHold aiTeViewHold = (AiTeViewHold) viewHolder;
            aiTeViewHold.tvName.setText(findMessageBean.title);
            MyImageLoader.displayDefaultImage(findMessageBean.by_member_avatar,aiTeViewHold.circleImageView);
            aiTeViewHold.tvTitle.setText(findMessageBean.note_title);
            aiTeViewHold.tvContent.setText(findMessageBean.note_content);
            MyImageLoader.displayDefaultImage(findMessageBean.note_pic,aiTeViewHold.ivPic);
            // lasttime is a seconds timestamp held as a string, so it is scaled to milliseconds;
            // for example "120" becomes 120000. Long.valueOf throws on non-numeric text. The else
            // branch hides the time, and recycled holders need that reset.
            if (findMessageBean.lasttime != null && !findMessageBean.lasttime.equals("")) {
                aiTeViewHold.tvTime.setVisibility(View.VISIBLE);
                aiTeViewHold.tvTime.setText(TimeUtil.stampToDate(Long.valueOf(findMessageBean.lasttime) * 1000L));
            } else {
                aiTeViewHold.tvTime.setVisibility(View.GONE);
            }
            aiTeViewHold.tvFrom.setText(findMessageBean.to_member_name);
            // The listener is replaced on every bind, so a recycled row always acts on its current
            // bean; only act_type "nodeAt" navigates, passing rid as the "id" extra.
            aiTeViewHold.rlItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (findMessageBean.act_type.equals("nodeAt")) {
                        Intent intent = new Intent(context,TieZiDetialActivity.class);
                        intent.putExtra("id",findMessageBean.rid);
                        context.startActivity(intent);
                    }
                }
            });
        } else if (itemViewType == ABOUT_TYPE||itemViewType==RELRASE_TYPE) {
            AboutViewHold aboutViewHold = (AboutViewHold) viewHolder;
            MyImageLoader.displayDefaultImage(findMessageBean.by_member_avatar,aboutViewHold.circleImageView);
            if (findMessageBean.lasttime != null && !findMessageBean.lasttime.equals("")) {
                aboutViewHold.tvTime.setVisibility(View.VISIBLE);
                aboutViewHold.tvTime.setText(TimeUtil.stampToDate(Long.valueOf(findMessageBean.lasttime) * 1000L));
            } else {
                aboutViewHold.tvTime.setVisibility(View.GONE);
            }
            aboutViewHold.tvTitle.setText(findMessageBean.title);
            aboutViewHold.rlItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // FocusUser opens the fans list of the logged-in member, not of the bean's
                    // member. addNode opens the post detail by rid. Any other act_type ignores the
                    // click.
                    if (findMessageBean.act_type.equals("FocusUser")) {
                        Bundle bundle = new Bundle();
                        bundle.putString("type", "myfans");
                        bundle.putString("member_id", myShopApplication.getMemberID());
                        MyFansActivity.startMyFansActivity(context, bundle);
                    }else if (findMessageBean.act_type.equals("addNode")){
                        Intent intent = new Intent(context,TieZiDetialActivity.class);
                        intent.putExtra("id",findMessageBean.rid);
                        context.startActivity(intent);
                    }
                }
            });
        }

    }

    @Override
    public int getItemCount() {
        // A list that was never set yields zero rows instead of throwing.
        return arrayList == null ? 0 : arrayList.size();
    }

    @Override
    public int getItemViewType(int position) {

        // unknown types fall back to the release layout
        itemTyep = RELRASE_TYPE;
        // Needs a non-null list entry at this position. Example: type "FocusUser" gives 3, which
        // gets the type1 layout and an AboutViewHold. The addNode case sets the same value as the
        // default.
        switch (arrayList.get(position).type) {
            case "1":
                itemTyep = REPLY_TYPE;
                break;
            case "nodeAt":
                itemTyep = AITE_TYPE;
                break;
            case "FocusUser":
                itemTyep = ABOUT_TYPE;
                break;
            case "addNode":
                itemTyep=RELRASE_TYPE;
        }

        return itemTyep;
    }

    /**
     * Holds views from the type2 layout, looked up once per inflation so binding avoids repeated
     * findViewById.
     */
    public class ReplayViewHold extends RecyclerView.ViewHolder {

        public CircleImageView circleImageView;
        public TextView tvTime;
        public TextView tvTitle;
        public TextView tvDetial;
        public TextView tvFrom;

        public ReplayViewHold(View itemView) {
            super(itemView);
            circleImageView = itemView.findViewById(R.id.circleImage);
            tvTime = itemView.findViewById(R.id.tv_time);
            tvTitle = itemView.findViewById(R.id.tv_title);
            tvDetial = itemView.findViewById(R.id.tv_detial);
            tvFrom = itemView.findViewById(R.id.tv_from);
        }
    }

    /**
     * Holder for the type1 layout, shared by about and release rows; rlItem takes the row click
     * listener.
     */
    public class AboutViewHold extends RecyclerView.ViewHolder {


        public CircleImageView circleImageView;
        public TextView tvTime;
        public TextView tvTitle;
        public RelativeLayout rlItem;

        public AboutViewHold(View itemView) {
            super(itemView);
            circleImageView = itemView.findViewById(R.id.circleImage);
            tvTime = itemView.findViewById(R.id.tv_time);
            tvTitle = itemView.findViewById(R.id.tv_title);
            rlItem = itemView.findViewById(R.id.rl_item);
        }
    }

    /**
     * Holder for the type3 layout used by @ rows, with the post picture, title, content and the
     * row container for clicks.
     */
    public class AiTeViewHold extends RecyclerView.ViewHolder {

        public CircleImageView circleImageView;
        public ImageView ivPic;
        public TextView tvName;
        public TextView tvTime;
        public TextView tvTitle;
        public TextView tvFrom;
        public TextView tvContent;
        public RelativeLayout rlItem;

        public AiTeViewHold(View itemView) {
            super(itemView);
            circleImageView = itemView.findViewById(R.id.circleImage);
            ivPic = itemView.findViewById(R.id.iv_pic);
            tvName = itemView.findViewById(R.id.tv_name);
            tvTime = itemView.findViewById(R.id.tv_time);
            tvTitle = itemView.findViewById(R.id.tv_title);
            tvFrom = itemView.findViewById(R.id.tv_from);
            tvContent = itemView.findViewById(R.id.tv_content);
            rlItem = itemView.findViewById(R.id.rl_item);
        }
    }
}
