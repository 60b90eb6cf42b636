// Stand-in for the textutillib library (com.shuyu.textutillib, GSYRickText), written from the app's callers.
package com.shuyu.textutillib;

import android.graphics.Color;

import com.shuyu.textutillib.listener.OnEditTextUtilJumpListener;
import com.shuyu.textutillib.model.TopicModel;
import com.shuyu.textutillib.model.UserModel;

import java.util.List;

/**
 * Sets up a RichEditText: the lists its mentions go into, the mention colours ("#rrggbb") and the
 * listener told when '@' or '#' is typed. builder() applies them.
 */
public class RichEditBuilder {

    private RichEditText editText;
    private List<TopicModel> topicModels;
    private List<UserModel> userModels;
    private String colorAtUser;
    private String colorTopic;
    private OnEditTextUtilJumpListener editTextAtUtilJumpListener;

    public RichEditBuilder setEditText(RichEditText editText) {
        this.editText = editText;
        return this;
    }

    public RichEditBuilder setTopicModels(List<TopicModel> topicModels) {
        this.topicModels = topicModels;
        return this;
    }

    public RichEditBuilder setUserModels(List<UserModel> userModels) {
        this.userModels = userModels;
        return this;
    }

    public RichEditBuilder setColorAtUser(String colorAtUser) {
        this.colorAtUser = colorAtUser;
        return this;
    }

    public RichEditBuilder setColorTopic(String colorTopic) {
        this.colorTopic = colorTopic;
        return this;
    }

    public RichEditBuilder setEditTextAtUtilJumpListener(OnEditTextUtilJumpListener listener) {
        this.editTextAtUtilJumpListener = listener;
        return this;
    }

    public RichEditText builder() {
        if (editText == null) {
            return null;
        }
        if (userModels != null) {
            editText.setNameList(userModels);
        }
        if (topicModels != null) {
            editText.setTopicList(topicModels);
        }
        if (colorAtUser != null) {
            editText.setColorAtUser(Color.parseColor(colorAtUser));
        }
        if (colorTopic != null) {
            editText.setColorTopic(Color.parseColor(colorTopic));
        }
        editText.setEditTextAtUtilJumpListener(editTextAtUtilJumpListener);
        return editText;
    }
}
