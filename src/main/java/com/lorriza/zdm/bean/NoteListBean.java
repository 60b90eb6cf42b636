/*
 * Wraps a list of NoteBean entries under the notes field.
 */
package com.lorriza.zdm.bean;

import java.util.List;

public class NoteListBean {
    public List<NoteBean> notes;
}
