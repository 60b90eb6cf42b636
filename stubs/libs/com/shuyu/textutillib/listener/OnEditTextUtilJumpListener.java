// Stand-in for the textutillib library (com.shuyu.textutillib, GSYRickText), written from the app's callers.
package com.shuyu.textutillib.listener;

/**
 * Told by a RichEditText when the user types '@' (pick a user) or '#' (pick a topic).
 */
public interface OnEditTextUtilJumpListener {
    void notifyAt();

    void notifyTopic();
}
