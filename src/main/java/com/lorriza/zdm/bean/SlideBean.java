/*
 * Public String fields for one slide; every value, size included, stays text.
 */
package com.lorriza.zdm.bean;

public class SlideBean {
    public String operation_type;
    public String url;
    public String size;
    public String pic_url;
    public String goods_id;
    public String title;
    public String special_id;
}
