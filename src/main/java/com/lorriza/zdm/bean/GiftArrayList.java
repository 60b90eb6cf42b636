package com.lorriza.zdm.bean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * A gift that came with an order: its goods name and how many.
 */
public class GiftArrayList {

    private String goods_id;
    private String gift_goodsname;
    /**
     * A count kept as the string sent. Parse it before doing arithmetic.
     */
    private String gift_amount;

    public GiftArrayList(String goods_id, String gift_goodsname, String gift_amount) {
        this.goods_id = goods_id;
        this.gift_goodsname = gift_goodsname;
        this.gift_amount = gift_amount;
    }

    /**
     * Gifts from a JSON array text; anything that is not an array gives an empty list.
     */
    public static ArrayList<GiftArrayList> newInstanceList(String json) {
        ArrayList<GiftArrayList> list = new ArrayList<GiftArrayList>();
        try {
            JSONArray array = new JSONArray(json);
            for (int i = 0; i < array.length(); i++) {
                // An element that is not an object ends the loop, keeping only the gifts before
                // it.
                JSONObject obj = array.getJSONObject(i);
                // The three string arguments must follow the constructor's order; a swap still
                // compiles.
                list.add(new GiftArrayList(obj.optString("goods_id"), obj.optString("gift_goodsname"),
                        obj.optString("gift_amount")));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }

    public String getGoods_id() {
        return goods_id;
    }

    public String getGift_goodsname() {
        return gift_goodsname;
    }

    public String getGift_amount() {
        return gift_amount;
    }
}
