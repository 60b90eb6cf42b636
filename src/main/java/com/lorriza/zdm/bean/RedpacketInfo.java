package com.lorriza.zdm.bean;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

/**
 * A member's platform red packet (act=member_redpacket&op=redpacket_list): ids, title,
 * description, face value, minimum order, validity in unix seconds, state ("1" unused, "2" used,
 * "3" expired) and used ("1" = usable for the cart asked about). Filled by Gson.
 */
public class RedpacketInfo {
    private String rpacket_id;
    private String rpacket_code;
    private String rpacket_t_id;
    private String rpacket_title;
    private String rpacket_desc;
    private String rpacket_start_date;
    private String rpacket_end_date;
    private String rpacket_price;
    private String rpacket_limit;
    private String rpacket_state;
    private String rpacket_state_text;
    private String used;

    public RedpacketInfo() {
    }

    public String getRpacket_id() {
        return rpacket_id;
    }

    public void setRpacket_id(String rpacket_id) {
        this.rpacket_id = rpacket_id;
    }

    public String getRpacket_code() {
        return rpacket_code;
    }

    public void setRpacket_code(String rpacket_code) {
        this.rpacket_code = rpacket_code;
    }

    public String getRpacket_t_id() {
        return rpacket_t_id;
    }

    public void setRpacket_t_id(String rpacket_t_id) {
        this.rpacket_t_id = rpacket_t_id;
    }

    public String getRpacket_title() {
        return rpacket_title;
    }

    public void setRpacket_title(String rpacket_title) {
        this.rpacket_title = rpacket_title;
    }

    public String getRpacket_desc() {
        return rpacket_desc;
    }

    public void setRpacket_desc(String rpacket_desc) {
        this.rpacket_desc = rpacket_desc;
    }

    public String getRpacket_start_date() {
        return rpacket_start_date;
    }

    public void setRpacket_start_date(String rpacket_start_date) {
        this.rpacket_start_date = rpacket_start_date;
    }

    public String getRpacket_end_date() {
        return rpacket_end_date;
    }

    public void setRpacket_end_date(String rpacket_end_date) {
        this.rpacket_end_date = rpacket_end_date;
    }

    public String getRpacket_price() {
        return rpacket_price;
    }

    public void setRpacket_price(String rpacket_price) {
        this.rpacket_price = rpacket_price;
    }

    public String getRpacket_limit() {
        return rpacket_limit;
    }

    public void setRpacket_limit(String rpacket_limit) {
        this.rpacket_limit = rpacket_limit;
    }

    public String getRpacket_state() {
        return rpacket_state;
    }

    public void setRpacket_state(String rpacket_state) {
        this.rpacket_state = rpacket_state;
    }

    public String getRpacket_state_text() {
        return rpacket_state_text;
    }

    public void setRpacket_state_text(String rpacket_state_text) {
        this.rpacket_state_text = rpacket_state_text;
    }

    public String getUsed() {
        return used;
    }

    public void setUsed(String used) {
        this.used = used;
    }

    /**
     * Parses a redpacket_list array; an empty or malformed text gives an empty list.
     */
    public static ArrayList<RedpacketInfo> newInstanceList(String json) {
        ArrayList<RedpacketInfo> list = null;
        try {
            list = new Gson().fromJson(json, new TypeToken<ArrayList<RedpacketInfo>>() {
            }.getType());
        } catch (JsonParseException e) {
            e.printStackTrace();
        }
        return list == null ? new ArrayList<RedpacketInfo>() : list;
    }
}
