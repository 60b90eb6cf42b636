/*
 * Builds the group-buy home page as a RecyclerView of modules, where each PinTuanBean names its
 * module type and carries its own list. getItemViewType turns the type string into one of three
 * view types, onCreateViewHolder inflates the matching layout and holder, and onBindViewHolder
 * hands the bean's list and the holder to a helper for that type. One helper per type is created
 * on first bind and shared by every row of that type, so any state it keeps spans those rows.
 */
package com.lorriza.zdm.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lorriza.zdm.R;
import com.lorriza.zdm.bean.PinTuanBean;
import com.lorriza.zdm.custom.ViewFlipperScrollView;
import com.lorriza.zdm.inter.HomeInterface;
import com.lorriza.zdm.ui.pingtuan.PinTuanBannerViewHelper;
import com.lorriza.zdm.ui.pingtuan.PinTuanGoodSViewHelper;
import com.lorriza.zdm.ui.pingtuan.PinTuanSpecialViewHelper;

import java.util.ArrayList;

public class PinTuanHomeAdapter extends RecyclerView.Adapter {
    /**
     * Starts empty so getItemCount works before setList is called. setList swaps in the caller's
     * list without copying it.
     */
    private ArrayList<PinTuanBean> arrayList = new ArrayList<>();

    private LayoutInflater inflater = null;
    private Context context = null;
    /**
     * Module type strings as returned by each bean's getType. getItemViewType maps them to the int
     * constants below.
     */
    public static final String MB_BRAND = "module_collection_banners";
    public static final String MB_FAST = "module_collection_special";
    public static final String MB_GOODS = "module_collection_recommend";

    public static final int MB_BRAND_TYPE = 1;
    public static final int MB_FAST_TYPE = 2;
    public static final int MB_GOODS_TYPE = 3;

    private HomeInterface showSlideViewHelper = null;
    private HomeInterface pinTuanSpecialViewHelper = null;
    private HomeInterface pinTuanGoodSViewHelper = null;

    public PinTuanHomeAdapter(Context context){
        this.context = context;
        inflater = LayoutInflater.from(context);
    }
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // getItemViewType only returns the three constants handled here, so holder is set for
        // every type it reports.
        RecyclerView.ViewHolder   holder = null;
        switch (viewType){
            case MB_BRAND_TYPE:
                // The banner and recommend layouts are inflated with a null root, which drops
                // their root layout parameters. The special layout uses the parent for its
                // parameters without attaching to it.
                View view = inflater.inflate(R.layout.fragment_home_slide_item, null);
                holder = new SlideViewHolder(view);

                break;
            case MB_FAST_TYPE:
                View fastView = inflater.inflate(R.layout.adapter_home_pintuan_spectial, parent, false);
                holder = new SpecialViewHolder(fastView);
                break;
            case MB_GOODS_TYPE:
                View goodsView = inflater.inflate(R.layout.adapter_pintuan_reconmmend_item,null);
                holder = new RecommendViewHolder(goodsView);
                break;
        }


        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {

        // The view type is recomputed from the bean at this position, so the helper chosen matches
        // the holder class created for that type.
        int type = getItemViewType(i);
        PinTuanBean pintuanBean = arrayList.get(i);
        switch (type){
            case MB_BRAND_TYPE:
                // The first banner bind builds the helper. Later binds reuse it with whatever
                // holder and list they pass.
                if (showSlideViewHelper == null) {
                    showSlideViewHelper = new PinTuanBannerViewHelper(context);
                }
                showSlideViewHelper.setData(pintuanBean.getList(), viewHolder);
                break;
            case MB_FAST_TYPE:
                if (pinTuanSpecialViewHelper == null){
                    pinTuanSpecialViewHelper = new PinTuanSpecialViewHelper(context);
                }
                pinTuanSpecialViewHelper.setData(pintuanBean.getList(),viewHolder);
                break;
            case MB_GOODS_TYPE:
                if (pinTuanGoodSViewHelper == null){
                    pinTuanGoodSViewHelper = new PinTuanGoodSViewHelper(context);
                }
                pinTuanGoodSViewHelper.setData(pintuanBean.getList(),viewHolder);
                break;
        }
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Defaults to the banner type, so a type string matching none of the three cases also gets
        // the banner layout. For example, module_collection_special maps to 2 and
        // module_collection_recommend to 3. A null type string makes the switch throw
        // NullPointerException.
        int type = MB_BRAND_TYPE;
        String moduleType = arrayList.get(position).getType();
        switch (moduleType){
            case MB_FAST:
                type = MB_FAST_TYPE;
                break;
            case MB_GOODS:
                type = MB_GOODS_TYPE;
                break;
            case MB_BRAND:
                type = MB_BRAND_TYPE;
                break;
        }
        return type;
    }

    /**
     * The raw list type lets the compiler accept any elements. An element that is not a
     * PinTuanBean fails with ClassCastException in getItemViewType. Rows refresh only after the
     * caller notifies the adapter.
     */
    public void setList(ArrayList list){
        this.arrayList = list;
    }

    public class SpecialViewHolder extends RecyclerView.ViewHolder{
        public LinearLayout linearLayout;
        public SpecialViewHolder(@NonNull View itemView) {
            super(itemView);
            linearLayout = itemView.findViewById(R.id.ll_contain);
        }
    }

    public class RecommendViewHolder extends RecyclerView.ViewHolder{
        public ImageView ivGoods = null;
        public TextView tvGoodsTitle = null;
        public TextView tvPrice = null;
        public TextView tvOldPrice = null;
        public TextView tvPeople = null;
        public Button btnGo = null;
        public RecommendViewHolder(@NonNull View itemView) {
            super(itemView);
            ivGoods = itemView.findViewById(R.id.iv_goods);
            tvGoodsTitle = itemView.findViewById(R.id.tv_goods_title);
            tvPeople = itemView.findViewById(R.id.tv_people);
            tvPrice = itemView.findViewById(R.id.tv_price);
            tvOldPrice = itemView.findViewById(R.id.tv_old_price);
            btnGo = itemView.findViewById(R.id.btn_go);
        }
    }

    public class SlideViewHolder extends RecyclerView.ViewHolder {
        public ViewFlipperScrollView flipperScrollView;
        public ViewFlipper flipper;
        public LinearLayout linearSpot;
        public SlideViewHolder(@NonNull View itemView) {
            super(itemView);
            flipperScrollView = itemView.findViewById(R.id.viewFlipperScrollViewID);
            flipper = itemView.findViewById(R.id.viewflipper);
            linearSpot = itemView.findViewById(R.id.dian);
        }
    }
}
