/*
 * Fills the home adapter's special row with one tappable tile per banner and routes taps by each
 * banner's operation_type. setData empties the holder's container, then inflates a tile per banner
 * showing its picture and title and tags the tile with that banner. The tile's click handler reads
 * the tag back and passes it to OnImageViewClick, which starts one of three activities using the
 * context given to the constructor.
 */
package com.lorriza.zdm.ui.pingtuan;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lorriza.library.cache.MyImageLoader;
import com.lorriza.zdm.R;
import com.lorriza.zdm.adapter.PinTuanHomeAdapter;
import com.lorriza.zdm.bean.PinTuanBanner;
import com.lorriza.zdm.bean.PinTuanBannerList;
import com.lorriza.zdm.inter.HomeInterface;
import com.lorriza.zdm.ui.home.SubjectWebActivity;

public class PinTuanSpecialViewHelper implements HomeInterface {

    public Context context;
    public LayoutInflater inflater;

    /**
     * The same context inflates the tiles and starts the target activities.
     */
    public PinTuanSpecialViewHelper(Context context){
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public void setData(Object object,RecyclerView.ViewHolder viewHolder) {

        // Both casts throw ClassCastException if the adapter passes another holder or item type.
        PinTuanHomeAdapter.SpecialViewHolder specialViewHolder =(PinTuanHomeAdapter.SpecialViewHolder) viewHolder;

        PinTuanBannerList specialItemList = (PinTuanBannerList) object;
        // Holders are recycled, so tiles from a previously bound row must be removed before new
        // ones are added.
        specialViewHolder.linearLayout.removeAllViews();

        if(specialItemList.array != null && specialItemList.array.size() > 0){
            for(int i = 0 ; i < specialItemList.array.size();i++){
                final PinTuanBanner pinTuanBanner = specialItemList.array.get(i);
                // Inflated with the container's layout params but not attached; addView below
                // attaches it.
                View itemView = inflater.inflate(R.layout.adapter_home_pintuan_spectial_item,specialViewHolder.linearLayout,false);
                ImageView imageView = (ImageView) itemView.findViewById(R.id.iv_icon);
                TextView textView = (TextView) itemView.findViewById(R.id.tv_title);
                LinearLayout linearLayout = (LinearLayout) itemView.findViewById(R.id.ll_item);

                MyImageLoader.displayDefaultImage(pinTuanBanner.pic_url,imageView);
                textView.setText(pinTuanBanner.title);

                specialViewHolder.linearLayout.addView(itemView);

                // The click handler reads the banner back from the clicked view's tag.
                itemView.setTag(pinTuanBanner);

                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        PinTuanBanner bannerItem = (PinTuanBanner) view.getTag();
                        OnImageViewClick(view,bannerItem.operation_type,bannerItem);
                    }
                });
            }
        }

    }
    /**
     * Matches category exactly and case-sensitively; null or any other value opens nothing. Each
     * branch passes one string extra: "id", "goods_id" or "data".
     */
    public void OnImageViewClick(View button, String category, PinTuanBanner pb) {

        if(category != null){
            if(category.equals("collection_special")){
                String special_id = pb.collection_special_id;
                // The special id goes under "id", the key PinTuanSpecialActivity reads in
                // onCreate.
                Intent intent = new Intent(context,PinTuanSpecialActivity.class);
                intent.putExtra("id",special_id);
                context.startActivity(intent);
            }else if(category.equals("goods")){
                // 商品id
                String goods_id = pb.goods_id;
                Intent intent = new Intent(context,PinTuanDetialActivity.class);
                intent.putExtra("goods_id",goods_id);
                context.startActivity(intent);
            }else if(category.equals("url")){
                // 外部链接
                String url = pb.url;
                Intent intent = new Intent(context,SubjectWebActivity.class);
                intent.putExtra("data",url);
                context.startActivity(intent);
            }
        }

    }
}
