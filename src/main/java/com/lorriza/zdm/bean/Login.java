package com.lorriza.zdm.bean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * What login and registration return in datas: the login key, the user name and the member id.
 */
public class Login {

    /**
     * The three payload keys live in one place, so parsing and any renaming stay in step.
     */
    private static class Attr {
        public static final String KEY = "key";
        public static final String USERNAME = "username";
        public static final String USERID = "userid";
    }

    private String key;
    private String username;
    private String userid;

    /**
     * Private: newInstanceList is the only way to build a Login.
     */
    private Login(String key, String username, String userid) {
        this.key = key;
        this.username = username;
        this.userid = userid;
    }

    /**
     * Reads datas; a missing field becomes "", and text that is not a JSON object gives null.
     */
    public static Login newInstanceList(String json) {
        try {
            JSONObject obj = new JSONObject(json);
            return new Login(obj.optString(Attr.KEY), obj.optString(Attr.USERNAME), obj.optString(Attr.USERID));
        } catch (JSONException e) {
            e.printStackTrace();
            // Callers must check for null. It comes only from text that is not a JSON object;
            // missing fields still give a Login with "".
            return null;
        }
    }

    public String getKey() {
        return key;
    }

    public String getUsername() {
        return username;
    }

    public String getUserid() {
        return userid;
    }
}
