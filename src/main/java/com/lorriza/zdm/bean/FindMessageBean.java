package com.lorriza.zdm.bean;

/**
 * Message entry; type and act_type are kept as raw strings from the server.
 */
public class FindMessageBean {
    public String id;
    public String type;
    public String by_member_avatar;
    public String content;
    public String rid;
    public String member_id;
    public String title;
    public String note_pic;
    public String note_content;
    public String lasttime;
    public String note_title;
    public String act_type;
    public String to_member_name;
}
