/*
 * Bundles one note with its comments list and a list of recommended notes.
 */
package com.lorriza.zdm.bean;

import java.util.List;

public class NoteDetialBean {
    public NoteBean note;
    public List<TieZiEvaluateBean> notes_comments;
    public List<NoteBean> recommend_notes;
}
