/*
 * Holds one first-level category as five strings. They are filled either through the all-arguments
 * constructor or, by newInstanceList, through the setters one field at a time. newInstanceList
 * walks the array in order, so the returned list keeps the server's order.
 */
package com.lorriza.zdm.bean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * A first-level goods category (act=goods_class, datas.class_list): id, name, the banner
 * picture shown above its children, a short text and its icon.
 */
public class OneType {
    /**
     * Kept as text, and newInstanceList reads it with optString, so an absent key gives "" here,
     * not null.
     */
    private String gc_id;
    private String gc_name;
    private String gc_image_url;
    private String text;
    private String image;

    /**
     * newInstanceList uses this constructor and then fills each field through its setter.
     */
    public OneType() {
    }

    public OneType(String gc_id, String gc_name, String gc_image_url, String text, String image) {
        this.gc_id = gc_id;
        this.gc_name = gc_name;
        this.gc_image_url = gc_image_url;
        this.text = text;
        this.image = image;
    }

    public String getGc_id() {
        return gc_id;
    }

    public void setGc_id(String gc_id) {
        this.gc_id = gc_id;
    }

    public String getGc_name() {
        return gc_name;
    }

    public void setGc_name(String gc_name) {
        this.gc_name = gc_name;
    }

    public String getGc_image_url() {
        return gc_image_url;
    }

    public void setGc_image_url(String gc_image_url) {
        this.gc_image_url = gc_image_url;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    /**
     * Parses a class_list array; a malformed text gives the entries read so far.
     */
    public static ArrayList<OneType> newInstanceList(String json) {
        ArrayList<OneType> list = new ArrayList<OneType>();
        try {
            JSONArray array = new JSONArray(json);
            for (int i = 0; i < array.length(); i++) {
                // getJSONObject throws when an element is not an object, which ends the loop;
                // entries added before that element stay in the list.
                JSONObject obj = array.getJSONObject(i);
                OneType bean = new OneType();
                bean.setGc_id(obj.optString("gc_id"));
                bean.setGc_name(obj.optString("gc_name"));
                bean.setGc_image_url(obj.optString("gc_image_url"));
                bean.setText(obj.optString("text"));
                // Each optString gives "" for a missing key, so no field of a parsed entry is
                // null.
                bean.setImage(obj.optString("image"));
                list.add(bean);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }
}
