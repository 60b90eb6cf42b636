/*
 * Holds one note: author fields, title and content, a NoteContentExtra with user and topic model
 * lists, a list of picture strings, and the counts and liked, collected and followed flags, which
 * are kept as strings rather than numbers or booleans.
 */
package com.lorriza.zdm.bean;

import java.util.List;

public class NoteBean {
    public String id;
    public String member_id;
    public String member_name;
    public String member_avatar;
    public String note_title;
    public String note_content;
    public NoteContentExtra note_content_extra;
    /**
     * Holds one string per picture; an empty or null list both mean the note has no pictures to
     * read.
     */
    public List<String> note_pics;
    public String note_like_count;
    public String note_comments_count;
    public String note_collected_count;
    public String note_recommended;
    public String note_liked;
    public String note_collected;
    public String member_followed;
    public String note_createtime;
    public String pd_id;
}
