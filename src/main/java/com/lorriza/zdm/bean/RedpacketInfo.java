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
    /**
     * Gson fills fields by their names, so each must match its key exactly. A numeric JSON value
     * is stored as its text.
     */
    private String rpacket_id;
    private String rpacket_code;
    private String rpacket_t_id;
    private String rpacket_title;
    private String rpacket_desc;
    private String rpacket_start_date;
    /**
     * This is in unix seconds; multiply by 1000 for a Java millisecond time.
     */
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

    public String getRpacket_t_id() {
        return rpacket_t_id;
    }

    public String getRpacket_title() {
        return rpacket_title;
    }

    public String getRpacket_end_date() {
        return rpacket_end_date;
    }

    public String getRpacket_price() {
        return rpacket_price;
    }

    public String getRpacket_limit() {
        return rpacket_limit;
    }

    public String getRpacket_state_text() {
        return rpacket_state_text;
    }

    public String getUsed() {
        return used;
    }

    /**
     * Parses a redpacket_list array; an empty or malformed text gives an empty list.
     */
    public static ArrayList<RedpacketInfo> newInstanceList(String json) {
        // Gson returns null for an empty text instead of throwing. Starting from null lets the
        // check below cover both that case and a parse error.
        ArrayList<RedpacketInfo> list = null;
        try {
            // The anonymous TypeToken keeps the element type. With a plain ArrayList the elements
            // would come back as maps, not RedpacketInfo.
            list = new Gson().fromJson(json, new TypeToken<ArrayList<RedpacketInfo>>() {
            }.getType());
        } catch (JsonParseException e) {
            e.printStackTrace();
        }
        return list == null ? new ArrayList<RedpacketInfo>() : list;
    }
}
