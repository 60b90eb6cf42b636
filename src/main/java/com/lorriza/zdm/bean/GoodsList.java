/*
 * Holds one goods row as strings plus a selection flag, and parses a JSON goods array into such
 * rows. newInstanceList creates each row with the no-argument constructor, copies the keys through
 * the setters in array order and leaves is_select false; callers may then flip it with
 * setIs_select and read it back with getIs_select. The same class reads several payloads, so a key
 * absent from one of them simply reads as "".
 */
package com.lorriza.zdm.bean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * A goods in a list (favourites, browsing history, a store's goods).
 */
public class GoodsList {
    /**
     * When filled by newInstanceList, each string field is the text of the same-named key, never
     * null, with "" for an absent key.
     */
    private String goods_id;
    private String store_id;
    private String goods_name;
    private String goods_jingle;
    /**
     * goods_price, goods_promotion_price and goods_marketprice are separate texts; nothing here
     * picks between them or checks that they parse as numbers.
     */
    private String goods_price;
    private String goods_promotion_price;
    private String goods_marketprice;
    private String goods_image_url;
    private String goods_salenum;
    /**
     * Kept as the raw flag text; no conversion to boolean is done here.
     */
    private String is_own_shop;
    private String goods_storage;
    /**
     * An absent nested object is stored as "", which does not parse as a JSON object, so check it
     * before parsing this text again.
     */
    private String goods_evaluate_info;
    private String goods_yh_title;
    private String shipping_type;
    private String chain_id;
    private String fav_id;
    /** Set by the lists that let the user pick rows. */
    private boolean is_select;

    public GoodsList() {
    }

    public String getGoods_id() {
        return goods_id;
    }

    public void setGoods_id(String goods_id) {
        this.goods_id = goods_id;
    }

    public String getStore_id() {
        return store_id;
    }

    public void setStore_id(String store_id) {
        this.store_id = store_id;
    }

    public String getGoods_name() {
        return goods_name;
    }

    public void setGoods_name(String goods_name) {
        this.goods_name = goods_name;
    }

    public String getGoods_jingle() {
        return goods_jingle;
    }

    public void setGoods_jingle(String goods_jingle) {
        this.goods_jingle = goods_jingle;
    }

    public String getGoods_price() {
        return goods_price;
    }

    public void setGoods_price(String goods_price) {
        this.goods_price = goods_price;
    }

    public String getGoods_promotion_price() {
        return goods_promotion_price;
    }

    public void setGoods_promotion_price(String goods_promotion_price) {
        this.goods_promotion_price = goods_promotion_price;
    }

    public String getGoods_marketprice() {
        return goods_marketprice;
    }

    public void setGoods_marketprice(String goods_marketprice) {
        this.goods_marketprice = goods_marketprice;
    }

    public String getGoods_image_url() {
        return goods_image_url;
    }

    public void setGoods_image_url(String goods_image_url) {
        this.goods_image_url = goods_image_url;
    }

    public String getGoods_salenum() {
        return goods_salenum;
    }

    public void setGoods_salenum(String goods_salenum) {
        this.goods_salenum = goods_salenum;
    }

    public String getIs_own_shop() {
        return is_own_shop;
    }

    public void setIs_own_shop(String is_own_shop) {
        this.is_own_shop = is_own_shop;
    }

    public String getGoods_storage() {
        return goods_storage;
    }

    public void setGoods_storage(String goods_storage) {
        this.goods_storage = goods_storage;
    }

    public String getGoods_evaluate_info() {
        return goods_evaluate_info;
    }

    public void setGoods_evaluate_info(String goods_evaluate_info) {
        this.goods_evaluate_info = goods_evaluate_info;
    }

    public String getGoods_yh_title() {
        return goods_yh_title;
    }

    public void setGoods_yh_title(String goods_yh_title) {
        this.goods_yh_title = goods_yh_title;
    }

    public String getShipping_type() {
        return shipping_type;
    }

    public void setShipping_type(String shipping_type) {
        this.shipping_type = shipping_type;
    }

    public String getChain_id() {
        return chain_id;
    }

    public void setChain_id(String chain_id) {
        this.chain_id = chain_id;
    }

    public void setFav_id(String fav_id) {
        this.fav_id = fav_id;
    }

    public boolean getIs_select() {
        return is_select;
    }

    public void setIs_select(boolean is_select) {
        this.is_select = is_select;
    }

    /**
     * Parses a goods array (favorites_list, browse list, store goods). Nested objects
     * (goods_evaluate_info, goods_yh_title) stay as their JSON text; missing fields are "".
     */
    public static ArrayList<GoodsList> newInstanceList(String json) {
        ArrayList<GoodsList> list = new ArrayList<GoodsList>();
        try {
            // Text that is not a JSON array throws before any row is added, giving an empty list;
            // a non-object element part-way stops the loop and keeps the rows before it, e.g. [g1,
            // g2, 7, g4] gives g1 and g2.
            JSONArray array = new JSONArray(json);
            for (int i = 0; i < array.length(); i++) {
                JSONObject obj = array.getJSONObject(i);
                GoodsList bean = new GoodsList();
                bean.setGoods_id(obj.optString("goods_id"));
                bean.setStore_id(obj.optString("store_id"));
                bean.setGoods_name(obj.optString("goods_name"));
                bean.setGoods_jingle(obj.optString("goods_jingle"));
                bean.setGoods_price(obj.optString("goods_price"));
                bean.setGoods_promotion_price(obj.optString("goods_promotion_price"));
                bean.setGoods_marketprice(obj.optString("goods_marketprice"));
                bean.setGoods_image_url(obj.optString("goods_image_url"));
                bean.setGoods_salenum(obj.optString("goods_salenum"));
                bean.setIs_own_shop(obj.optString("is_own_shop"));
                bean.setGoods_storage(obj.optString("goods_storage"));
                // For example, an object {"a":1} under this key is kept as the string {"a":1}.
                bean.setGoods_evaluate_info(obj.optString("goods_evaluate_info"));
                bean.setGoods_yh_title(obj.optString("goods_yh_title"));
                bean.setShipping_type(obj.optString("shipping_type"));
                bean.setChain_id(obj.optString("chain_id"));
                bean.setFav_id(obj.optString("fav_id"));
                // Each element is added in array order with no de-duplication, so the same
                // goods_id sent twice gives two rows.
                list.add(bean);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The list itself is never null, and is_select is false on every parsed row because the
        // loop never sets it.
        return list;
    }
}
