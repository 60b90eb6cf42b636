package com.lorriza.zdm.common;

import android.os.Handler;
import android.view.View;

import java.util.List;

/**
 * Keeps a banner's self-reposting auto-advance message to the time its view is on a window: off
 * the window (the screen left, the row scrolled away) it stops; back on, with two or more pages,
 * it starts again 3800 ms later, as the banner helpers' own loops do.
 */
public class BannerAutoAdvance implements View.OnAttachStateChangeListener {

    private final Handler handler;
    private final int what;
    private final List<?> pages;

    public BannerAutoAdvance(Handler handler, int what, List<?> pages) {
        this.handler = handler;
        this.what = what;
        this.pages = pages;
    }

    /** Follows view's window from now on; following the same view again adds no second follow. */
    public void follow(View view) {
        view.removeOnAttachStateChangeListener(this);
        view.addOnAttachStateChangeListener(this);
    }

    @Override
    public void onViewAttachedToWindow(View v) {
        handler.removeMessages(what);
        if (pages.size() > 1) {
            handler.sendEmptyMessageDelayed(what, 3800);
        }
    }

    @Override
    public void onViewDetachedFromWindow(View v) {
        handler.removeMessages(what);
    }
}
