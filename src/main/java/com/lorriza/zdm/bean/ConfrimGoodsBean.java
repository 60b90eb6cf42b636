package com.lorriza.zdm.bean;

/**
 * One goods line of a store in the order being confirmed (buy step 1, PlayGoodsList.goods_list):
 * the cart goods plus its cart id, count, spec text, line total and shipping type ("0" delivery,
 * "1" pick-up).
 */
public class ConfrimGoodsBean extends CartGoodBean {
    private String cart_id;
    private String store_id;
    private String goods_num;
    private String goods_spec;
    private String goods_total;
    private String shipping_type;

    public ConfrimGoodsBean() {
    }

    public String getCart_id() {
        return cart_id;
    }

    public void setCart_id(String cart_id) {
        this.cart_id = cart_id;
    }

    public String getStore_id() {
        return store_id;
    }

    public void setStore_id(String store_id) {
        this.store_id = store_id;
    }

    public String getGoods_num() {
        return goods_num;
    }

    public void setGoods_num(String goods_num) {
        this.goods_num = goods_num;
    }

    public String getGoods_spec() {
        return goods_spec;
    }

    public void setGoods_spec(String goods_spec) {
        this.goods_spec = goods_spec;
    }

    public String getGoods_total() {
        return goods_total;
    }

    public void setGoods_total(String goods_total) {
        this.goods_total = goods_total;
    }

    public String getShipping_type() {
        return shipping_type;
    }

    public void setShipping_type(String shipping_type) {
        this.shipping_type = shipping_type;
    }
}
