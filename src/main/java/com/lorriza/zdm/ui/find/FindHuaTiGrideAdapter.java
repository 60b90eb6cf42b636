/*
 * Binds a list of NoteBean posts into a RecyclerView grid, in one of two modes chosen by the type
 * string. When type equals "note", position 0 becomes a fixed add tile that opens
 * ReleaseNoteActivity. The other positions show a post with its cover, author avatar, title, text
 * and like count. In any other mode every non-null item is shown as a post, and the like count
 * also works as a button that toggles the like through a POST request. Callers set the list and
 * the type before binding. The click handlers open detail or member screens through the stored
 * context, and the member screen and the like request are allowed only when ShopHelper.isLogin
 * returns true.
 */
package com.lorriza.zdm.ui.find;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lorriza.library.cache.MyImageLoader;
import com.lorriza.library.net.MyAsyncHttpResponseHandler;
import com.lorriza.library.net.RequestParamsPool;
import com.lorriza.library.net.WebRequestHelper;
import com.lorriza.zdm.R;
import com.lorriza.zdm.bean.NoteBean;
import com.lorriza.zdm.common.LoadDialog;
import com.lorriza.zdm.common.MyShopApplication;
import com.lorriza.zdm.common.ShopHelper;
import com.lorriza.zdm.http.ResponseData;

import java.util.List;

import org.apache.http.Header;
import org.json.JSONObject;

public class FindHuaTiGrideAdapter extends RecyclerView.Adapter {

    /** 上下文 */
    public Context context;
    /** 集合对象  */
    public List<NoteBean> arrayList;
    public LayoutInflater inflater;
    /**
     * Display mode. Only the exact value "note" selects the add-tile layout; the default empty
     * string and null both fall through to the plain post layout.
     */
    public String type="";
    /**
     * Supplies the login key, which is checked through ShopHelper.isLogin and sent with the like
     * request.
     */
    public MyShopApplication myApplication=null;

    public FindHuaTiGrideAdapter(Context context) {
        super();
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        // The cast requires the context's application object to be a MyShopApplication; otherwise
        // the constructor throws ClassCastException.
        myApplication=(MyShopApplication)context.getApplicationContext();
    }

    /**
     * Replaces the backing list without notifying the adapter, so the caller has to trigger a
     * refresh. The raw List is assigned unchecked, so an element that is not a NoteBean fails only
     * when onBindViewHolder reads it.
     */
    public void setArrayList(List arrayList) {
        this.arrayList = arrayList;
    }

    /**
     * Does not rebind rows that are already shown, so set the type before the data appears or
     * refresh afterwards.
     */
    public void setType(String type) {
        this.type = type;
    }

