/*
 * Holds one store voucher template as strings and parses a JSON array of them. newInstanceList
 * builds each entry through the setters in array order, and the getters expose id, title, face
 * value, limit and end date.
 */
package com.lorriza.zdm.bean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * A store voucher template a member can take (goods detail and cart "voucher" lists): id, title,
 * description, face value, minimum order (limit), and validity in unix seconds.
 */
public class GoodsDetailStoreVoucherInfo {
    private String voucher_t_id;
    private String voucher_t_title;
    private String voucher_t_desc;
    private String voucher_t_price;
    /**
     * Text as sent; a JSON number 100 is stored as "100", so a numeric comparison needs parsing
     * first.
     */
    private String voucher_t_limit;
    /**
     * Start and end are unix seconds held as text; multiply by 1000 before use as a Java
     * millisecond time, e.g. "60" is 60000 ms.
     */
    private String voucher_t_start_date;
    private String voucher_t_end_date;
    private String voucher_t_store_id;

    public GoodsDetailStoreVoucherInfo() {
    }

    public String getVoucher_t_id() {
        return voucher_t_id;
    }

    public void setVoucher_t_id(String voucher_t_id) {
        this.voucher_t_id = voucher_t_id;
    }

    public String getVoucher_t_title() {
        return voucher_t_title;
    }

    public void setVoucher_t_title(String voucher_t_title) {
        this.voucher_t_title = voucher_t_title;
    }

    public void setVoucher_t_desc(String voucher_t_desc) {
        this.voucher_t_desc = voucher_t_desc;
    }

    public String getVoucher_t_price() {
        return voucher_t_price;
    }

    public void setVoucher_t_price(String voucher_t_price) {
        this.voucher_t_price = voucher_t_price;
    }

    public String getVoucher_t_limit() {
        return voucher_t_limit;
    }

    public void setVoucher_t_limit(String voucher_t_limit) {
        this.voucher_t_limit = voucher_t_limit;
    }

    public void setVoucher_t_start_date(String voucher_t_start_date) {
        this.voucher_t_start_date = voucher_t_start_date;
    }

    public String getVoucher_t_end_date() {
        return voucher_t_end_date;
    }

    public void setVoucher_t_end_date(String voucher_t_end_date) {
        this.voucher_t_end_date = voucher_t_end_date;
    }

    public void setVoucher_t_store_id(String voucher_t_store_id) {
        this.voucher_t_store_id = voucher_t_store_id;
    }

    /**
     * Parses a voucher array; an empty or malformed text gives the entries read so far.
     */
    public static ArrayList<GoodsDetailStoreVoucherInfo> newInstanceList(String json) {
        ArrayList<GoodsDetailStoreVoucherInfo> list = new ArrayList<GoodsDetailStoreVoucherInfo>();
        try {
            // Any text that is not a JSON array throws here and the method returns an empty list.
            JSONArray array = new JSONArray(json);
            for (int i = 0; i < array.length(); i++) {
                // An element that is not an object stops the loop; with [v1, 5, v2] only v1 is
                // returned.
                JSONObject obj = array.getJSONObject(i);
                GoodsDetailStoreVoucherInfo bean = new GoodsDetailStoreVoucherInfo();
                // optString yields "" for an absent key, so a template without voucher_t_limit
                // gets a limit of "" rather than null.
                bean.setVoucher_t_id(obj.optString("voucher_t_id"));
                bean.setVoucher_t_title(obj.optString("voucher_t_title"));
                bean.setVoucher_t_desc(obj.optString("voucher_t_desc"));
                bean.setVoucher_t_price(obj.optString("voucher_t_price"));
                bean.setVoucher_t_limit(obj.optString("voucher_t_limit"));
                bean.setVoucher_t_start_date(obj.optString("voucher_t_start_date"));
                bean.setVoucher_t_end_date(obj.optString("voucher_t_end_date"));
                bean.setVoucher_t_store_id(obj.optString("voucher_t_store_id"));
                // The array's order is kept, and duplicate ids are all added.
                list.add(bean);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }
}
