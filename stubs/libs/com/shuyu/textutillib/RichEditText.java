// Stand-in for the textutillib library (com.shuyu.textutillib, GSYRickText), written from the app's callers.
package com.shuyu.textutillib;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.widget.EditText;

import com.shuyu.textutillib.listener.OnEditTextUtilJumpListener;
import com.shuyu.textutillib.model.TopicModel;
import com.shuyu.textutillib.model.UserModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Edit box with @user and #topic# mentions. Typing '@' or '#' tells the jump listener, which picks a
 * user or a topic; the resolve methods then insert the mention as "@name\b" or "#name#", coloured,
 * and add it to the user or topic list given by RichEditBuilder. A mention is one unit: deleting
 * any part of it deletes the whole mention and drops it from its list.
 */
public class RichEditText extends EditText {

    private List<UserModel> nameList = new ArrayList<>();
    private List<TopicModel> topicList = new ArrayList<>();
    private int colorAtUser = Color.BLUE;
    private int colorTopic = Color.BLUE;
    private OnEditTextUtilJumpListener editTextAtUtilJumpListener;

    /** True while this view edits its own text, so those edits are not taken as typing. */
    private boolean selfEditing = false;
    /** Mentions touched by the change in progress. */
    private final List<MentionSpan> broken = new ArrayList<>();

    public RichEditText(Context context) {
        super(context);
        init();
    }

    public RichEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public RichEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                broken.clear();
                if (count > 0 && s instanceof Spanned) {
                    Spanned spanned = (Spanned) s;
                    for (MentionSpan span : spanned.getSpans(start, start + count, MentionSpan.class)) {
                        // getSpans also returns mentions that only touch the range
                        if (start < spanned.getSpanEnd(span) && start + count > spanned.getSpanStart(span)) {
                            broken.add(span);
                        }
                    }
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (selfEditing || editTextAtUtilJumpListener == null || before != 0 || count != 1) {
                    return;
                }
                char c = s.charAt(start);
                if (c == '@') {
                    editTextAtUtilJumpListener.notifyAt();
                } else if (c == '#') {
                    editTextAtUtilJumpListener.notifyTopic();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // text typed inside a mention breaks it as well
                for (MentionSpan span : s.getSpans(0, s.length(), MentionSpan.class)) {
                    int start = s.getSpanStart(span);
                    int end = s.getSpanEnd(span);
                    if (!broken.contains(span) && !span.text.contentEquals(s.subSequence(start, end))) {
                        broken.add(span);
                    }
                }
                if (broken.isEmpty()) {
                    return;
                }
                List<MentionSpan> spans = new ArrayList<>(broken);
                broken.clear();
                boolean wasSelfEditing = selfEditing;
                selfEditing = true;
                for (MentionSpan span : spans) {
                    int start = s.getSpanStart(span);
                    int end = s.getSpanEnd(span);
                    s.removeSpan(span);
                    if (!wasSelfEditing && start >= 0 && end > start) {
                        s.delete(start, end);
                    }
                    nameList.remove(span.model);
                    topicList.remove(span.model);
                }
                selfEditing = wasSelfEditing;
            }
        });
    }

    void setNameList(List<UserModel> nameList) {
        this.nameList = nameList;
    }

    void setTopicList(List<TopicModel> topicList) {
        this.topicList = topicList;
    }

    void setColorAtUser(int colorAtUser) {
        this.colorAtUser = colorAtUser;
    }

    void setColorTopic(int colorTopic) {
        this.colorTopic = colorTopic;
    }

    void setEditTextAtUtilJumpListener(OnEditTextUtilJumpListener listener) {
        this.editTextAtUtilJumpListener = listener;
    }

    /** Inserts "@name\b" at the cursor (the user was picked from a button). */
    public void resolveAtResult(UserModel userModel) {
        if (userModel == null) {
            return;
        }
        UserModel mention = new UserModel("@" + userModel.getUser_name() + "\b", userModel.getUser_id());
        mention.member_id = userModel.member_id;
        mention.member_nickname = userModel.member_nickname;
        mention.member_avatar = userModel.member_avatar;
        mention.member_note_count = userModel.member_note_count;
        mention.member_fans_count = userModel.member_fans_count;
        insertMention(mention.getUser_name(), mention, colorAtUser);
        nameList.add(mention);
    }

    /** Like resolveAtResult, replacing the '@' the user typed just before the cursor. */
    public void resolveAtResultByEnterAt(UserModel userModel) {
        if (userModel == null) {
            return;
        }
        removeTypedChar('@');
        resolveAtResult(userModel);
    }

    /** Inserts "#name#" at the cursor (the topic was picked from a button). */
    public void resolveTopicResult(TopicModel topicModel) {
        if (topicModel == null) {
            return;
        }
        TopicModel topic = new TopicModel(topicModel.getTopicName(), topicModel.getTopicId());
        topic.id = topicModel.id;
        topic.cvsname = topicModel.cvsname;
        topic.cvspic = topicModel.cvspic;
        topic.cvs_note_count = topicModel.cvs_note_count;
        topic.cvs_join_count = topicModel.cvs_join_count;
        topic.cvs_type = topicModel.cvs_type;
        insertMention("#" + topic.getTopicName() + "#", topic, colorTopic);
        topicList.add(topic);
    }

    /** Like resolveTopicResult, replacing the '#' the user typed just before the cursor. */
    public void resolveTopicResultByEnter(TopicModel topicModel) {
        if (topicModel == null) {
            return;
        }
        removeTypedChar('#');
        resolveTopicResult(topicModel);
    }

    private void removeTypedChar(char c) {
        Editable text = getText();
        int index = getSelectionStart();
        if (index > 0 && index <= text.length() && text.charAt(index - 1) == c) {
            selfEditing = true;
            text.delete(index - 1, index);
            selfEditing = false;
        }
    }

    private void insertMention(String shown, Object model, int color) {
        Editable text = getText();
        int start = getSelectionStart();
        int end = getSelectionEnd();
        if (start < 0 || end < 0) {
            start = text.length();
            end = start;
        }
        int min = Math.min(start, end);
        int max = Math.max(start, end);
        selfEditing = true;
        text.replace(min, max, shown);
        text.setSpan(new MentionSpan(color, model, shown), min, min + shown.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        selfEditing = false;
        setSelection(min + shown.length());
    }

    /** Colours one mention and remembers what it stands for. */
    static class MentionSpan extends ForegroundColorSpan {
        final Object model;
        final String text;

        MentionSpan(int color, Object model, String text) {
            super(color);
            this.model = model;
            this.text = text;
        }
    }
}
