package com.lorriza.zdm.bean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * A store in the member's favourites: id, name, logo, how many goods it sells, how many members
 * follow it and when it was added.
 */
public class FavStoreList {

    private String store_id;
    private String store_name;
    private String store_avatar_url;
    private String goods_count;
    private String store_collect;
    private String fav_time_text;

    /**
     * There are no setters, so the six values are fixed once built.
     */
    public FavStoreList(String store_id, String store_name, String store_avatar_url, String goods_count,
                        String store_collect, String fav_time_text) {
        this.store_id = store_id;
        this.store_name = store_name;
        this.store_avatar_url = store_avatar_url;
        this.goods_count = goods_count;
        this.store_collect = store_collect;
        this.fav_time_text = fav_time_text;
    }

    /**
     * Stores from the JSON array text of favorites_list; anything that is not an array gives an
     * empty list.
     */
    public static ArrayList<FavStoreList> newInstanceList(String json) {
        ArrayList<FavStoreList> list = new ArrayList<FavStoreList>();
        try {
            // Text that is not an array throws before the loop and gives an empty list.
            JSONArray array = new JSONArray(json);
            for (int i = 0; i < array.length(); i++) {
                // An element that is not an object ends the loop, keeping only the stores before
                // it.
                JSONObject obj = array.getJSONObject(i);
                // All six arguments are strings in the constructor's order. Swapping two still
                // compiles but fills the wrong fields.
                list.add(new FavStoreList(obj.optString("store_id"), obj.optString("store_name"),
                        obj.optString("store_avatar_url"), obj.optString("goods_count"),
                        obj.optString("store_collect"), obj.optString("fav_time_text")));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }

    public String getStore_id() {
        return store_id;
    }

    public String getStore_name() {
        return store_name;
    }

    public String getStore_avatar_url() {
        return store_avatar_url;
    }

    public String getGoods_count() {
        return goods_count;
    }

    public String getStore_collect() {
        return store_collect;
    }
}
