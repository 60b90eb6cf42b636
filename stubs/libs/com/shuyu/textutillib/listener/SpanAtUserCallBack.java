// Stand-in for the textutillib library (com.shuyu.textutillib, GSYRickText), written from the app's callers.
package com.shuyu.textutillib.listener;

import android.view.View;

import com.shuyu.textutillib.model.UserModel;

/**
 * Called when an @user span of a RichTextView is tapped.
 */
public interface SpanAtUserCallBack {
    void onClick(View view, UserModel userModel);
}
