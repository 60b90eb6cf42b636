package com.lorriza.library.view;

import androidx.recyclerview.widget.StaggeredGridLayoutManager;

/**
 * Staggered grid layout manager whose vertical scrolling can be switched off, for a grid inside a
 * scroll view.
 */
public class ScrollStaggerGrideLayoutManager extends StaggeredGridLayoutManager {
    private boolean isScrollEnabled = true;

    public ScrollStaggerGrideLayoutManager(int spanCount, int orientation) {
        super(spanCount, orientation);
    }

    public void setScrollEnabled(boolean flag) {
        this.isScrollEnabled = flag;
    }

    @Override
    public boolean canScrollVertically() {
        return isScrollEnabled && super.canScrollVertically();
    }

}
