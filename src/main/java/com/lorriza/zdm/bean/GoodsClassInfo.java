package com.lorriza.zdm.bean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * A second- or third-level goods category: id, name, icon, and (second level only) its
 * children as the JSON text of an array of the same shape.
 */
public class GoodsClassInfo {
    private String gc_id;
    private String gc_name;
    private String image;
    /**
     * Child stays JSON text; pass it to newInstanceList to read the next level. A third-level
     * entry has no child, so optString gives "", which parses to an empty list.
     */
    private String child;

    public GoodsClassInfo() {
    }

    public String getGcId() {
        return gc_id;
    }

    public void setGcId(String gc_id) {
        this.gc_id = gc_id;
    }

    public String getGcName() {
        return gc_name;
    }

    public void setGcName(String gc_name) {
        this.gc_name = gc_name;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getChild() {
        return child;
    }

    public void setChild(String child) {
        this.child = child;
    }

    /**
     * Parses a class_list (or child) array; an empty or malformed text gives the entries read
     * so far.
     */
    public static ArrayList<GoodsClassInfo> newInstanceList(String json) {
        ArrayList<GoodsClassInfo> list = new ArrayList<GoodsClassInfo>();
        try {
            JSONArray array = new JSONArray(json);
            for (int i = 0; i < array.length(); i++) {
                JSONObject obj = array.getJSONObject(i);
                GoodsClassInfo bean = new GoodsClassInfo();
                bean.setGcId(obj.optString("gc_id"));
                bean.setGcName(obj.optString("gc_name"));
                bean.setImage(obj.optString("image"));
                // For a nested array, optString returns the array's JSON text, which is what
                // getChild hands back.
                bean.setChild(obj.optString("child"));
                list.add(bean);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }
}
