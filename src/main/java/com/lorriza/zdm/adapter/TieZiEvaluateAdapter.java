/*
 * Binds post comments into RecyclerView rows showing avatar, nickname, text, date, a like button
 * and a nested reply list. The backing list comes in through setList, and getItemCount treats a
 * null list as empty. Each bind wires four taps. The avatar opens the member page, and the like
 * button posts to the server and repaints from the reply. The reply button passes the comment id
 * to the RepalyListern set through setListern. The toggle switches the nested reply adapter
 * between an empty sublist and the full reply list.
 */
package com.lorriza.zdm.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lorriza.library.cache.MyImageLoader;
import com.lorriza.library.net.MyAsyncHttpResponseHandler;
import com.lorriza.library.net.RequestParamsPool;
import com.lorriza.library.net.WebRequestHelper;
import com.lorriza.library.toolbox.TimeUtil;
import com.lorriza.library.view.CircleImageView;
import com.lorriza.zdm.R;
import com.lorriza.zdm.bean.TieZiEvaluateBean;
import com.lorriza.zdm.common.LoadDialog;
import com.lorriza.zdm.common.MyShopApplication;
import com.lorriza.zdm.common.ShopHelper;
import com.lorriza.zdm.http.ResponseData;
import com.lorriza.zdm.ui.find.FindMemberInfoActivity;
import com.lorriza.zdm.ui.find.TieZiEvaluateReplyAdapter;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * 帖子评论适配器
 *
 */

public class TieZiEvaluateAdapter extends RecyclerView.Adapter {

    /**
     * Rows to show; setList swaps this reference without copying, so the caller must notify the
     * adapter after changing it.
     */
    public List<TieZiEvaluateBean> arrayList = new ArrayList<>();
    public Context context;
    public LayoutInflater inflater;
    /**
     * Receiver for reply taps; while it is null, reply taps do nothing.
     */
    public RepalyListern listern;
    public MyShopApplication myApplication;

