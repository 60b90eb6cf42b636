package com.lorriza.zdm.bean;

/**
 * 发现首页轮播
 *
 */
public class FindBannerBean {

    /**
     * Carousel item; operation_type decides whether cvs_id or note_id is the relevant target.
     */
    public String pic_url;
    public String operation_type;
    public String cvs_id;
    public String note_id;
}
