/*
 * Drop-down popup offering two sort orders, reported as "time" and "hot", that highlights the
 * active one. The constructor inflates popuwind_find_order into a full-width, focusable
 * PopupWindow that closes on outside touches; each row reports its key to the listener from
 * setListern, and tapping tvBackground closes the popup. Choosing a row neither closes nor
 * restyles the popup: the caller calls setCheck to move the highlight and closePoperWindow to hide
 * it. setCheck keys on "0" versus any other string, not on the "time" or "hot" values the rows
 * report, so callers must translate.
 */
package com.lorriza.zdm.custom;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lorriza.zdm.R;

public class FindTimeOrderPopuWindows{
    private PopupWindow mPopupWindow;
    private View popupView;
    private String type = "time";
    private SetResultListern listern;
    public  TextView tvTime,tvHot;
    public Context context;
    public FindTimeOrderPopuWindows(Context context){
        this.context = context;
        LayoutInflater inflater = LayoutInflater.from(context);
        popupView = inflater.inflate(R.layout.popuwind_find_order, null);
        // The trailing true makes the popup focusable, so it takes key events such as back, which
        // dismisses it.
        mPopupWindow =new PopupWindow(popupView,LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT,true);
        mPopupWindow.setTouchable(true);
        mPopupWindow.setOutsideTouchable(true);
        // A set background, here a BitmapDrawable with no bitmap that draws nothing, is what lets
        // outside touches dismiss a PopupWindow on older Android releases.
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable(context.getResources(), (Bitmap) null));
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {

            }
        });
        LinearLayout time_order = (LinearLayout) popupView.findViewById(R.id.time_order);
        LinearLayout hot_order = (LinearLayout) popupView.findViewById(R.id.hot_order);
        time_order.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping a row only reports the choice; the popup stays open with its current
                // highlight.
                if(listern!=null){
                    listern.result("time");
                }
            }
        });

        hot_order.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listern!=null){
                    listern.result("hot");
                }
            }
        });
        // Tapping tvBackground closes the popup without calling the listener.
        TextView tvBackground = (TextView) popupView.findViewById(R.id.tvBackground);
        tvTime = (TextView) popupView.findViewById(R.id.tv_time);
        tvHot = (TextView) popupView.findViewById(R.id.tv_hot);
        tvBackground.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               mPopupWindow.dismiss();
            }
        });
    }

    public void setListern(SetResultListern listern) {
        this.listern = listern;
    }

    public void showPopupWindow(View parent){
        // Anchors the popup below the parent view, aligned to its left edge.
        mPopupWindow.showAsDropDown(parent);
    }

    /**
     * Only "0" highlights the time row; any other value, such as "1", highlights the hot row, and
     * type must not be null. Each branch swaps both rows' icons and text colors so exactly one row
     * uses ThemeColor.
     */
    public void setCheck(String type){
        if(type.equals("0")){
            Drawable drawable = context.getResources().getDrawable(R.drawable.shijian_xuanzhong);
            // setCompoundDrawables draws nothing for a drawable without bounds, so bounds are set
            // to its minimum size first.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            tvTime.setCompoundDrawables(drawable, null, null, null);
            tvTime.setTextColor(context.getResources().getColor(R.color.ThemeColor));

            Drawable drawable1 = context.getResources().getDrawable(R.drawable.redu);
            drawable1.setBounds(0, 0, drawable1.getMinimumWidth(), drawable1.getMinimumHeight());
            tvHot.setCompoundDrawables(drawable1, null, null, null);
            tvHot.setTextColor(context.getResources().getColor(R.color.ThemeColorTextGrey));

        }else {
            Drawable drawable = context.getResources().getDrawable(R.drawable.shijian);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            tvTime.setCompoundDrawables(drawable, null, null, null);
            tvTime.setTextColor(context.getResources().getColor(R.color.ThemeColorTextGrey));
            Drawable drawable1 = context.getResources().getDrawable(R.drawable.redu_xuanzhong);
            drawable1.setBounds(0, 0, drawable1.getMinimumWidth(), drawable1.getMinimumHeight());
            tvHot.setCompoundDrawables(drawable1, null, null, null);
            tvHot.setTextColor(context.getResources().getColor(R.color.ThemeColor));
        }
    }
    public void closePoperWindow(){
        mPopupWindow.dismiss();
    }

    public interface SetResultListern{
       public void result(String  type);
    }
}
