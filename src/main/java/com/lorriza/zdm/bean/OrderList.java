/*
 * Reads the orders of one payment group from a JSON array text, copying each value as text into an
 * order that is read-only because there are no setters. The goods stay as the JSON text of
 * extend_order_goods and are read with OrderGoodsList.newInstanceList when the goods are shown. A
 * non-empty refund_all becomes a RefundAll. The if_* flags are text too, so the caller compares
 * them with "true" instead of reading a boolean.
 */
package com.lorriza.zdm.bean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * One order (one store) of the order list: amounts, state, the actions the server allows on it
 * (if_* are "true" or "false"), the pick-up code, its goods (extend_order_goods, kept as JSON text
 * for OrderGoodsList.newInstanceList) and the refund of the whole order, if one was asked for.
 */
public class OrderList {

    private String order_id;
    private String order_sn;
    private String pay_sn;
    private String store_id;
    private String store_name;
    private String add_time;
    private String order_amount;
    private String shipping_fee;
    private String order_type;
    private String state_desc;
    private String payment_name;
    private String if_cancel;
    private String if_receive;
    private String if_lock;
    private String if_evaluation;
    private String if_refund_cancel;
    private String if_deliver;
    private String take_code;
    /**
     * Kept as JSON text. If the key is missing it is "", which OrderGoodsList.newInstanceList
     * turns into an empty list because "" is not an array.
     */
    private String extend_order_goods;
    /**
     * Null when no whole-order refund was given; only newInstanceList sets it.
     */
    private RefundAll refund_all;

    /**
     * Builds the orders of a JSON array text; anything that is not an array gives an empty list.
     * Absent values read "", an absent or empty refund_all reads null.
     */
    public static ArrayList<OrderList> newInstanceList(String json) {
        ArrayList<OrderList> list = new ArrayList<OrderList>();
        try {
            JSONArray array = new JSONArray(json);
            for (int i = 0; i < array.length(); i++) {
                // An element that is not an object throws, ending the loop with the orders read so
                // far.
                JSONObject obj = array.getJSONObject(i);
                OrderList order = new OrderList();
                order.order_id = obj.optString("order_id");
                order.order_sn = obj.optString("order_sn");
                order.pay_sn = obj.optString("pay_sn");
                order.store_id = obj.optString("store_id");
                order.store_name = obj.optString("store_name");
                order.add_time = obj.optString("add_time");
                order.order_amount = obj.optString("order_amount");
                order.shipping_fee = obj.optString("shipping_fee");
                order.order_type = obj.optString("order_type");
                order.state_desc = obj.optString("state_desc");
                order.payment_name = obj.optString("payment_name");
                // optString turns a JSON boolean into its text, so true is stored as "true". A
                // missing flag is stored as "", which matches neither "true" nor "false".
                order.if_cancel = obj.optString("if_cancel");
                order.if_receive = obj.optString("if_receive");
                order.if_lock = obj.optString("if_lock");
                order.if_evaluation = obj.optString("if_evaluation");
                order.if_refund_cancel = obj.optString("if_refund_cancel");
                order.if_deliver = obj.optString("if_deliver");
                order.take_code = obj.optString("take_code");
                // optString returns an array value as its JSON text, so [{"goods_id":"5"}] is
                // stored as that text, ready for OrderGoodsList.
                order.extend_order_goods = obj.optString("extend_order_goods");
                // optJSONObject gives null for a missing key or a value that is not an object, and
                // the length check also skips {}, so only a non-empty object builds a RefundAll.
                JSONObject refund = obj.optJSONObject("refund_all");
                if (refund != null && refund.length() > 0) {
                    order.refund_all = new RefundAll(refund.optString("refund_id"), refund.optString("refund_amount"),
                            refund.optString("refund_state"));
                }
                list.add(order);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }

    public String getOrder_id() {
        return order_id;
    }

    public String getStore_name() {
        return store_name;
    }

    public String getOrder_amount() {
        return order_amount;
    }

    public String getOrder_type() {
        return order_type;
    }

    public String getState_desc() {
        return state_desc;
    }

    public String getIf_cancel() {
        return if_cancel;
    }

    public String getIf_receive() {
        return if_receive;
    }

    public String getIf_lock() {
        return if_lock;
    }

    public String getIf_evaluation() {
        return if_evaluation;
    }

    public String getIf_refund_cancel() {
        return if_refund_cancel;
    }

    public String getIf_deliver() {
        return if_deliver;
    }

    public String getTake_code() {
        return take_code;
    }

    public String getExtend_order_goods() {
        return extend_order_goods;
    }

    public RefundAll getRefund_all() {
        return refund_all;
    }

    /**
     * The refund asked for the whole order.
     */
    public static class RefundAll {
        private String refund_id;
        private String refund_amount;
        private String refund_state;

        /**
         * Holds the three values as the strings read; refund_amount is not turned into a number.
         */
        public RefundAll(String refund_id, String refund_amount, String refund_state) {
            this.refund_id = refund_id;
            this.refund_amount = refund_amount;
            this.refund_state = refund_state;
        }

        public String getRefund_id() {
            return refund_id;
        }
    }
}
