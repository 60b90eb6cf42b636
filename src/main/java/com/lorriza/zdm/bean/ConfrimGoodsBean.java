package com.lorriza.zdm.bean;

/**
 * One goods line of a store in the order being confirmed (buy step 1, PlayGoodsList.goods_list):
 * the cart goods plus its cart id, count, spec text, line total and shipping type ("0" delivery,
 * "1" pick-up).
 */
public class ConfrimGoodsBean extends CartGoodBean {
    /**
     * Only goods_num is readable from this class. shipping_type holds "0" or "1" as received.
     */
    private String cart_id;
    private String store_id;
    private String goods_num;
    private String goods_spec;
    private String goods_total;
    private String shipping_type;

    public ConfrimGoodsBean() {
    }

    public String getGoods_num() {
        return goods_num;
    }
}
