/*
 * Builds the JSON text of a login request holding "phone" and "password"; a put failure is only
 * printed.
 */
package com.lorriza.library.net;

import org.json.JSONException;
import org.json.JSONObject;

public class HttpParamsUtil {

	public static String getLoginJsonBody(String phone, String password) {
		JSONObject param = new JSONObject();
		try {
			param.put("phone", phone);
			param.put("password", password);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return param.toString();
	}
}
