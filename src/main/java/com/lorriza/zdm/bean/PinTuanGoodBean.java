/*
 * Holds one goods record combining a GoodEvaluateBean and a GoodsYhTitleBean with string fields
 * for id, store, name, prices, image and the collection counters; parseMoudleJson builds one per
 * element of an MB_GOODS module's array.
 */
package com.lorriza.zdm.bean;

public class PinTuanGoodBean {


    public GoodEvaluateBean goods_evaluate_info;
    public GoodsYhTitleBean goods_yh_title;
    public String goods_id;
    public String store_id;
    public String goods_name;
    public String is_own_shop;
    public String goods_marketprice;
    public String goods_price;
    public String goods_jingle;
    public String goods_promotion_price;
    public String goods_image_url;
    public String collection_flag;
    public String collection_people_total;
    public String collection_people_boughts;
    public String collection_people_need;
    public String collection_goods_salenum;
    public String collection_goods_people_boughts;
    public String collection_goods_price;
    public String collection_goods_storage;
    public String colleciton_goods_tax_price;


}
