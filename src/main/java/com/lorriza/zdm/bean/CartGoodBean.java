package com.lorriza.zdm.bean;

/**
 * One goods of a cart or an order being confirmed: id, name, unit price, taxed price, tax rate
 * (percent) and picture. Filled by Gson from the field names.
 */
public class CartGoodBean {
    /**
     * Gson matches these field names to the JSON keys. Renaming a field leaves it null without any
     * error.
     */
    private String goods_id;
    private String goods_name;
    private String goods_price;
    private String goods_tax_price;
    /**
     * A percent as a string, for example "10" for 10 percent. Parse it before any arithmetic.
     */
    private String goods_tax;
    private String goods_image_url;

    /**
     * Gson builds the object through this no-argument constructor and then sets the fields.
     */
    public CartGoodBean() {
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

    public String getGoods_tax_price() {
        return goods_tax_price;
    }

    public void setGoods_tax_price(String goods_tax_price) {
        this.goods_tax_price = goods_tax_price;
    }

    public String getGoods_tax() {
        return goods_tax;
    }

    public void setGoods_tax(String goods_tax) {
        this.goods_tax = goods_tax;
    }

    public String getGoods_image_url() {
        return goods_image_url;
    }

    public void setGoods_image_url(String goods_image_url) {
        this.goods_image_url = goods_image_url;
    }
}
