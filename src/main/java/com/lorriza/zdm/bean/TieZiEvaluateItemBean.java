/*
 * Public-field record for one nested comment item; TieZiEvaluateBean keeps a list of these, and
 * pid is its only field that class lacks.
 */
package com.lorriza.zdm.bean;

public class TieZiEvaluateItemBean {
    public String id;//点赞评论的id
    public String pid;
    public String content;//评论内容
    public String member_id;//用户id
    public String createtime;//时间
    public String member_name;//用户名
    public String member_avatar;//用户头像
    public String comments_liked;
    public String comments_liked_count;
}
