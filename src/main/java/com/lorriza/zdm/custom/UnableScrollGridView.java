/*
 * Grid view measured with an effectively unbounded height limit, so it sizes itself to show every
 * row instead of scrolling, which suits placing it inside another scrolling container.
 */
package com.lorriza.zdm.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * Description: 自定义的不能滚动的GridView
 */

public class UnableScrollGridView extends GridView {

    public UnableScrollGridView(Context context) {
        super(context);
    }

    public UnableScrollGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Shifting right by two keeps the size within the 30 bits a MeasureSpec leaves after its
        // two mode bits.
        int heightMeasure = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, heightMeasure);
    }

}
