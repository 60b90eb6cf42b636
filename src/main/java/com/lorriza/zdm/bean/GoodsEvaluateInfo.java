package com.lorriza.zdm.bean;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

/**
 * One buyer's evaluation of a goods (act=goods&op=goods_evaluate, datas.goods_eval_list): score
 * (1-5), text, time in unix seconds, the buyer's name and avatar, the seller's reply and pictures.
 * Filled by Gson.
 */
public class GoodsEvaluateInfo {
    private String geval_id;
    /**
     * A string from "1" to "5". Parse it before use as a number.
     */
    private String geval_scores;
    private String geval_content;
    private String geval_addtime;
    private String geval_frommembername;
    private String member_avatar;
    private String geval_explain;
    /** Picture URLs of the evaluation. */
    private ArrayList<String> geval_image;

    public GoodsEvaluateInfo() {
    }

    public String getGeval_scores() {
        return geval_scores;
    }

    public String getGeval_content() {
        return geval_content;
    }

    public String getGeval_addtime() {
        return geval_addtime;
    }

    public String getGeval_frommembername() {
        return geval_frommembername;
    }

    public String getMember_avatar() {
        return member_avatar;
    }

    public ArrayList<String> getGeval_image() {
        return geval_image;
    }

    /**
     * Parses a goods_eval_list array; an empty or malformed text gives an empty list.
     */
    public static ArrayList<GoodsEvaluateInfo> newInstanceList(String json) {
        ArrayList<GoodsEvaluateInfo> list = null;
        try {
            // Gson returns null for empty text. Malformed text throws JsonSyntaxException, a
            // subclass of JsonParseException, so it is caught below.
            list = new Gson().fromJson(json, new TypeToken<ArrayList<GoodsEvaluateInfo>>() {
            }.getType());
        } catch (JsonParseException e) {
            e.printStackTrace();
        }
        // Both the null and the failed-parse cases become a new empty list, so callers never get
        // null.
        return list == null ? new ArrayList<GoodsEvaluateInfo>() : list;
    }
}
