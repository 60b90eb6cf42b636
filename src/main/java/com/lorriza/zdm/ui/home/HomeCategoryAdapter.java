/*
 * Supplies category tiles for an AdapterView: each row shows a CategoryBean's thumbnail and name,
 * and tapping the row opens the goods list for that category. The caller hands the list in through
 * setList, and getCount, getItem and getView read from that same reference. Each bound row routes
 * its tap through OnImageViewClick with type "classify", and that method chooses the target
 * activity and extras from the type string.
 */
package com.lorriza.zdm.ui.home;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorriza.library.cache.MyImageLoader;
import com.lorriza.zdm.R;
import com.lorriza.zdm.bean.CategoryBean;
import com.lorriza.zdm.ui.type.GoodsDetailsActivity;
import com.lorriza.zdm.ui.type.GoodsListFragmentManager;

import java.util.ArrayList;

public class HomeCategoryAdapter extends BaseAdapter {
    /**
     * Starts as an empty list, so getCount returns 0 until setList is called. getView casts every
     * element to CategoryBean.
     */
    private ArrayList<Object> goodsDatas = new ArrayList<>();
    private LayoutInflater inflater;
    private Context context;

    public HomeCategoryAdapter(Context context) {
        inflater = LayoutInflater.from(context);
        this.context = context;
    }


    /**
     * Keeps the caller's list by reference. As with any BaseAdapter, the owner must call
     * notifyDataSetChanged before the list shows a change.
     */
    public void setList(ArrayList<Object> list) {
        this.goodsDatas = list;
    }

    @Override
    public int getCount() {
        // A null list counts as empty here, but getItem and getView index the list directly.
        return goodsDatas == null ? 0 : goodsDatas.size();
    }

    @Override
    public Object getItem(int position) {
        return goodsDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id names a row only while the list order stays the
        // same.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // The row is inflated and its child views are looked up only for a new row, then cached in
        // a ViewHolder stored as the tag. A recycled row reads the holder back instead of calling
        // findViewById again.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.fragment_home_catagory_item, null);
            holder = new ViewHolder();
            holder.ivIcon = (ImageView) convertView.findViewById(R.id.iv_icon);
            holder.tvTitle = (TextView) convertView.findViewById(R.id.tv_title);
            holder.tvTitleSub = (TextView) convertView.findViewById(R.id.tv_sub_title);
            holder.linearLayout = (LinearLayout) convertView.findViewById(R.id.ll_item);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Each element must be a CategoryBean, or this cast throws ClassCastException.
        CategoryBean gsBean = (CategoryBean) goodsDatas.get(position);
        MyImageLoader.displayGoodImage(gsBean.gc_thumb, holder.ivIcon);
        // The title and the subtitle both show gc_name.
        holder.tvTitleSub.setText(gsBean.gc_name);
        holder.tvTitle.setText(gsBean.gc_name);
        // The click listener is replaced on every bind, so a recycled row opens the category at
        // its current position, not the one it first showed.
        OnImageViewClick(holder.linearLayout,"classify",gsBean.gc_id);
        return convertView;
    }

    /**
     * Sets a click listener on the view that maps type to a destination. "keyword" opens the goods
     * list with keyword and gc_name both set to data. "special" opens the web page with data
     * appended as the special id. "goods" opens details with goods_id. "url" opens the web page
     * with data as the address and ishome set to "true". "brand" opens the list with b_id, and
     * "classify" opens it with gc_id. Any other type does nothing, and a null type throws on tap.
     */
    public void OnImageViewClick(View mImageView, final String type, final String data){
        mImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (type.equals("keyword")) {
                    Intent toIntent_goodlist = new Intent(context, GoodsListFragmentManager.class);
                    toIntent_goodlist.putExtra("keyword", data);
                    toIntent_goodlist.putExtra("gc_name", data);
                    context.startActivity(toIntent_goodlist);
                }else if(type.equals("special")){
                    Intent toIntent_topic = new Intent(context,SubjectWebActivity.class);
                    toIntent_topic.putExtra("data", "https://www.shop.example/wap/special.html?app=1&special_id="+data);
                    context.startActivity(toIntent_topic);
                }else if(type.equals("goods")){
                    Intent intent = new Intent(context, GoodsDetailsActivity.class);
                    intent.putExtra("goods_id", data);
                    context.startActivity(intent);
                }else if(type.equals("url")){
                    Intent intent = new Intent(context, SubjectWebActivity.class);
                    intent.putExtra("ishome", "true");
                    intent.putExtra("data", data);
                    context.startActivity(intent);
                }else if(type.equals("brand")){
                    Intent intent = new Intent(context, GoodsListFragmentManager.class);
                    intent.putExtra("b_id", data);
                    context.startActivity(intent);
                }else if(type.equals("classify")){
                    Intent intent = new Intent(context, GoodsListFragmentManager.class);
                    intent.putExtra("gc_id", data);
                    context.startActivity(intent);
                }

            }
        });
    }

    /**
     * Holds a row's child views so that getView finds each one only once per inflated row.
     */
    class ViewHolder {
        ImageView ivIcon;
        TextView tvTitle;
        TextView tvTitleSub;
        LinearLayout linearLayout;
    }
}
