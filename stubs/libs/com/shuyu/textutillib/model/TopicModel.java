// Stand-in for the textutillib library (com.shuyu.textutillib, GSYRickText), written from the app's callers.
// The app used a patched copy whose model also carries the server's conversation (cvs*) fields.
package com.shuyu.textutillib.model;

import java.io.Serializable;

/**
 * A #topic#. Gson fills it from the server's conversation objects, so the library's
 * topicId / topicName fall back to id / cvsname when they were not set.
 */
public class TopicModel implements Serializable {

    private String topicName;
    private String topicId;

    public String id;
    public String cvsname;
    public String cvspic;
    public String cvs_note_count;
    public String cvs_join_count;
    public String cvs_type;

    public TopicModel() {
    }

    public TopicModel(String topicName, String topicId) {
        this.topicName = topicName;
        this.topicId = topicId;
    }

    public String getTopicName() {
        return topicName != null ? topicName : cvsname;
    }

    public String getTopicId() {
        return topicId != null ? topicId : id;
    }
}
