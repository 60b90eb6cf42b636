/*
 * Binds one group-buy product to a RecommendViewHolder row, filling in its image, name, group
 * size, group price and struck-through original price. The row's button opens
 * PinTuanDetialActivity with the product's goods_id. Null data leaves the row as it was.
 */
package com.lorriza.zdm.ui.pingtuan;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.lorriza.library.cache.MyImageLoader;
import com.lorriza.zdm.adapter.PinTuanHomeAdapter;
import com.lorriza.zdm.bean.PinTuanGoodBean;
import com.lorriza.zdm.inter.HomeInterface;

public class PinTuanGoodSViewHelper implements HomeInterface {

  public Context context;

  public PinTuanGoodSViewHelper(Context context) {
    this.context = context;
  }

  @Override
  public void setData(Object data, RecyclerView.ViewHolder holder) {
    final PinTuanGoodBean pinTuanGoodBean = (PinTuanGoodBean) data;
    PinTuanHomeAdapter.RecommendViewHolder goodViewHolder =
        (PinTuanHomeAdapter.RecommendViewHolder) holder;
    if (pinTuanGoodBean != null) {
      MyImageLoader.displayDefaultImage(
          pinTuanGoodBean.goods_image_url, goodViewHolder.ivGoods);
      goodViewHolder.tvGoodsTitle.setText(pinTuanGoodBean.goods_name);
      // The group size is shown followed by the suffix "人团".
      goodViewHolder.tvPeople.setText(pinTuanGoodBean.collection_people_total + "人团");
      goodViewHolder.tvPrice.setText(pinTuanGoodBean.collection_goods_price);
      goodViewHolder.tvOldPrice.setText("¥" + pinTuanGoodBean.goods_price);
      // setFlags replaces every paint flag with strike-through alone, instead of adding it to the
      // existing flags.
      goodViewHolder.tvOldPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
      goodViewHolder.btnGo.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          Intent intent = new Intent(context, PinTuanDetialActivity.class);
          // The captured bean supplies goods_id when the button is clicked, which is the same
          // extra PinTuanDetialActivity reads.
          intent.putExtra("goods_id", pinTuanGoodBean.goods_id);
          context.startActivity(intent);
        }
      });
    }

  }
}
