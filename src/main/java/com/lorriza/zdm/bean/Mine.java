/*
 * Turns the member_info JSON object into a read-only holder: newInstanceList is the only code that
 * fills the fields, reading each key named in Attr, and the getters hand the stored text back
 * unchanged. Nothing here converts to numbers, so a count such as member_fans_count arriving as 12
 * is kept as "12", and any arithmetic or formatting is left to the caller. A null result means the
 * text could not be read as an object, so callers must check for null before calling a getter.
 */
package com.lorriza.zdm.bean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The member hub data of member_index's member_info: level, names, avatar, signature, community
 * counts and the order counts per state. Every value is kept as the text the server sends.
 */
public class Mine {

    /**
     * Key names read by newInstanceList. Each constant must match the server's key exactly,
     * because a key that does not match reads as "" instead of failing.
     */
    private static class Attr {
        public static final String LEVEL = "level";
        public static final String MEMBER_NICKNAME = "member_nickname";
        public static final String MEMBER_NAME = "member_name";
        public static final String MEMBER_AVATAR = "member_avatar";
        public static final String MEMBER_AUTOGRAPH = "member_autograph";
        public static final String MEMBER_FOLLOWED_COUNT = "member_followed_count";
        public static final String MEMBER_FANS_COUNT = "member_fans_count";
        public static final String MEMBER_NOTE_LIKED_COUNT = "member_note_liked_count";
        public static final String MEMBER_NOTE_COLLECTED_COUNT = "member_note_collected_count";
        public static final String ORDER_NOPAY = "order_nopay_count";
        public static final String ORDER_PAYED = "order_payed_count";
        public static final String ORDER_NORECEIPT = "order_noreceipt_count";
        public static final String ORDER_NOEVAL = "order_noeval_count";
        public static final String ORDER_RETURN = "order_return_count";
    }

    /**
     * Set only inside newInstanceList, and there are no setters, so a value stays as parsed for
     * the life of the object.
     */
    private String level;
    private String nickName;
    private String memberName;
    private String memberAvatar;
    private String member_autograph;
    private String member_followed_count;
    private String member_fans_count;
    private String member_note_liked_count;
    private String member_note_collected_count;
    private String orderNopay;
    private String order_payed_count;
    private String orderNoreceipt;
    private String orderNoeval;
    private String orderReturn;

    /**
     * Reads member_info. A missing field becomes "" except the nickname and the signature, which
     * stay null when absent (the hub tells an unset value from an empty one). Text that is not a
     * JSON object gives null.
     */
    public static Mine newInstanceList(String json) {
        try {
            JSONObject obj = new JSONObject(json);
            Mine mine = new Mine();
            mine.level = obj.optString(Attr.LEVEL);
            // isNull is true both for a missing key and for a JSON null, so either case leaves the
            // field null; optString alone would have returned "" for a missing key.
            mine.nickName = obj.isNull(Attr.MEMBER_NICKNAME) ? null : obj.optString(Attr.MEMBER_NICKNAME);
            mine.memberName = obj.optString(Attr.MEMBER_NAME);
            mine.memberAvatar = obj.optString(Attr.MEMBER_AVATAR);
            mine.member_autograph = obj.isNull(Attr.MEMBER_AUTOGRAPH) ? null : obj.optString(Attr.MEMBER_AUTOGRAPH);
            // The counts are read with optString, so a numeric value comes back as its text (3
            // becomes "3") and a missing count becomes "".
            mine.member_followed_count = obj.optString(Attr.MEMBER_FOLLOWED_COUNT);
            mine.member_fans_count = obj.optString(Attr.MEMBER_FANS_COUNT);
            mine.member_note_liked_count = obj.optString(Attr.MEMBER_NOTE_LIKED_COUNT);
            mine.member_note_collected_count = obj.optString(Attr.MEMBER_NOTE_COLLECTED_COUNT);
            // The five order counters, one per order state, are read independently of each other;
            // a missing one reads "" and does not affect the rest.
            mine.orderNopay = obj.optString(Attr.ORDER_NOPAY);
            mine.order_payed_count = obj.optString(Attr.ORDER_PAYED);
            mine.orderNoreceipt = obj.optString(Attr.ORDER_NORECEIPT);
            mine.orderNoeval = obj.optString(Attr.ORDER_NOEVAL);
            mine.orderReturn = obj.optString(Attr.ORDER_RETURN);
            return mine;
        } catch (JSONException e) {
            // The parse failure is only logged, so the caller sees null and has to handle it.
            e.printStackTrace();
            return null;
        }
    }

    public String getLevel() {
        return level;
    }

    public String getNickName() {
        return nickName;
    }

    public String getMemberName() {
        return memberName;
    }

    public String getMemberAvatar() {
        return memberAvatar;
    }

    public String getMember_autograph() {
        return member_autograph;
    }

    public String getMember_followed_count() {
        return member_followed_count;
    }

    public String getMember_fans_count() {
        return member_fans_count;
    }

    public String getMember_note_liked_count() {
        return member_note_liked_count;
    }

    public String getMember_note_collected_count() {
        return member_note_collected_count;
    }

    public String getOrderNopay() {
        return orderNopay;
    }

    public String getOrder_payed_count() {
        return order_payed_count;
    }

    public String getOrderNoreceipt() {
        return orderNoreceipt;
    }

    public String getOrderNoeval() {
        return orderNoeval;
    }

    public String getOrderReturn() {
        return orderReturn;
    }
}
