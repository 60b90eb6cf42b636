// Stand-in for the textutillib library (com.shuyu.textutillib, GSYRickText), written from the app's callers.
package com.shuyu.textutillib.listener;

import android.view.View;

import com.shuyu.textutillib.model.TopicModel;

/**
 * Called when a #topic# span of a RichTextView is tapped.
 */
public interface SpanTopicCallBack {
    void onClick(View view, TopicModel topicModel);
}
