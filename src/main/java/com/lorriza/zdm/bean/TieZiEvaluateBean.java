package com.lorriza.zdm.bean;

import java.util.List;

/**
 * 点赞评论
 *
 */
public class TieZiEvaluateBean {
    /**
     * Both count fields are Strings, so parse them before any arithmetic.
     */
    public String id;//点赞评论的id
    public String note_id;//帖子的id
    public String content;//评论内容
    public String member_id;//用户id
    public String createtime;//时间
    public String member_name;//用户名
    public String member_avatar;//用户头像
    public String comment_items_count;//评论总数
    /**
     * May be null; comment_items_count need not equal this list's size.
     */
    public List<TieZiEvaluateItemBean> comment_items;//评论列表
    public String comments_liked_count;
    public String comments_liked;

}
