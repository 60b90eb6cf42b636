/*
 * Binds a list of TopicModel items to rows showing an image, a name, note and fan counts and a
 * type label, and returns the tapped item to the hosting screen. The list comes in through setList
 * and is cast item by item, so it must hold only TopicModel objects. The context must be an
 * Activity, because a tap sets that Activity's result and finishes it.
 */
package com.lorriza.zdm.ui.find;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.shuyu.textutillib.model.TopicModel;
import com.lorriza.library.cache.MyImageLoader;
import com.lorriza.zdm.R;

import java.util.ArrayList;

public class AddHuaTiAdapter extends RecyclerView.Adapter {
    public LayoutInflater inflater;
    /**
     * Starts empty, so getItemCount is 0 until setList is called.
     */
    public ArrayList arrayList = new ArrayList();
    public Context context;
    /**
     * The context is kept for inflating rows, for loading drawables while binding, and for the
     * Activity casts on tap.
     */
    public AddHuaTiAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Stores the given reference without notifying, so callers need to call notifyDataSetChanged
     * afterwards.
     */
    public void setList(ArrayList arrayList) {
        this.arrayList = arrayList;
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with the parent but attachToRoot false gives the row layout params from the
        // RecyclerView and leaves attaching the row to the RecyclerView itself.
        View view = inflater.inflate(R.layout.adapter_add_huati_item, parent, false);
        ViewHolder viewholder = new ViewHolder(view);
        return viewholder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolder mholder = (ViewHolder)holder;
        // The cast throws ClassCastException if the list holds anything other than TopicModel.
        final TopicModel topicModel = (TopicModel)arrayList.get(position);
        MyImageLoader.displayDefaultImage(topicModel.cvspic,mholder.imageView);
        mholder.tvNote.setText("笔记"+topicModel.cvs_note_count);
        mholder.tvFans.setText("粉丝"+topicModel.cvs_join_count);
        mholder.tvNickName.setText(topicModel.cvsname);
        // Type "2" gets the shopping-bag icon and the product label. Every other value, including
        // null, gets the topic icon and label, which is also placed before the nickname. The null
        // check keeps equals from throwing.
        if (topicModel.cvs_type!=null && topicModel.cvs_type.equals("2")){
            Drawable drawable = context.getResources().getDrawable(R.drawable.gouwudai);
            mholder.tvRight.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
            mholder.tvRight.setText("商品");
        }else {
            Drawable drawable = context.getResources().getDrawable(R.drawable.huati_icon);
            mholder.tvRight.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
            mholder.tvRight.setText("话题");
            mholder.tvNickName.setCompoundDrawablesWithIntrinsicBounds(drawable,null,null,null);
        }
        // The listener captures this row's topicModel. A tap puts it in the result Intent under
        // "data" with RESULT_OK and closes the hosting Activity, so the caller receives it through
        // onActivityResult.
        mholder.rlItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent=new Intent() ;
                intent.putExtra("data",topicModel);
                ((Activity) context).setResult(Activity.RESULT_OK, intent);
                ((Activity) context).finish();
            }
        });

    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    /**
     * Looks up each child view once per inflated row, so binding does not repeat findViewById.
     */
    public class ViewHolder extends RecyclerView.ViewHolder{
        public ImageView imageView;
        public TextView tvNickName;
        public TextView tvFans;
        public TextView tvNote;
        public TextView tvRight;
        public RelativeLayout rlItem;
        public ViewHolder(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.imageview);
            tvNickName = (TextView) itemView.findViewById(R.id.tv_nickname);
            tvFans = (TextView) itemView.findViewById(R.id.tv_fans);
            tvNote = (TextView) itemView.findViewById(R.id.tv_note);
            tvRight = (TextView)itemView.findViewById(R.id.tv_right);
            rlItem = (RelativeLayout) itemView.findViewById(R.id.rl_item);
        }
    }
}
