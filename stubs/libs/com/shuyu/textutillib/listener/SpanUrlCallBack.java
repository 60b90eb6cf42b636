// Stand-in for the textutillib library (com.shuyu.textutillib, GSYRickText), written from the app's callers.
package com.shuyu.textutillib.listener;

import android.view.View;

/**
 * Called when a link or a phone number span of a RichTextView is tapped.
 */
public interface SpanUrlCallBack {
    void url(View view, String url);

    void phone(View view, String phone);
}
