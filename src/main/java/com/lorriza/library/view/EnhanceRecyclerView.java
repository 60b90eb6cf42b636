package com.lorriza.library.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * RecyclerView that can pause image loading while the list scrolls or flings, and resume it once
 * the list comes to rest. Listeners set through setOnScrollListener keep working beside it.
 */
public class EnhanceRecyclerView extends RecyclerView {

    private ImageLoader imageLoader;
    private boolean pauseOnScroll;
    private boolean pauseOnFling;
    private boolean pauseListenerAdded = false;

    public EnhanceRecyclerView(Context context) {
        super(context);
    }

    public EnhanceRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EnhanceRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * @param imageLoader   the loader to pause and resume
     * @param pauseOnScroll pause while the finger drags the list
     * @param pauseOnFling  pause while the list flings on its own
     */
    public void setOnPauseListenerParams(ImageLoader imageLoader, boolean pauseOnScroll, boolean pauseOnFling) {
        this.imageLoader = imageLoader;
        this.pauseOnScroll = pauseOnScroll;
        this.pauseOnFling = pauseOnFling;
        if (!pauseListenerAdded) {
            pauseListenerAdded = true;
            addOnScrollListener(new PauseOnScrollListener());
        }
    }

    private class PauseOnScrollListener extends RecyclerView.OnScrollListener {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            if (imageLoader == null) {
                return;
            }
            switch (newState) {
                case SCROLL_STATE_IDLE:
                    imageLoader.resume();
                    break;
                case SCROLL_STATE_DRAGGING:
                    if (pauseOnScroll) {
                        imageLoader.pause();
                    }
                    break;
                case SCROLL_STATE_SETTLING:
                    if (pauseOnFling) {
                        imageLoader.pause();
                    }
                    break;
            }
        }
    }
}
