package com.lorriza.zdm.bean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * One payment of the order list: the orders paid together under one pay_sn (one per store), the
 * amount still to pay for them and when they were placed. order_list is kept as its JSON text
 * for OrderList.newInstanceList.
 */
public class OrderGroupList {

    /**
     * All four values are text. A key absent from the group reads "".
     */
    private String pay_sn;
    private String pay_amount;
    private String add_time;
    private String order_list;

    public OrderGroupList(String pay_sn, String pay_amount, String add_time, String order_list) {
        this.pay_sn = pay_sn;
        this.pay_amount = pay_amount;
        this.add_time = add_time;
        this.order_list = order_list;
    }

    /**
     * Groups from the JSON array text of order_group_list; anything that is not an array gives an
     * empty list. Absent values read "".
     */
    public static ArrayList<OrderGroupList> newInstanceList(String json) {
        ArrayList<OrderGroupList> list = new ArrayList<OrderGroupList>();
        try {
            JSONArray array = new JSONArray(json);
            for (int i = 0; i < array.length(); i++) {
                // getJSONObject throws on an element that is not an object. That ends the loop,
                // and only the groups before it are kept.
                JSONObject obj = array.getJSONObject(i);
                // optString on an array value returns that array's JSON text, e.g.
                // [{"order_id":"7"}]. This is what lets OrderList.newInstanceList parse it again
                // later.
                list.add(new OrderGroupList(obj.optString("pay_sn"), obj.optString("pay_amount"),
                        obj.optString("add_time"), obj.optString("order_list")));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }

    public String getPay_sn() {
        return pay_sn;
    }

    public String getPay_amount() {
        return pay_amount;
    }

    public String getAdd_time() {
        return add_time;
    }

    public String getOrder_list() {
        return order_list;
    }
}
