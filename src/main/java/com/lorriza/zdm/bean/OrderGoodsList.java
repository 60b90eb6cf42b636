/*
 * Reads the goods lines of one order from the JSON text of its goods array, the extend_order_goods
 * text that OrderList keeps. Each line's values are copied as text and are read-only afterwards,
 * since there are no setters. A nested refund object becomes an ExtendRefund, so a caller tests
 * getExtend_refund for null to learn whether the line has a refund.
 */
package com.lorriza.zdm.bean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * A goods line of an order in the order list, with the refund or return asked for it, if any.
 */
public class OrderGoodsList {

    private String rec_id;
    private String goods_id;
    private String goods_name;
    private String goods_price;
    private String goods_num;
    private String goods_spec;
    private String goods_image_url;
    /**
     * Null when the line has no refund; only newInstanceList sets it.
     */
    private ExtendRefund extend_refund;

    /**
     * Lines from a JSON array text; anything that is not an array gives an empty list. Absent values
     * read "", an absent or empty extend_refund reads null.
     */
    public static ArrayList<OrderGoodsList> newInstanceList(String json) {
        ArrayList<OrderGoodsList> list = new ArrayList<OrderGoodsList>();
        try {
            JSONArray array = new JSONArray(json);
            for (int i = 0; i < array.length(); i++) {
                // An element that is not an object throws here and stops the loop; lines added
                // before it are kept.
                JSONObject obj = array.getJSONObject(i);
                OrderGoodsList goods = new OrderGoodsList();
                goods.rec_id = obj.optString("rec_id");
                goods.goods_id = obj.optString("goods_id");
                goods.goods_name = obj.optString("goods_name");
                goods.goods_price = obj.optString("goods_price");
                goods.goods_num = obj.optString("goods_num");
                goods.goods_spec = obj.optString("goods_spec");
                goods.goods_image_url = obj.optString("goods_image_url");
                // optJSONObject gives null for a missing key or a value that is not an object, and
                // the length check also skips an empty {}. For example "extend_refund":[] and
                // "extend_refund":{} both leave the field null, while {"refund_id":"8"} gives an
                // ExtendRefund with id "8" and "" for type and state.
                JSONObject refund = obj.optJSONObject("extend_refund");
                if (refund != null && refund.length() > 0) {
                    goods.extend_refund = new ExtendRefund(refund.optString("refund_id"),
                            refund.optString("refund_type"), refund.optString("refund_state"));
                }
                list.add(goods);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }

    public String getRec_id() {
        return rec_id;
    }

    public String getGoods_id() {
        return goods_id;
    }

    public String getGoods_name() {
        return goods_name;
    }

    public String getGoods_price() {
        return goods_price;
    }

    public String getGoods_num() {
        return goods_num;
    }

    public String getGoods_spec() {
        return goods_spec;
    }

    public String getGoods_image_url() {
        return goods_image_url;
    }

    public ExtendRefund getExtend_refund() {
        return extend_refund;
    }

    /**
     * The refund of this line: refund_type "1" money only, "2" goods returned.
     */
    public static class ExtendRefund {
        private String refund_id;
        private String refund_type;
        private String refund_state;

        /**
         * Values are stored as given; refund_state is kept as text and not checked here.
         */
        public ExtendRefund(String refund_id, String refund_type, String refund_state) {
            this.refund_id = refund_id;
            this.refund_type = refund_type;
            this.refund_state = refund_state;
        }

        public String getRefund_id() {
            return refund_id;
        }

        public String getRefund_type() {
            return refund_type;
        }

        public String getRefund_state() {
            return refund_state;
        }
    }
}
