package com.lorriza.zdm.bean;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

/**
 * A member's store voucher (act=member_voucher&op=voucher_list, and a store's usable vouchers in
 * buy step 1): ids, title, description, face value, minimum order, validity in unix seconds, state
 * ("1" unused, "2" used, "3" expired), the store, and used ("1" = usable for the goods asked
 * about). Filled by Gson from the field names.
 */
public class VoucherList {
    /**
     * Gson fills fields by name, so each must match its key exactly. voucher_store_id and store_id
     * are separate keys, and either may be absent and stay null.
     */
    private String voucher_id;
    private String voucher_code;
    private String voucher_t_id;
    private String voucher_title;
    private String voucher_desc;
    private String voucher_start_date;
    /**
     * This is in unix seconds; multiply by 1000 for a Java millisecond time.
     */
    private String voucher_end_date;
    private String voucher_price;
    private String voucher_limit;
    private String voucher_state;
    private String voucher_state_text;
    private String voucher_order_id;
    private String voucher_store_id;
    private String store_id;
    private String store_name;
    private String used;

    public VoucherList() {
    }

    public String getVoucher_id() {
        return voucher_id;
    }

    public String getVoucher_t_id() {
        return voucher_t_id;
    }

    public String getVoucher_title() {
        return voucher_title;
    }

    public String getVoucher_end_date() {
        return voucher_end_date;
    }

    public String getVoucher_price() {
        return voucher_price;
    }

    public String getVoucher_limit() {
        return voucher_limit;
    }

    public String getVoucher_state() {
        return voucher_state;
    }

    public String getVoucher_state_text() {
        return voucher_state_text;
    }

    public String getStore_name() {
        return store_name;
    }

    public String getUsed() {
        return used;
    }

    /**
     * Parses a voucher_list array; an empty or malformed text gives an empty list.
     */
    public static ArrayList<VoucherList> newInstanceList(String json) {
        // Gson returns null for an empty text. Starting from null lets the return below cover that
        // case and a parse error alike.
        ArrayList<VoucherList> list = null;
        try {
            list = new Gson().fromJson(json, new TypeToken<ArrayList<VoucherList>>() {
            }.getType());
        } catch (JsonParseException e) {
            e.printStackTrace();
        }
        // Callers always get a list, never null.
        return list == null ? new ArrayList<VoucherList>() : list;
    }
}
