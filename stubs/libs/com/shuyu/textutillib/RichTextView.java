// Stand-in for the textutillib library (com.shuyu.textutillib, GSYRickText), written from the app's callers.
package com.shuyu.textutillib;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.util.Patterns;
import android.view.View;
import android.widget.TextView;

import com.shuyu.textutillib.listener.SpanAtUserCallBack;
import com.shuyu.textutillib.listener.SpanTopicCallBack;
import com.shuyu.textutillib.listener.SpanUrlCallBack;
import com.shuyu.textutillib.model.TopicModel;
import com.shuyu.textutillib.model.UserModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Shows text written with a RichEditText: every "@name" of a listed user and every "#name#" of a
 * listed topic becomes a coloured, clickable span (the editor's "\b" mention markers are dropped),
 * and, when asked, links and phone numbers too. Taps go to the span callbacks.
 */
public class RichTextView extends TextView {

    private static final Pattern PHONE = Pattern.compile("\\d{3,4}-\\d{7,8}|\\d{7,}");

    private int atColor = Color.BLUE;
    private int topicColor = Color.BLUE;
    private int linkColor = Color.BLUE;
    private boolean needNumberShow = false;
    private boolean needUrlShow = false;
    private SpanAtUserCallBack spanAtUserCallBack;
    private SpanTopicCallBack spanTopicCallBack;
    private SpanUrlCallBack spanUrlCallBack;

    public RichTextView(Context context) {
        super(context);
    }

    public RichTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RichTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setAtColor(int atColor) {
        this.atColor = atColor;
    }

    public void setTopicColor(int topicColor) {
        this.topicColor = topicColor;
    }

    public void setLinkColor(int linkColor) {
        this.linkColor = linkColor;
    }

    public void setNeedNumberShow(boolean needNumberShow) {
        this.needNumberShow = needNumberShow;
    }

    public void setNeedUrlShow(boolean needUrlShow) {
        this.needUrlShow = needUrlShow;
    }

    public void setSpanAtUserCallBackListener(SpanAtUserCallBack spanAtUserCallBack) {
        this.spanAtUserCallBack = spanAtUserCallBack;
    }

    public void setSpanTopicCallBackListener(SpanTopicCallBack spanTopicCallBack) {
        this.spanTopicCallBack = spanTopicCallBack;
    }

    public void setSpanUrlCallBackListener(SpanUrlCallBack spanUrlCallBack) {
        this.spanUrlCallBack = spanUrlCallBack;
    }

    public void setRichText(String text, List<UserModel> nameList, List<TopicModel> topicList) {
        SpannableStringBuilder builder = new SpannableStringBuilder(text == null ? "" : text);

        if (nameList != null) {
            List<UserModel> users = new ArrayList<>(nameList);
            // longer names first, so "@ab" does not take the front of "@abc"
            Collections.sort(users, new Comparator<UserModel>() {
                @Override
                public int compare(UserModel a, UserModel b) {
                    return length(b.getUser_name()) - length(a.getUser_name());
                }
            });
            for (final UserModel user : users) {
                String name = user.getUser_name();
                if (TextUtils.isEmpty(name)) {
                    continue;
                }
                name = name.replace("\b", "");
                String token = name.startsWith("@") ? name : "@" + name;
                int from = 0;
                int index;
                while (token.length() > 1 && (index = TextUtils.indexOf(builder, token, from)) >= 0) {
                    int end = index + token.length();
                    if (end < builder.length() && builder.charAt(end) == '\b') {
                        builder.delete(end, end + 1);
                    }
                    if (isFree(builder, index, end)) {
                        builder.setSpan(new ColorClickSpan(atColor) {
                            @Override
                            public void onClick(View widget) {
                                if (spanAtUserCallBack != null) {
                                    spanAtUserCallBack.onClick(widget, user);
                                }
                            }
                        }, index, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                    from = end;
                }
            }
        }

        if (topicList != null) {
            for (final TopicModel topic : topicList) {
                String name = topic.getTopicName();
                if (TextUtils.isEmpty(name)) {
                    continue;
                }
                String token = "#" + name + "#";
                int from = 0;
                int index;
                while ((index = TextUtils.indexOf(builder, token, from)) >= 0) {
                    int end = index + token.length();
                    if (isFree(builder, index, end)) {
                        builder.setSpan(new ColorClickSpan(topicColor) {
                            @Override
                            public void onClick(View widget) {
                                if (spanTopicCallBack != null) {
                                    spanTopicCallBack.onClick(widget, topic);
                                }
                            }
                        }, index, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                    from = end;
                }
            }
        }

        // mention markers of users that are not listed
        for (int i = builder.length() - 1; i >= 0; i--) {
            if (builder.charAt(i) == '\b') {
                builder.delete(i, i + 1);
            }
        }

        if (needUrlShow) {
            Matcher matcher = Patterns.WEB_URL.matcher(builder.toString());
            while (matcher.find()) {
                final String url = matcher.group();
                if (isFree(builder, matcher.start(), matcher.end())) {
                    builder.setSpan(new ColorClickSpan(linkColor) {
                        @Override
                        public void onClick(View widget) {
                            if (spanUrlCallBack != null) {
                                spanUrlCallBack.url(widget, url);
                            }
                        }
                    }, matcher.start(), matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
        }

        if (needNumberShow) {
            Matcher matcher = PHONE.matcher(builder.toString());
            while (matcher.find()) {
                final String phone = matcher.group();
                if (isFree(builder, matcher.start(), matcher.end())) {
                    builder.setSpan(new ColorClickSpan(linkColor) {
                        @Override
                        public void onClick(View widget) {
                            if (spanUrlCallBack != null) {
                                spanUrlCallBack.phone(widget, phone);
                            }
                        }
                    }, matcher.start(), matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
        }

        setText(builder);
        setMovementMethod(LinkMovementMethod.getInstance());
    }

    private static int length(String s) {
        return s == null ? 0 : s.length();
    }

    /** True when no clickable span covers any of [start, end). */
    private static boolean isFree(Spanned text, int start, int end) {
        for (ClickableSpan span : text.getSpans(start, end, ClickableSpan.class)) {
            if (text.getSpanStart(span) < end && text.getSpanEnd(span) > start) {
                return false;
            }
        }
        return true;
    }

    /** A clickable span drawn in one colour, without underline. */
    abstract static class ColorClickSpan extends ClickableSpan {
        private final int color;

        ColorClickSpan(int color) {
            this.color = color;
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setColor(color);
            ds.setUnderlineText(false);
        }
    }
}
