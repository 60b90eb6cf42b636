/*
 * Relative layout that forces its height to equal its measured width, so its children are laid out
 * inside a square.
 */
package com.lorriza.zdm.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * @Description 一个正方形控件
 *
 *
 */

public class SquareLayout extends RelativeLayout {

    /**
     * 第一个参数是上下文对象，第二个参数是属性，第三个参数一般是0
     **/
    public SquareLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public SquareLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SquareLayout(Context context) {
        super(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // getDefaultSize with a minimum of 0 takes the spec size for EXACTLY and AT_MOST but 0 for
        // UNSPECIFIED, so an unconstrained width yields a 0 by 0 square.
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec),
                getDefaultSize(0, heightMeasureSpec));
        int childWidthSize = getMeasuredWidth();
        int childHeightSize = getMeasuredHeight();
        // 高度和宽度一样
        heightMeasureSpec = widthMeasureSpec = MeasureSpec.makeMeasureSpec(
                childWidthSize, MeasureSpec.EXACTLY);
        // For example, a width spec of AT_MOST 300 becomes EXACTLY 300 on both axes, giving a 300
        // by 300 layout.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
