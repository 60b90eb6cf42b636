/*
 * Shows a list of ConversationsBean topics in a RecyclerView, each row with picture, name, fan and
 * note counts, and a follow button drawn as a background. setList supplies the items.
 * onCreateViewHolder inflates a row into a ViewHolder, and onBindViewHolder fills it and attaches
 * two listeners. A row tap starts HuaTiDetialAvtivity with the topic id. A button tap posts a
 * follow request with the login key from MyShopApplication and redraws the background from the
 * cvs_followed value in the reply.
 */
package com.lorriza.zdm.adapter;

import android.content.Context;
import android.content.Intent;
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
import com.lorriza.zdm.R;
import com.lorriza.zdm.bean.ConversationsBean;
import com.lorriza.zdm.common.LoadDialog;
import com.lorriza.zdm.common.MyShopApplication;
import com.lorriza.zdm.http.ResponseData;
import com.lorriza.zdm.ui.find.HuaTiDetialAvtivity;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONObject;

public class NoteListAdapter extends RecyclerView.Adapter {
    public Context context;
    /**
     * Raw List filled by setList with ConversationsBean items. onBindViewHolder casts each element
     * back, so an element of any other type fails at bind time.
     */
    public List arrayList = new ArrayList();
    public LayoutInflater inflater;

    public MyShopApplication myApplication = null;

    public NoteListAdapter(Context context) {
        this.context=context;
        inflater=LayoutInflater.from(context);
        // The application must be a MyShopApplication, since it supplies the login key for the
        // follow request.
        this.myApplication = (MyShopApplication)context.getApplicationContext();
    }

    /**
     * Keeps the caller's list by reference and does not notify. The caller must notify the adapter
     * afterwards.
     */
    public void setList(List<ConversationsBean> arrayList) {
        this.arrayList = arrayList;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view=inflater.inflate(R.layout.adapter_note_item,parent,false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        final ViewHolder holders= (ViewHolder) holder;
        // Every element must be a non-null ConversationsBean with a non-null cvs_followed, because
        // its fields are read without checks.
        final ConversationsBean conversationsBean = (ConversationsBean) arrayList.get(position);
        MyImageLoader.displayDefaultImage(conversationsBean.cvspic,holders.circleImageView);
        holders.tvNickName.setText(conversationsBean.cvsname);
        // The fan count comes before its label and the note count after it, e.g. "12粉丝" and "笔记3".
        holders.tvFans.setText(conversationsBean.cvs_join_count+"粉丝");
        holders.tvNote.setText("笔记"+conversationsBean.cvs_note_count);
        // Here the test is for "1": only "1" shows the followed background, and any other value
        // shows follow. This is the reverse of MyFansAdapter, which tests for "0".
        if(conversationsBean.cvs_followed.equals("1")){
            holders.tvRight.setBackgroundResource(R.drawable.find_yiguanzhu);
        }else{
            holders.tvRight.setBackgroundResource(R.drawable.find_guanzhu);
        }
        holders.rlItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(context, HuaTiDetialAvtivity.class);
                // The topic id is passed as the string extra "id" to HuaTiDetialAvtivity.
                intent.putExtra("id", conversationsBean.id);
                context.startActivity(intent);
            }
        });
        // The background is updated from the cvs_followed field in the server response.
        // conversationsBean.cvs_followed is updated too, so a rebind keeps the new state.
        holders.tvRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Dismissed at the start of onResponse, before the status check, so a non-200
                // reply also closes the dialog.
                LoadDialog.show(context);
                WebRequestHelper.post("https://www.shop.example/mobile/index.php?act=discovery&op=toGuanzhu", RequestParamsPool.getAddAboutParams(myApplication.getLoginKey(),conversationsBean.id), new MyAsyncHttpResponseHandler(context) {
                    @Override
                    public void onResponse(int statusCode, Header[] headers, ResponseData res, boolean isFail) {
                        LoadDialog.dismiss(context);
                        if (res.getCode() == 200) {
                            String json = res.getJson();
                            try {
                                JSONObject jsonObject = new JSONObject(json);
                                Toast.makeText(context,jsonObject.optString("msg"),Toast.LENGTH_LONG).show();
                                // optString gives a non-null string, so the equals check below
                                // cannot throw when the field is missing.
                                conversationsBean.cvs_followed = jsonObject.optString("cvs_followed");
                                if(jsonObject.optString("cvs_followed").equals("1")){
                                    holders.tvRight.setBackgroundResource(R.drawable.find_yiguanzhu);
                                }else{
                                    holders.tvRight.setBackgroundResource(R.drawable.find_guanzhu);
                                }
                            } catch (Exception e) {
                                // A reply that fails to parse is only logged. The bean and
                                // background stay unchanged.
                                e.printStackTrace();
                            }
                        }
                    }
                });
            }
        });
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    /**
     * Caches the row's views once per inflation. circleImageView is a plain ImageView here, while
     * MyFansAdapter types the same view id as CircleImageView.
     */
    public class ViewHolder extends  RecyclerView.ViewHolder{
        public ImageView circleImageView;
        public TextView tvNickName;
        public TextView  tvFans;

        public TextView tvNote;
        public TextView tvRight;

        public RelativeLayout rlItem;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            circleImageView=itemView.findViewById(R.id.circleImage);
            tvNickName=itemView.findViewById(R.id.tv_nickname);
            tvFans=itemView.findViewById(R.id.tv_fans);
            tvNote= itemView.findViewById(R.id.tv_note);
            tvRight=itemView.findViewById(R.id.tv_right);
            rlItem=itemView.findViewById(R.id.rl_item);
        }
    }
}
