package com.lorriza.zdm.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ScrollView;

/**
 * Frame of a banner ViewFlipper: every touch inside it, including those its pictures consume for
 * their taps, is also handed to the banner's GestureDetector, so a swipe over a picture still
 * turns the banner.
 */
public class ViewFlipperScrollView extends ScrollView {
    private GestureDetector gestureDetector;

    public ViewFlipperScrollView(Context context) {
        super(context);
    }

    public ViewFlipperScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ViewFlipperScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * 设置滑动监听
     */
    public void setGestureDetector(GestureDetector gestureDetector) {
        this.gestureDetector = gestureDetector;
    }

    /**
     * The detector sees each event before the children and its result is ignored, so a child that
     * consumes the touch cannot hide a fling from it; the event still goes on to super.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (gestureDetector != null) {
            gestureDetector.onTouchEvent(ev);
        }
        return super.dispatchTouchEvent(ev);
    }
}
