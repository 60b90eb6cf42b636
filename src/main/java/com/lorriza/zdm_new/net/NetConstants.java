/*
 * Holds the API base URL and the endpoint URLs built from it by plain string concatenation.
 */
package com.lorriza.zdm_new.net;

public class NetConstants {


    // base url
    public static final String APP_API_BASE_URL = "https://203.0.113.10:8081/ucash-loan/";

    /**
     * The base URL ends with a slash, so each relative path is appended without a leading one.
     */
    public static final String Code = NetConstants.APP_API_BASE_URL + "app/validation/code";

    public static final String Regist = NetConstants.APP_API_BASE_URL + "session/registeredUser";
    public static final String Login = NetConstants.APP_API_BASE_URL + "session";




}
