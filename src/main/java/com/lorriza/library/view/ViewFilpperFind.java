/*
 * A ScrollView that passes every touch event to an external GestureDetector and consumes it. On
 * each event it asks its own parent, and the parent of an optional SwipeRefreshLayoutFind, not to
 * intercept, so enclosing containers leave the gesture to this view.
 */
package com.lorriza.library.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class ViewFilpperFind extends ScrollView {
    /**
     * Must be set before the first touch: both touch methods call it with no null check.
     */
    GestureDetector gestureDetector;
    public SwipeRefreshLayoutFind swipeRefreshLayoutFind;

    public ViewFilpperFind(Context context) {
        super(context);
    }

    public ViewFilpperFind(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ViewFilpperFind(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

    }

    /**
     * 设置滑动监听
     *
     * @param gestureDetector
     */
    public void setGestureDetector(GestureDetector gestureDetector) {
        this.gestureDetector = gestureDetector;
    }

    /**
     * 设置滑屏监听
     *
     * @param ev
     * @return
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // ScrollView scrolling still runs, but the return value reports only whether the detector
        // handled the event.
        super.onTouchEvent(ev);
        return gestureDetector.onTouchEvent(ev);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The detector sees the event before the children do, so it tracks gestures even when a
        // child handles them.
        gestureDetector.onTouchEvent(ev);
        this.getParent().requestDisallowInterceptTouchEvent(true);
        // Optional: when set, its parent is also told not to intercept.
        if (swipeRefreshLayoutFind != null) {
            swipeRefreshLayoutFind.setRequest();
        }
        super.dispatchTouchEvent(ev);
        // Always true, so the event is treated as consumed whatever the children or the superclass
        // return.
        return true;
    }

    public void setSwipeRefreshLayoutFind(SwipeRefreshLayoutFind swipeRefreshLayoutFind) {
        this.swipeRefreshLayoutFind = swipeRefreshLayoutFind;
    }

}
