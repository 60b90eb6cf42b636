/*
 * A bean for one goods line, created by fastjson through the no-argument constructor and filled
 * through the setters. Each setter matches the JSON key of its property name, such as goods_num.
 * Price and quantity stay text, so a line total has to be computed by parsing goods_price and
 * goods_num.
 */
package com.lorriza.zdm.bean;

/**
 * A goods line of an order's details (fastjson bean): goods, price, quantity, picture, spec and
 * its order-goods record id rec_id.
 */
public class OrderGoods {

    private String goods_id;
    private String goods_name;
    private String goods_price;
    private String goods_num;
    private String image_url;
    private String goods_spec;
    /**
     * A key absent from the response leaves its field null, because fastjson only calls the
     * setters of keys it finds.
     */
    private String rec_id;

    public OrderGoods() {
    }

    public String getGoods_id() {
        return goods_id;
    }

    public void setGoods_id(String goods_id) {
        this.goods_id = goods_id;
    }

    public String getGoods_name() {
        return goods_name;
    }

    public void setGoods_name(String goods_name) {
        this.goods_name = goods_name;
    }

    public String getGoods_price() {
        return goods_price;
    }

    public void setGoods_price(String goods_price) {
        this.goods_price = goods_price;
    }

    public String getGoods_num() {
        return goods_num;
    }

    public void setGoods_num(String goods_num) {
        this.goods_num = goods_num;
    }

    public String getImage_url() {
        return image_url;
    }

    public void setImage_url(String image_url) {
        this.image_url = image_url;
    }

    public String getGoods_spec() {
        return goods_spec;
    }

    public void setGoods_spec(String goods_spec) {
        this.goods_spec = goods_spec;
    }

    public String getRec_id() {
        return rec_id;
    }

    public void setRec_id(String rec_id) {
        this.rec_id = rec_id;
    }
}
