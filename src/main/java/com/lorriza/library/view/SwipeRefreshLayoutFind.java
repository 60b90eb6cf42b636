/*
 * A SwipeRefreshLayout that can ask its parent to stop intercepting the current touch gesture.
 */
package com.lorriza.library.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

public class SwipeRefreshLayoutFind extends SwipeRefreshLayout {
    private int mTouchSlop;
    private float mPrevX;

    public SwipeRefreshLayoutFind(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setRequest() {
        // Throws if this layout has no parent yet.
        this.getParent().requestDisallowInterceptTouchEvent(true);

    }
}
