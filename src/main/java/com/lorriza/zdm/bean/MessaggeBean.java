/*
 * Holds a flat message record whose fields, including pushnums, lasttime and the ids, are all kept
 * as unparsed strings.
 */
package com.lorriza.zdm.bean;

public class MessaggeBean {
    public String pushnums;
    public String t_msg;
    public String member_id;
    public String is_exist;
    public String lasttime;
    public String content;
    public String rid;
    public String id;
    public String type;
    public String title;
}
