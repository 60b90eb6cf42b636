package com.lorriza.zdm.bean;

/**
 * User profile for the discovery home. All counts are strings as received.
 */
public class FindHomeBean {
    public String user_name;
    public String member_id;
    public String member_nickname;
    public String member_avatar;
    public String member_autograph;
    public String member_sex;
    public String member_birthday;
    public String member_mobile;
    public String identity_confirm;
    public String member_followed;
    public String member_followed_count;
    public String member_note_count;
    public String member_fans_count;
    public String member_note_liked_count;
    public String member_note_collected_count;
    public String member_note_mycollected_count;
    public String level_name;
}
