package com.lorriza.library.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.lorriza.zdm_new.beans.ArrayBean;

import java.util.List;

/**
 * One-line notice board: shows the notices of a list one after the other, each sliding up out of
 * view as the next one slides in. Every line carries its list element as tag, so a click listener
 * can tell which notice was tapped.
 */
public class MarqueeView extends ViewFlipper {

    private static final int INTERVAL = 3000;
    private static final int ANIM_DURATION = 500;

    private OnNoticeClick onNoticeClick;

    public MarqueeView(Context context) {
        super(context);
        init();
    }

    public MarqueeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setFlipInterval(INTERVAL);
        Animation in = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF, 0);
        in.setDuration(ANIM_DURATION);
        Animation out = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, -1);
        out.setDuration(ANIM_DURATION);
        setInAnimation(in);
        setOutAnimation(out);
    }

    /**
     * Replaces the notices shown and starts flipping when there is more than one.
     */
    public void startWithList(List notices) {
        stopFlipping();
        removeAllViews();
        if (notices == null) {
            return;
        }
        for (Object notice : notices) {
            TextView textView = new TextView(getContext());
            textView.setText(getNoticeText(notice));
            textView.setSingleLine(true);
            textView.setEllipsize(TextUtils.TruncateAt.END);
            textView.setGravity(Gravity.CENTER_VERTICAL);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            textView.setTextColor(0xFF333333);
            textView.setTag(notice);
            textView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onNoticeClick != null) {
                        onNoticeClick.restul(v);
                    }
                }
            });
            addView(textView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        if (getChildCount() > 1) {
            startFlipping();
        }
    }

    private String getNoticeText(Object notice) {
        if (notice instanceof ArrayBean) {
            ArrayBean bean = (ArrayBean) notice;
            return !TextUtils.isEmpty(bean.getTitle()) ? bean.getTitle() : bean.getName();
        }
        return String.valueOf(notice);
    }

    public void setOnNoticeClickListener(OnNoticeClick onNoticeClick) {
        this.onNoticeClick = onNoticeClick;
    }

    /**
     * Told which notice line was tapped; the line's tag is its list element.
     */
    public interface OnNoticeClick {
        void restul(View v);
    }
}
