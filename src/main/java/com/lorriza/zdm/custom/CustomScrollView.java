/*
 * ScrollView that declines to intercept a touch gesture once its total sideways travel exceeds its
 * vertical travel, so horizontally scrolling children keep receiving it. Distances accumulate from
 * the last ACTION_DOWN across every ACTION_MOVE.
 */
package com.lorriza.zdm.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class CustomScrollView extends ScrollView {
    private float xDistance, yDistance, xLast, yLast;

    public CustomScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A new gesture resets both totals, so each comparison covers only the current
                // touch.
                xDistance = yDistance = 0f;
                xLast = ev.getX();
                yLast = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                final float curX = ev.getX();
                final float curY = ev.getY();
                // Absolute steps are summed, e.g. moves of (+10, 2) then (-8, 3) give xDistance 18
                // and yDistance 5, so the view does not intercept.
                xDistance += Math.abs(curX - xLast);
                yDistance += Math.abs(curY - yLast);
                xLast = curX;
                yLast = curY;
                // mostly horizontal movement: let the child handle it
                if (xDistance > yDistance) {
                    return false;
                }
        }
        // Otherwise ScrollView's own rules decide, and they may take over a vertical drag.
        return super.onInterceptTouchEvent(ev);
    }
}
