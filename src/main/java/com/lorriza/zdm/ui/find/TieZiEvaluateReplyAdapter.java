/*
 * RecyclerView adapter for the replies to one note, showing each reply's avatar, name, text, date
 * and like state. Tapping the avatar opens the member's page, and tapping the like label posts a
 * like toggle for that reply and note_id; both need a login. The server's reply updates both the
 * bean and the row. setList replaces the data without notifying, so the caller must call a notify
 * method afterwards.
 */
package com.lorriza.zdm.ui.find;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lorriza.library.cache.MyImageLoader;
import com.lorriza.library.net.MyAsyncHttpResponseHandler;
import com.lorriza.library.net.RequestParamsPool;
import com.lorriza.library.net.WebRequestHelper;
import com.lorriza.library.toolbox.TimeUtil;
import com.lorriza.library.view.CircleImageView;
import com.lorriza.zdm.R;
import com.lorriza.zdm.bean.TieZiEvaluateItemBean;
import com.lorriza.zdm.common.LoadDialog;
import com.lorriza.zdm.common.MyShopApplication;
import com.lorriza.zdm.common.ShopHelper;
import com.lorriza.zdm.http.ResponseData;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONObject;

public class TieZiEvaluateReplyAdapter extends RecyclerView.Adapter {
    /**
     * May be replaced by setList, including with null, which getItemCount treats as empty.
     */
    public List<TieZiEvaluateItemBean> arrayList = new ArrayList<>();
    public Context context;
    public LayoutInflater inflater;
    public MyShopApplication myApplication;
    /**
     * Sent with every like request, together with the reply's own id.
     */
    public String note_id;

