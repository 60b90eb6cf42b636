/*
 * Shows ConversationsBean topics in a RecyclerView, one row per bean with a picture, name,
 * description and participant count. setData swaps the list and getItemCount reads it, treating
 * null as zero. Tapping a bound row opens HuaTiDetialAvtivity with that topic's id.
 */
package com.lorriza.zdm.ui.find;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lorriza.library.cache.MyImageLoader;
import com.lorriza.zdm.R;
import com.lorriza.zdm.bean.ConversationsBean;

import java.util.List;

public class FindHuaTiListAdapter extends RecyclerView.Adapter {

    /** 上下文 */
    public Context context;
    /** 集合对象  */
    public List<ConversationsBean> arrayList;
    public LayoutInflater inflater;

    public FindHuaTiListAdapter(Context context) {
        super();
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * Does not notify the adapter, so the caller must refresh the RecyclerView after replacing the
     * list.
     */
    public void setData(List<ConversationsBean> arrayList) {
        this.arrayList = arrayList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.adapter_find_huati_list,parent,false);
        return new ViewHolders(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolders holders = (ViewHolders) holder;
        // Unlike the grid adapter, there is no null check here, so a null element throws during
        // binding.
        final ConversationsBean conversationsBean = arrayList.get(position);
        holders.tvTitle.setText(conversationsBean.cvsname);
        holders.tvDetial.setText(conversationsBean.cvsdescription);
        // String concatenation turns the count into text of any type; for example, 12 becomes
        // "12人参与".
        holders.tvPeople.setText(conversationsBean.cvs_join_count+"人参与");
        MyImageLoader.displayDefaultImage(conversationsBean.cvspic,holders.ivIcon);

        // The listener captures this row's bean and each rebind replaces it, so a tap always opens
        // the topic currently shown.
        holders.rlItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, HuaTiDetialAvtivity.class);
                intent.putExtra("id",conversationsBean.id);
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return arrayList==null?0:arrayList.size();
    }


    public class ViewHolders extends RecyclerView.ViewHolder{
        public ImageView ivIcon;
        public TextView tvTitle;
        public TextView tvDetial;
        public TextView tvPeople;
        public RelativeLayout rlItem;

        /**
         * Views are resolved once per inflated row and reused on every bind.
         */
        public ViewHolders(View itemView) {
            super(itemView);
            rlItem = (RelativeLayout)itemView.findViewById(R.id.rl_item);
            ivIcon = (ImageView)itemView.findViewById(R.id.iv_pic);
            tvDetial = (TextView)itemView.findViewById(R.id.tv_detial);
            tvTitle = (TextView)itemView.findViewById(R.id.tv_title);
            tvPeople = (TextView)itemView.findViewById(R.id.tv_people);
        }
    }
}