    /**
     * Every row inflates the same layout, and both modes differ only in onBindViewHolder, which is
     * why binding has to restore any visibility a recycled holder carries over.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.adapter_find_huati_gride,parent,false);
        return new ViewHolders(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final ViewHolders holders = (ViewHolders) holder;
        // The element is fetched even for position 0 in note mode, where it is never displayed. In
        // that mode index 0 only reserves the add tile's slot, so a list of 4 shows the tile plus
        // 3 posts.
        final NoteBean noteBean = arrayList.get(position);
        if(type!=null&&type.equals("note")){
            // Add tile: the text rows are hidden rather than cleared, so the post branch below
            // sets them VISIBLE again when it reuses a holder that showed the tile.
            if(position==0){
                holders.rlBottom.setVisibility(View.GONE);
                holders.tvTitle.setVisibility(View.GONE);
                holders.tvDetial.setVisibility(View.GONE);
                holders.ivIcon.setImageResource(R.drawable.tianjiabiji_icon);
                holders.rlItem.setBackgroundColor(Color.WHITE);
                // This listener stays on the recycled ivIcon until a post binding in this mode
                // replaces it with the detail-opening one.
                holders.ivIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(context, ReleaseNoteActivity.class);
                       context.startActivity(intent);
                    }
                });
            }else {
                if(noteBean!=null){

                    List<String> note_pics = noteBean.note_pics;
                    holders.rlBottom.setVisibility(View.VISIBLE);
                    holders.tvTitle.setVisibility(View.VISIBLE);
                    holders.tvDetial.setVisibility(View.VISIBLE);
                    holders.rlItem.setBackgroundColor(Color.WHITE);
                    try {
                        // Falls back to the default cover when there are no pictures, so a
                        // recycled holder does not keep another post's image.
                        if(note_pics!=null && note_pics.size()>0){
                            MyImageLoader.displayDefaultImage(note_pics.get(0),holders.ivIcon);
                        }else {
                            holders.ivIcon.setImageResource(R.drawable.default_cover);
                        }

                        // equals is called on the field itself, so a null note_recommended or
                        // note_liked throws inside the try. The exception is only printed, and the
                        // views after that point keep what the recycled holder last showed.
                        if(noteBean.note_recommended.equals("1")){
                            holders.iv_jinghua.setVisibility(View.VISIBLE);
                        }else {
                            holders.iv_jinghua.setVisibility(View.GONE);
                        }
                        MyImageLoader.displayDefaultImage(noteBean.member_avatar,holders.circleImage);
                        holders.tvTitle.setText(noteBean.note_title);
                        holders.tvDetial.setText(noteBean.note_content);
                        holders.tvNickName.setText(noteBean.member_name);

                        // Three like states. If liked, the filled icon is shown with the count.
                        // Otherwise a count other than null, "0" or "" is shown with the outline
                        // icon; for example, liked "0" with count "5" gives the outline icon and
                        // "5". Anything else gives the outline icon and blank text.
                        if(noteBean.note_liked.equals("1")){
                            Drawable drawable = context.getResources().getDrawable(R.drawable.dianzan_tianchong);
                            holders.tvPeople.setText(noteBean.note_like_count);
                            holders.tvPeople.setCompoundDrawablesWithIntrinsicBounds(drawable,null,null,null);

                        }else if (noteBean.note_like_count!=null&&!noteBean.note_like_count.equals("0")&&!noteBean.note_like_count.equals("")){
                            Drawable drawable = context.getResources().getDrawable(R.drawable.dianzan);
                            holders.tvPeople.setText(noteBean.note_like_count);
                            holders.tvPeople.setCompoundDrawablesWithIntrinsicBounds(drawable,null,null,null);

                        }else {
                            Drawable drawable = context.getResources().getDrawable(R.drawable.dianzan);
                            holders.tvPeople.setCompoundDrawablesWithIntrinsicBounds(drawable,null,null,null);
                            holders.tvPeople.setText("");

                        }
                        // Both the cover and the whole item open the post detail, passing the note
                        // id under the "id" extra.
                        holders.ivIcon.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Intent intent = new Intent(context, TieZiDetialActivity.class);
                                intent.putExtra("id",noteBean.id);
                                context.startActivity(intent);
                            }
                        });
                        holders.rlItem.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Intent intent = new Intent(context, TieZiDetialActivity.class);
                                intent.putExtra("id",noteBean.id);
                                context.startActivity(intent);
                            }
                        });
                        holders.circleImage.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // The author's profile opens only when ShopHelper.isLogin returns
                                // true, with the member id passed under the "id" key.
                                if(ShopHelper.isLogin(context,myApplication.getLoginKey()))
                                {
                                    Bundle bundle = new Bundle();
                                    bundle.putString("id",noteBean.member_id);
                                    FindMemberInfoActivity.startFindMemberInfo(context,bundle);
                                }
                            }
                        });
                    }catch (Exception e){
                        e.printStackTrace();
                    }

                }

            }

        }else {
            // Plain post layout. It uses the same fields as the note branch, but visibility is not
            // reset and the cover is loaded only when note_pics has an entry.
            if(noteBean!=null){

                List<String> note_pics = noteBean.note_pics;
                try {
                    if(note_pics!=null && note_pics.size()>0){
                        MyImageLoader.displayDefaultImage(note_pics.get(0),holders.ivIcon);
                    }
                    MyImageLoader.displayDefaultImage(noteBean.member_avatar,holders.circleImage);
                    holders.tvTitle.setText(noteBean.note_title);
                    holders.tvDetial.setText(noteBean.note_content);
                    holders.tvNickName.setText(noteBean.member_name);

                    if(noteBean.note_liked.equals("1")){
                        Drawable drawable = context.getResources().getDrawable(R.drawable.dianzan_tianchong);
                        holders.tvPeople.setText(noteBean.note_like_count);
                        holders.tvPeople.setCompoundDrawablesWithIntrinsicBounds(drawable,null,null,null);

                    }else if (noteBean.note_like_count!=null&&!noteBean.note_like_count.equals("0")){
                        Drawable drawable = context.getResources().getDrawable(R.drawable.dianzan);
                        holders.tvPeople.setText(noteBean.note_like_count);
                        holders.tvPeople.setCompoundDrawablesWithIntrinsicBounds(drawable,null,null,null);

                    }else {
                        Drawable drawable = context.getResources().getDrawable(R.drawable.dianzan);
                        holders.tvPeople.setCompoundDrawablesWithIntrinsicBounds(drawable,null,null,null);
                        holders.tvPeople.setText("");

                    }

                    if(noteBean.note_recommended.equals("1")){
                        holders.iv_jinghua.setVisibility(View.VISIBLE);
                    }else {
                        holders.iv_jinghua.setVisibility(View.GONE);
                    }
                    // Like toggle, only in the non-note layout. The new state and count come from
                    // the server response and are kept in noteBean, so a later rebind shows them.
                    holders.tvPeople.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The login key and the note id form the request parameters; without a
                            // login, the tap goes no further here.
                            if(ShopHelper.isLogin(context,myApplication.getLoginKey()))
                            {
                                // The dialog is shown before the request and dismissed first thing
                                // in onResponse, whatever the outcome.
                                LoadDialog.show(context);
                                WebRequestHelper.post("https://www.mall.example/mobile/index.php?act=discovery&op=toLikedNote", RequestParamsPool.getNoteDetialParams(myApplication.getLoginKey(),noteBean.id), new MyAsyncHttpResponseHandler(context) {
                                    @Override
                                    public void onResponse(int statusCode, Header[] headers, ResponseData data,boolean isSuccess) {
                                        LoadDialog.dismiss(context);
                                           // Only code 200 updates the bean and the view; any
                                           // other code leaves the old like state on screen.
                                           if(data.getCode()==200){
                                               String json = data.getJson();
                                               try {
                                                    JSONObject jsonObject = new JSONObject(json);
                                                    // optString returns "" for a missing key, so the
                                                    // equals checks below never receive null, and a
                                                    // missing count lands in the blank-text branch.
                                                    String note_liked = jsonObject.optString("note_liked");
                                                    String note_liked_count = jsonObject.optString("note_liked_count");
                                                    noteBean.note_liked = note_liked;
                                                    noteBean.note_like_count = note_liked_count;
                                                    // Applies the same three-way display rule as the
                                                    // bind code, but to the values the server returned.
                                                    if(note_liked.equals("1")){
                                                        Drawable drawable = context.getResources().getDrawable(R.drawable.dianzan_tianchong);
                                                        holders.tvPeople.setText(note_liked_count);
                                                        holders.tvPeople.setCompoundDrawablesWithIntrinsicBounds(drawable,null,null,null);

                                                    }else if (!note_liked_count.equals("0")&&!note_liked_count.equals("")){
                                                        Drawable drawable = context.getResources().getDrawable(R.drawable.dianzan);
                                                        holders.tvPeople.setCompoundDrawablesWithIntrinsicBounds(drawable,null,null,null);
                                                        holders.tvPeople.setText(note_liked_count);
                                                    }else {
                                                        Drawable drawable = context.getResources().getDrawable(R.drawable.dianzan);
                                                        holders.tvPeople.setCompoundDrawablesWithIntrinsicBounds(drawable,null,null,null);
                                                        holders.tvPeople.setText("");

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
                    // In this branch only the item container opens the detail; ivIcon gets no
                    // listener of its own here.
                    holders.rlItem.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent intent = new Intent(context, TieZiDetialActivity.class);
                            intent.putExtra("id",noteBean.id);
                            context.startActivity(intent);
                        }
                    });
                    holders.circleImage.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if(ShopHelper.isLogin(context,myApplication.getLoginKey()))
                            {
                                Bundle bundle = new Bundle();
                                bundle.putString("id",noteBean.member_id);
                                FindMemberInfoActivity.startFindMemberInfo(context,bundle);
                            }
                        }
                    });
                }catch (Exception e){
                    e.printStackTrace();
                }

            }
        }
    }

    @Override
    public int getItemCount() {
       // A list that was never set counts as empty, so nothing is bound before setArrayList is
       // called.
       return arrayList==null?0:arrayList.size();
    }


    /**
     * Holds a row's views, looked up once per inflated layout so that binding does not repeat
     * findViewById calls.
     */
    public class ViewHolders extends RecyclerView.ViewHolder{
        public ImageView ivIcon;
        public TextView tvTitle;
        public ImageView circleImage;
        public TextView tvDetial;
        public TextView tvNickName;
        public TextView tvPeople;
        public RelativeLayout rlBottom;
        public RelativeLayout rlItem;
        public ImageView iv_jinghua;

        public ViewHolders(View itemView) {
            super(itemView);
            ivIcon = (ImageView)itemView.findViewById(R.id.ri_icon);
            circleImage = (ImageView) itemView.findViewById(R.id.circleImage);
            tvTitle = (TextView)itemView.findViewById(R.id.tv_title);
            tvDetial = (TextView)itemView.findViewById(R.id.tv_detial);
            tvNickName = (TextView)itemView.findViewById(R.id.tv_nickname);
            tvPeople = (TextView)itemView.findViewById(R.id.tv_people);
            rlBottom = (RelativeLayout)itemView.findViewById(R.id.rl_bottm);
            rlItem = (RelativeLayout)itemView.findViewById(R.id.rl_item);
            iv_jinghua = (ImageView)itemView.findViewById(R.id.iv_jinghua);
        }
    }
}
