/*
 * Holds one goods record in public fields, with every value, including price and sale number, kept
 * as a string.
 */
package com.lorriza.zdm.bean;

public class HotGoodsBean {
    public String goods_id;
    public String goods_name;
    public String goods_price;
    public String goods_image;
    public String goods_salenum;
    public String store_id;
}
