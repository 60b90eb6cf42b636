/*
 * Shows a read-only list of cart goods in a ListView, reusing the cart item layout for each row
 * with the plus and minus buttons hidden. The constructor keeps the caller's goods list by
 * reference. getView fills one row per item with image, name, price and a tax line, then marks the
 * select button against the selectGoodsArrayList entries. Row views are recycled through a
 * ViewHolder stored as the view's tag.
 */
package com.lorriza.zdm.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorriza.zdm.R;
import com.lorriza.zdm.bean.CartGoodBean;
import com.lorriza.zdm.bean.CartSelectGoods;
import com.lorriza.zdm.common.ShopHelper;

import java.util.ArrayList;

public class PickSelfAdapter extends BaseAdapter
{
    private Context context;
    private LayoutInflater inflater;

    /**
     * Held by reference, not copied. A null list makes getCount report zero rows, but getItem and
     * getView index it directly.
     */
    private ArrayList<CartGoodBean> voucherLists;
    private String type = "1";
    /**
     * Goods ids held here decide which rows show their select button unselected. While the list is
     * empty, every row stays selected.
     */
    private ArrayList<CartSelectGoods> selectGoodsArrayList = new ArrayList<>();

    public PickSelfAdapter(Context context, ArrayList<CartGoodBean> voucherLists)
    {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.voucherLists = voucherLists;
    }

    @Override
    public int getCount()
    {
        return voucherLists == null ? 0 : voucherLists.size();
    }

    @Override
    public Object getItem(int position)
    {
        return voucherLists.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    public void setType(String type){this.type = type;}

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Only a fresh row is inflated and has its child views looked up. A recycled row gets its
        // holder back from the tag, so the lookups run once per view.
        if(convertView == null)
        {
            convertView = inflater.inflate(R.layout.cart_list_goods_item,parent, false);
            holder = new ViewHolder();
            holder.btnSelect = (ImageButton) convertView.findViewById(R.id.btnSelect);
            holder.tvGoodsNum = (TextView) convertView.findViewById(R.id.tvAppCommonCount);
            holder.btnMinus = (Button) convertView.findViewById(R.id.btnAppCommonMinus);
            holder.btnAdd = (Button) convertView.findViewById(R.id.btnAppCommonAdd);
            holder.tvGoodsName =(TextView) convertView.findViewById(R.id.tvGoodsName);
            holder.ivGoodsImage = (ImageView) convertView.findViewById(R.id.ivGoodsImage);
            holder.tvGoodsSpec = (TextView) convertView.findViewById(R.id.tvGoodsSpec);
            holder.tvGoodsPrice = (TextView) convertView.findViewById(R.id.tvGoodsPrice);
            holder.tvLine = (TextView) convertView.findViewById(R.id.tvLine);
            holder.tvGoodsTax = (TextView) convertView.findViewById(R.id.tvGoodsTax);
            holder.noPickBg = (ImageView) convertView.findViewById(R.id.noPickBg);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder) convertView.getTag();
        }
        CartGoodBean goodBean = voucherLists.get(position);

        // Each bind starts from the selected state, so a recycled row never keeps the unselected
        // state of the item it showed before. The loop below may override it.
        holder.btnSelect.setSelected(true);

        ShopHelper.loadImage(holder.ivGoodsImage, goodBean.getGoods_image_url());
        holder.tvGoodsName.setText(goodBean.getGoods_name());
        //数目
        holder.btnMinus.setVisibility(View.GONE);
        holder.btnAdd.setVisibility(View.GONE);

        // Empty price strings are written back into the bean as 0.00, so both the displayed price
        // and later reads of the bean see a number instead of an empty string.
        if (goodBean.getGoods_price().equals("")){
            goodBean.setGoods_price("0.00");
        }
        if (goodBean.getGoods_tax_price().equals("")){
            goodBean.setGoods_tax_price("0.00");
        }
        holder.tvGoodsPrice.setText(context.getResources().getString(R.string.text_rmb) + goodBean.getGoods_price());

        //计算税率
        Double taxPrice = Double.valueOf(goodBean.getGoods_tax_price())/100*(Double.valueOf(goodBean.getGoods_price()));
        holder.tvGoodsTax.setText("税金："+goodBean.getGoods_tax() );

        //设置是否选中

        for (int i = 0; i < selectGoodsArrayList.size();i++){
            CartSelectGoods cartSelectGoods = selectGoodsArrayList.get(i);
            if (goodBean.getGoods_id().equals(cartSelectGoods.goods_id)){
                holder.btnSelect.setSelected(false);
                break;
            }else{
                holder.btnSelect.setSelected(true);
            }
        }
        return convertView;
    }

    class ViewHolder
    {
        ImageButton btnSelect;
        LinearLayout llRight;
        TextView tvGoodsNum;
        Button btnAdd;
        Button btnMinus;

        TextView tvGoodsName;
        ImageView ivGoodsImage;
        TextView tvGoodsSpec;
        TextView tvGoodsPrice;
        TextView tvLine;
        TextView tvGoodsTax;
        ImageView noPickBg;
    }

}
