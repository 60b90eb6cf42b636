/*
 * Holds one conversation's id, name, description, picture, type, display and follow values,
 * timestamps and counts, all as strings.
 */
package com.lorriza.zdm.bean;

public class ConversationsBean {
	
	public String id;
	public String cvsname;
	public String cvsdescription;
	public String cvspic;
	public String cvs_type;
	public String cvs_display;
	public String cvs_followed;
	public String cvs_createtime;
	public String cvs_note_count;
	public String cvs_join_count;
	public String cvscontent;
	public String cvs_type_title;
}
