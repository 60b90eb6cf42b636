/*
 * Holds one banner record as picture, url, title, collection_special_id, goods id and operation
 * type strings.
 */
package com.lorriza.zdm.bean;

public class PinTuanBanner {

    public String pic_url;
    public String url;
    public String title;
    public String collection_special_id;
    public String goods_id;
    public String operation_type;
}
