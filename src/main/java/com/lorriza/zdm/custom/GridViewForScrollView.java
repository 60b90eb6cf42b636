/*
 * GridView that measures tall enough to show every item, so it can sit inside a ScrollView without
 * scrolling on its own.
 */
package com.lorriza.zdm.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class GridViewForScrollView extends GridView {

    public GridViewForScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GridViewForScrollView(Context context) {
        super(context);
    }

    public GridViewForScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // measure with the largest height so the grid shows all rows inside a ScrollView
        int expandSpec = MeasureSpec. makeMeasureSpec (Integer.MAX_VALUE >> 2 ,
                MeasureSpec.AT_MOST );
        // Integer.MAX_VALUE >> 2 is the largest size a MeasureSpec can carry, because its top two
        // bits hold the mode; AT_MOST with it lets the grid report its full content height.
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
