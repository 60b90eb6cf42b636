package com.lorriza.zdm.bean;

/**
 * Follower entry; member_followed is a string flag, not a boolean.
 */
public class FansBean {
    public String user_name;
    public String member_id;
    public String member_nickname;
    public String member_avatar;
    public String member_followed; //是否跟随
    public String level;
    public String member_note_count;
    public String member_fans_count;
    public String level_name;
}
