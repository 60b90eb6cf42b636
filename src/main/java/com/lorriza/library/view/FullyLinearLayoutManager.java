package com.lorriza.library.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;

/**
 * Linear layout manager that measures every row, so a RecyclerView with a wrap_content height
 * (for example inside a ScrollView) grows to show the whole list. With a fixed or match_parent
 * height the list scrolls as usual.
 */
public class FullyLinearLayoutManager extends LinearLayoutManager {

    public FullyLinearLayoutManager(Context context) {
        super(context);
    }

    public FullyLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    public FullyLinearLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Auto-measure lays out all rows when the RecyclerView's height is not fixed, which gives
     * the list its full height.
     */
    @Override
    public boolean isAutoMeasureEnabled() {
        return true;
    }
}