    /**
     * The context's application must be a MyShopApplication, or the cast fails.
     */
    public TieZiEvaluateReplyAdapter(Context context,String note_id) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        myApplication = (MyShopApplication) context.getApplicationContext();
        this.note_id = note_id;
    }

    /**
     * Stores the caller's list itself, not a copy, and does not refresh the view.
     */
    public void setList(List<TieZiEvaluateItemBean> arrayList) {
        this.arrayList = arrayList;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // Inflating with the parent but not attaching lets the row's layout params apply.
        View view = inflater.inflate(R.layout.adapter_tiezi_evaluate_reply_item,viewGroup, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        final ViewHolder holder = (ViewHolder) viewHolder;
        final TieZiEvaluateItemBean ieZiEvaluateItemBean = arrayList.get(i);
        // A null entry skips all binding, so the row keeps whatever its recycled holder showed
        // before.
        if(ieZiEvaluateItemBean != null){
            MyImageLoader.displayDefaultImage(ieZiEvaluateItemBean.member_avatar,holder.circleImageView);
            holder.tvNickName.setText(ieZiEvaluateItemBean.member_name);
            holder.tvEvaluate.setText(ieZiEvaluateItemBean.content);

            // createtime is in seconds and is scaled to milliseconds; null becomes "0", e.g.
            // "1500000000" becomes 1500000000000 ms before formatting as yyyy-MM-dd, while a
            // non-numeric value makes parseLong throw.
            String time = TimeUtil.getStringByFormat(Long.parseLong(ieZiEvaluateItemBean.createtime == null ? "0" : ieZiEvaluateItemBean.createtime) * 1000L,"yyyy-MM-dd");
            holder.tvTime.setText(time);
            // comments_liked must be non-null; "0" means not liked and shows 赞, and any other
            // value shows the filled icon and the like count.
            if (ieZiEvaluateItemBean.comments_liked.equals("0")){
                Drawable drawable = context.getResources().getDrawable(R.drawable.zan_kong);
                holder.tvPraise.setCompoundDrawablesWithIntrinsicBounds(drawable,null,null,null);
                holder.tvPraise.setText("赞");
            }else {
                Drawable drawable = context.getResources().getDrawable(R.drawable.zan_tianchong);
                holder.tvPraise.setCompoundDrawablesWithIntrinsicBounds(drawable,null,null,null);
                holder.tvPraise.setText(ieZiEvaluateItemBean.comments_liked_count);
            }
            // Opens the member page only after the login check passes, and passes member_id as
            // "id".
            holder.circleImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (ShopHelper.isLogin(context, myApplication.getLoginKey())) {
                        Bundle bundle = new Bundle();
                        bundle.putString("id",ieZiEvaluateItemBean.member_id);
                        FindMemberInfoActivity.startFindMemberInfo(context, bundle);
                    }
                }
            });

            // Each tap posts a like toggle; the new state comes from the server reply, not from
            // the current label.
            holder.tvPraise.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (ShopHelper.isLogin(context,myApplication.getLoginKey())){
                        //点赞
                        LoadDialog.show(context);

                        WebRequestHelper.post("https://shop.example/mobile/index.php?act=discovery&op=toNcReplyLiked", RequestParamsPool.getSendTwoPariseEvaluate(myApplication.getLoginKey(), ieZiEvaluateItemBean.id, note_id),new MyAsyncHttpResponseHandler(context) {
                            @Override
                            public void onResponse(int statusCode, Header[] headers, ResponseData responseData, boolean islive) {
                                LoadDialog.dismiss(TieZiEvaluateReplyAdapter.this.context);
                                // Only code 200 is parsed; any other code leaves the bean and the
                                // label unchanged.
                                if (responseData.getCode() == 200){
                                    String json = responseData.getJson();
                                    try {
                                        JSONObject jsonObject = new JSONObject(json);
                                        // optString returns "" for a missing key, so a reply
                                        // without comments_liked is treated as not liked.
                                        String comments_liked = jsonObject.optString("comments_liked");
                                        String comments_liked_count = jsonObject.optString("comments_liked_count");
                                        // The bean keeps the new state, so a rebind shows it.
                                        ieZiEvaluateItemBean.comments_liked = comments_liked.equals("1") ? "1" : "0";
                                        ieZiEvaluateItemBean.comments_liked_count = comments_liked_count;
                                        if (comments_liked.equals("1")){
                                            Drawable drawable = TieZiEvaluateReplyAdapter.this.context.getResources().getDrawable(R.drawable.zan_tianchong);
                                            // The holder may have been recycled for another row by
                                            // the time the reply arrives, so this update can land
                                            // on the wrong item.
                                            holder.tvPraise.setCompoundDrawablesWithIntrinsicBounds(drawable,null,null,null);
                                            holder.tvPraise.setText(comments_liked_count);
                                        }else {
                                            Drawable drawable = TieZiEvaluateReplyAdapter.this.context.getResources().getDrawable(R.drawable.zan_kong);
                                            holder.tvPraise.setCompoundDrawablesWithIntrinsicBounds(drawable,null,null,null);
                                            holder.tvPraise.setText("赞");

                                        }
                                    }catch (Exception e){
                                        e.printStackTrace();
                                    }
                                }
                            }
                        });


                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return arrayList == null ? 0 : arrayList.size();
    }

    /**
     * Holds the row's views, which are found once per inflated row and reused when the row is
     * rebound.
     */
    public class ViewHolder extends RecyclerView.ViewHolder{
        public CircleImageView circleImageView;
        public TextView tvNickName;
        public TextView tvEvaluate;
        public TextView tvTime;
        public TextView tvReply;
        public TextView tvPraise;

        public ViewHolder(View itemView) {
            super(itemView);
            circleImageView = (CircleImageView) itemView.findViewById(R.id.circleImage);
            tvNickName = (TextView) itemView.findViewById(R.id.tv_nickname);
            tvEvaluate = (TextView) itemView.findViewById(R.id.tv_evaluate);
            tvTime = (TextView) itemView.findViewById(R.id.tv_time);
            tvReply = (TextView) itemView.findViewById(R.id.tv_reply);
            tvPraise = (TextView) itemView.findViewById(R.id.tv_praise);
        }
    }
}
