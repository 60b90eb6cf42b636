/*
 * A LinearLayout that fills itself from view_seek_layout when constructed, so the layout can be
 * placed in XML or code as a single view.
 */
package com.lorriza.library.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.yindamen.ydm.R;

public class SeekView extends LinearLayout {
    public SeekView(Context context) {
        super(context);
        init(context);
    }

    public SeekView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public SeekView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SeekView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    public void init(Context context) {
        // Passing this as the root attaches the inflated views as children of this layout; every
        // constructor calls this, whichever one is used.
        LayoutInflater.from(context).inflate(R.layout.view_seek_layout, this);

    }
}
