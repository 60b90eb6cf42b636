package com.lorriza.zdm.service;

import android.content.Context;
import android.util.Log;

/**
 * Sets the push alias of this device (the member id after login, "" after logout). Push is a
 * service that is not rebuilt: the helper keeps the alias it was given and logs each request;
 * nothing is sent anywhere.
 */
public class TagAliasOperatorHelper {

    private static final String TAG = "TagAliasOperatorHelper";

    /** Action codes of a request: add, set, clean, delete, get, check. */
    private static final int ACTION_ADD = 1;
    private static final int ACTION_SET = 2;
    private static final int ACTION_CLEAN = 3;
    private static final int ACTION_DELETE = 4;
    private static final int ACTION_GET = 5;
    private static final int ACTION_CHECK = 6;

    private static TagAliasOperatorHelper mInstance;

    /** The alias currently set; empty when none. */
    private String alias = "";

    private TagAliasOperatorHelper() {
    }

    /**
     * Synchronized so two threads cannot create two instances, each keeping its own alias.
     */
    public static synchronized TagAliasOperatorHelper getInstance() {
        if (mInstance == null) {
            mInstance = new TagAliasOperatorHelper();
        }
        return mInstance;
    }

    /**
     * Applies an alias request: set (or add) stores the bean's alias, delete and clean remove it.
     * Tag requests (isAliasAction false) are only logged.
     */
    public void handleAction(Context context, int sequence, TagAliasBean tagAliasBean) {
        // With no bean the alias is left unchanged and only a warning is logged.
        if (tagAliasBean == null) {
            Log.w(TAG, "sequence " + sequence + ": no request");
            return;
        }
        if (tagAliasBean.isAliasAction) {
            switch (tagAliasBean.action) {
                case ACTION_ADD:
                case ACTION_SET:
                    // A null alias is stored as "", so the field is never null.
                    alias = tagAliasBean.alias == null ? "" : tagAliasBean.alias;
                    break;
                case ACTION_DELETE:
                case ACTION_CLEAN:
                    alias = "";
                    break;
                // GET, CHECK and unknown codes leave the alias unchanged; they are only logged.
                default:
                    break;
            }
        }
        // The log holds the alias itself, the member id after login.
        Log.i(TAG, "sequence " + sequence + ": " + tagAliasBean + ", alias now \"" + alias + "\"");
    }

    /**
     * Filled by the caller; action should be one of the ACTION codes above.
     */
    public static class TagAliasBean {
        public int action;
        public String alias;
        public boolean isAliasAction;

        @Override
        public String toString() {
            return "TagAliasBean{action=" + action + ", alias='" + alias + "', isAliasAction=" + isAliasAction + "}";
        }
    }
}
