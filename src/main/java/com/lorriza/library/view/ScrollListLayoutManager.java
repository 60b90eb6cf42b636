package com.lorriza.library.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;

/**
 * Linear layout manager whose vertical scrolling can be switched off, for lists laid out at full
 * height inside a scrolling page.
 */
public class ScrollListLayoutManager extends LinearLayoutManager {
    private boolean isScrollEnabled = true;

    public ScrollListLayoutManager(Context context) {
        super(context);
    }

    public ScrollListLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    public ScrollListLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public void setScrollEnabled(boolean flag) {
        this.isScrollEnabled = flag;
    }

    /**
     * Only blocks scrolling when disabled; when enabled it still defers to the orientation check.
     */
    @Override
    public boolean canScrollVertically() {
        return isScrollEnabled && super.canScrollVertically();
    }
}
