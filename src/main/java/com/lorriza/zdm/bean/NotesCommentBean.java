/*
 * Wraps the notes_comments list of TieZiEvaluateBean entries in one object.
 */
package com.lorriza.zdm.bean;

import java.util.List;

public class NotesCommentBean {
    public List<TieZiEvaluateBean> notes_comments;
}
