/*
 * A GridLayoutManager whose vertical scrolling can be turned off at runtime, for example to let an
 * enclosing scroll container take over the gestures.
 */
package com.lorriza.library.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.GridLayoutManager;

public class ScrollGrideLayoutManager extends GridLayoutManager {
    private boolean isScrollEnabled = true;

    public ScrollGrideLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    public ScrollGrideLayoutManager(Context context, int spanCount, int orientation, boolean reverseLayout) {
        super(context, spanCount, orientation, reverseLayout);
    }

    public ScrollGrideLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public void setScrollEnabled(boolean flag) {
        // Takes effect the next time the RecyclerView asks canScrollVertically.
        this.isScrollEnabled = flag;
    }

    @Override
    public boolean canScrollVertically() {
        // Disabling only blocks vertical scrolling; horizontal scrolling is inherited unchanged.
        return isScrollEnabled && super.canScrollVertically();
    }

}