    public TieZiEvaluateAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        // The cast requires the context's application to be a MyShopApplication, or construction
        // throws ClassCastException.
        myApplication = (MyShopApplication) context.getApplicationContext();
    }

    public void setListern(RepalyListern listern) {
        this.listern = listern;
    }

    /**
     * Takes the list by reference; null is allowed and yields zero rows.
     */
    public void setList(List<TieZiEvaluateBean> list) {
        this.arrayList = list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.adapter_tiezi_evaluate_parant, parent, false);
        return new ViewHolder(view);
    }

    public interface RepalyListern {
        /**
         * Called with true and the tapped comment's id.
         */
        void result(boolean b, String commentId);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever returns this ViewHolder type.
        final ViewHolder holders = ((ViewHolder) holder);
        final TieZiEvaluateBean bean = arrayList.get(position);
        if (bean != null) {
            //头像
            MyImageLoader.displayDefaultImage(bean.member_avatar, holders.circleImageView);

            //昵称
            holders.tvNickName.setText(bean.member_name);

            //评论
            holders.tvEvaluate.setText(bean.content);

            //时间
            long l = Long.parseLong(bean.createtime == null ? "0" : bean.createtime);

            // createtime is in seconds, so it is scaled by 1000 to milliseconds before formatting
            // as year-month-day; null was mapped to 0 above, and non-numeric text would make
            // Long.parseLong throw NumberFormatException.
            String time = TimeUtil.getStringByFormat(l * 1000, "yyyy-MM-dd");
            holders.tvTime.setText(time);

            //点赞

            if (bean.comments_liked.equals("0")) {
                // Only "0" means not liked and shows a hollow icon with a fixed label; any other
                // value shows the filled icon and comments_liked_count.
                Drawable drawable = context.getResources().getDrawable(R.drawable.zan_kong);
                holders.tvPraise.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
                holders.tvPraise.setText("赞");
            } else {
                Drawable drawable = context.getResources().getDrawable(R.drawable.zan_tianchong);
                holders.tvPraise.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
                holders.tvPraise.setText(bean.comments_liked_count);
            }

            // Opens the commenter's page with member_id under the key "id", but only when
            // ShopHelper.isLogin accepts the current login key.
            holders.circleImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (ShopHelper.isLogin(context, myApplication.getLoginKey())) {
                        Bundle bundle = new Bundle();
                        bundle.putString("id", bean.member_id);
                        FindMemberInfoActivity.startFindMemberInfo(context, bundle);
                    }
                }
            });

            // Sends login key, comment id and note id; the button is then redrawn from the
            // server's returned like flag and count rather than toggled locally.
            holders.tvPraise.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (ShopHelper.isLogin(context, myApplication.getLoginKey())) {
                        LoadDialog.show(context);
                        WebRequestHelper.post("https://www.shop.example/mobile/index.php?act=discovery&op=toNcLiked", RequestParamsPool.getSendOnePariseEvaluate(myApplication.getLoginKey(), bean.id, bean.note_id), new MyAsyncHttpResponseHandler(context) {
                            @Override
                            public void onResponse(int statusCode, Header[] headers, ResponseData responseData, boolean isSuccess) {
                                // Dismissed first so the loading dialog closes on every response,
                                // including non-200 codes that change nothing else.
                                LoadDialog.dismiss(context);
                                if (responseData.getCode() == 200) {
                                    String json = responseData.getJson();
                                    JSONObject jsonObject;
                                    try {
                                        jsonObject = new JSONObject(json);
                                        String comments_liked = jsonObject.optString("comments_liked");
                                        String comments_liked_count = jsonObject.optString("comments_liked_count");
                                        // Only "1" counts as liked here; any other value or a
                                        // missing key restores the not-liked look.
                                        if (comments_liked.equals("1")) {
                                            Drawable drawable = context.getResources().getDrawable(R.drawable.zan_tianchong);
                                            holders.tvPraise.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
                                            holders.tvPraise.setText(comments_liked_count);
                                        } else {
                                            Drawable drawable = context.getResources().getDrawable(R.drawable.zan_kong);
                                            holders.tvPraise.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
                                            holders.tvPraise.setText("赞");
                                        }
                                    } catch (Exception e) {
                                        // A parse failure is only printed, and the button keeps
                                        // its previous look.
                                        e.printStackTrace();
                                    }
                                }
                            }
                        });
                    }
                }
            });

            // A fresh reply adapter is built on every bind and reaches the toggle listener below
            // through this final local.
            final TieZiEvaluateReplyAdapter tieZiEvaluateReplyAdapter = new TieZiEvaluateReplyAdapter(context, bean.note_id);

            // The layout manager and adapter are only attached when replies exist. Otherwise the
            // nested list is cleared and the toggle hidden.
            if (bean.comment_items != null && bean.comment_items.size() > 0) {
                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
                linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                holders.recyclerView.setLayoutManager(linearLayoutManager);

                if (bean.comment_items.size() > 0) {
                    // subList(0, 0) is an empty view of the replies, so a row starts with no
                    // replies listed and the toggle shown.
                    tieZiEvaluateReplyAdapter.setList(bean.comment_items.subList(0, 0));
                    holders.tvIsShow.setVisibility(View.VISIBLE);
                } else {
                    tieZiEvaluateReplyAdapter.setList(bean.comment_items);
                    holders.tvIsShow.setVisibility(View.GONE);
                }

                holders.recyclerView.setAdapter(tieZiEvaluateReplyAdapter);
            } else {
                holders.recyclerView.setAdapter(null);
                holders.tvIsShow.setVisibility(View.GONE);
            }



            // Branches on the toggle's current text: the "查看所有回复" label shows every reply and
            // relabels, the "收起所有回复" label goes back to the empty sublist, and any other text
            // changes no list. Every click with replies present ends in notifyDataSetChanged on
            // the reply adapter.
            holders.tvIsShow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (bean.comment_items != null && bean.comment_items.size() > 0) {
                        if (holders.tvIsShow.getText().equals("查看所有回复")) {
                            tieZiEvaluateReplyAdapter.setList(bean.comment_items);
                            holders.tvIsShow.setText("收起所有回复");
                        } else if (holders.tvIsShow.getText().equals("收起所有回复")) {
                            tieZiEvaluateReplyAdapter.setList(bean.comment_items.subList(0, 0));
                            holders.tvIsShow.setVisibility(View.VISIBLE);
                            holders.tvIsShow.setText("查看所有回复");
                        }
                        tieZiEvaluateReplyAdapter.notifyDataSetChanged();
                    }
                }
            });

            // Hands this comment's id outward; what happens next is up to the listener.
            holders.tvReply.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listern != null) {
                        listern.result(true, bean.id);
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // Guarded because setList accepts null.
        return arrayList == null ? 0 : arrayList.size();
    }

    /**
     * Caches the row's child views, looked up once when the row is inflated.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public CircleImageView circleImageView;
        public RecyclerView recyclerView;
        public TextView tvIsShow, tvNickName, tvEvaluate, tvTime, tvReply, tvPraise;
        public LinearLayout llBootom;

        public ViewHolder(View view) {
            super(view);
            circleImageView = (CircleImageView) view.findViewById(R.id.circleImage);
            tvNickName = (TextView) view.findViewById(R.id.tv_nickname);
            tvEvaluate = (TextView) view.findViewById(R.id.tv_evaluate);
            tvTime = (TextView) view.findViewById(R.id.tv_time);
            tvReply = (TextView) view.findViewById(R.id.tv_reply);
            tvPraise = (TextView) view.findViewById(R.id.tv_praise);
            // This id is resolved through com.yindamen.ydm.R rather than the app's own R, and it
            // must exist in the inflated layout.
            recyclerView = (RecyclerView) view.findViewById(com.yindamen.ydm.R.id.recycleview);
            tvIsShow = (TextView) view.findViewById(R.id.tv_isShow);
            llBootom = (LinearLayout) view.findViewById(R.id.ll_bottom);
        }
    }
}
