/*
 * Shows a list of FansBean members in a RecyclerView, each row with avatar, nickname, note and fan
 * counts, and a follow icon. The owner fills the adapter through setList. onCreateViewHolder
 * inflates a row and caches its views in a ViewHolder, and onBindViewHolder fills the row and
 * wires two click listeners. Tapping the row opens FindMemberInfoActivity with the member id.
 * Tapping the icon posts a follow request with the login key from MyShopApplication and redraws
 * the icon from the reply.
 */
package com.lorriza.zdm.adapter;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lorriza.library.cache.MyImageLoader;
import com.lorriza.library.net.MyAsyncHttpResponseHandler;
import com.lorriza.library.net.RequestParamsPool;
import com.lorriza.library.net.WebRequestHelper;
import com.lorriza.library.view.CircleImageView;
import com.lorriza.zdm.R;
import com.lorriza.zdm.bean.FansBean;
import com.lorriza.zdm.common.LoadDialog;
import com.lorriza.zdm.common.MyShopApplication;
import com.lorriza.zdm.http.ResponseData;
import com.lorriza.zdm.ui.find.FindMemberInfoActivity;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONObject;

public class MyFansAdapter extends RecyclerView.Adapter {
    public Context context;
    /**
     * Rows to show. setList replaces this by reference, so later changes the caller makes to that
     * same list are what the adapter reads. It must not be null, since getItemCount calls size()
     * on it.
     */
    public List<FansBean> arrayList = new ArrayList<FansBean>();
    public LayoutInflater inflater;
    public String type="friend";

    /**
     * Cast in the constructor, so the given context's application must be a MyShopApplication. It
     * supplies the current member id and the login key.
     */
    public MyShopApplication myApplication = null;

    public MyFansAdapter(Context context) {
        this.context=context;
        inflater=LayoutInflater.from(context);
        this.myApplication = (MyShopApplication)context.getApplicationContext();
    }

    /**
     * Only swaps the reference. The caller must notify the adapter afterwards (for example with
     * notifyDataSetChanged) for the RecyclerView to redraw.
     */
    public void setList(List<FansBean> arrayList) {
        this.arrayList = arrayList;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself. Passing parent still
        // lets the row's layout params be resolved.
        View view=inflater.inflate(R.layout.adapter_fans_item,parent,false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        final ViewHolder holders= (ViewHolder) holder;
        final FansBean fansBean = arrayList.get(position);
        // A null entry leaves the holder's views and listeners as they were.
        if(fansBean !=null){
            MyImageLoader.displayDefaultImage(fansBean.member_avatar,holders.circleImageView);
            holders.tvNickName.setText(fansBean.member_nickname);
            holders.tvNote.setText("笔记 "+fansBean.member_note_count);
            holders.tvFans.setText("粉丝 "+fansBean.member_fans_count);
            // The current user cannot follow themselves
            if(myApplication.getMemberID().equals(fansBean.member_id)){
                holders.ivAbout.setVisibility(View.GONE);
            }else{
                holders.ivAbout.setVisibility(View.VISIBLE);
            }
            // Only the exact string "0" counts as not followed. Any other value, e.g. "1", shows
            // the followed icon.
            if(fansBean.member_followed.equals("0")){
                holders.ivAbout.setImageResource(R.drawable.find_guanzhu);
            }else{
                holders.ivAbout.setImageResource(R.drawable.find_yiguanzhu);
            }

            holders.rlItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Bundle bundle=new Bundle();
                    // The member id travels under the key "id" in the bundle handed to
                    // FindMemberInfoActivity.
                    bundle.putString("id",fansBean.member_id);
                    FindMemberInfoActivity.startFindMemberInfo(context,bundle);
                }
            });
            // The icon is updated from the server's member_followed value, not by flipping local
            // state. The value is also stored in fansBean.member_followed, so rebinding this row
            // shows the new state.
            holders.ivAbout.setOnClickListener(new View.OnClickListener() {
                @Override
                        public void onClick(View view) {
                    // The dialog stays up until onResponse dismisses it. That happens before the
                    // status check, so it also closes on a non-200 reply.
                    LoadDialog.show(context);
                    WebRequestHelper.post("https://www.shop.example/mobile/index.php?act=discovery&op=toFocusUser", RequestParamsPool.getFindHomeParams(myApplication.getLoginKey(),fansBean.member_id), new MyAsyncHttpResponseHandler(context) {
                        @Override
                        public void onResponse(int statusCode, Header[] headers, ResponseData res, boolean isFail) {
                            LoadDialog.dismiss(context);
                            if (res.getCode() == 200) {
                                String json = res.getJson();
                                try {
                                    JSONObject jsonObject = new JSONObject(json);
                                    Toast.makeText(context,jsonObject.optString("msg"),Toast.LENGTH_LONG).show();
                                    // optString returns a non-null string, so the equals check
                                    // below cannot throw when the field is absent.
                                    fansBean.member_followed = jsonObject.optString("member_followed");
                                    if(fansBean.member_followed.equals("0")){
                                        holders.ivAbout.setImageResource(R.drawable.find_guanzhu);
                                    }else{
                                        holders.ivAbout.setImageResource(R.drawable.find_yiguanzhu);
                                    }
                                } catch (Exception e) {
                                    // A reply that fails to parse is only logged. The bean and
                                    // icon keep their previous state.
                                    e.printStackTrace();
                                }
                            }
                        }
                    });
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    /**
     * Looks up each row's views once when the row is inflated, so binding a recycled row needs no
     * findViewById calls.
     */
    public class ViewHolder extends  RecyclerView.ViewHolder{
        public CircleImageView circleImageView;
        public TextView tvNickName;
        public TextView  tvFans;

        public TextView tvNote;
        public ImageView ivAbout;

        public RelativeLayout rlItem;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            circleImageView=itemView.findViewById(R.id.circleImage);
            tvNickName=itemView.findViewById(R.id.tv_nickname);
            tvFans=itemView.findViewById(R.id.tv_fans);
            tvNote= itemView.findViewById(R.id.tv_note);
            ivAbout=itemView.findViewById(R.id.iv_right);
            rlItem=itemView.findViewById(R.id.rl_item);
        }
    }
}
