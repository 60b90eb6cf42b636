// Stand-in for the textutillib library (com.shuyu.textutillib, GSYRickText), written from the app's callers.
// The app used a patched copy whose model also carries the server's member_* fields.
package com.shuyu.textutillib.model;

import java.io.Serializable;

/**
 * A user that can be @-mentioned. Gson fills it from the server's member objects, so the library's
 * user_id / user_name fall back to member_id / member_nickname when they were not set.
 */
public class UserModel implements Serializable {

    private String user_name;
    private String user_id;

    public String member_id;
    public String member_nickname;
    public String member_avatar;
    public String member_note_count;
    public String member_fans_count;

    public UserModel() {
    }

    public UserModel(String user_name, String user_id) {
        this.user_name = user_name;
        this.user_id = user_id;
    }

    public String getUser_name() {
        return user_name != null ? user_name : member_nickname;
    }

    public String getUser_id() {
        return user_id != null ? user_id : member_id;
    }
}
