package com.lorriza.library.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.GridLayoutManager;

/**
 * Grid layout manager that measures every row, so a RecyclerView with a wrap_content height
 * (for example a goods grid under a page in a ScrollView) grows to show the whole grid. With a
 * fixed or match_parent height the grid scrolls as usual.
 */
public class FullyGridLayoutManager extends GridLayoutManager {

    public FullyGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    public FullyGridLayoutManager(Context context, int spanCount, int orientation, boolean reverseLayout) {
        super(context, spanCount, orientation, reverseLayout);
    }

    public FullyGridLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Auto-measure lays out all rows when the RecyclerView's height is not fixed, which gives
     * the grid its full height.
     */
    @Override
    public boolean isAutoMeasureEnabled() {
        return true;
    }
}
