package com.lorriza.library.toolbox;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

/**
 * JSON text to beans through one shared Gson.
 */
public class GsonUtils {

	/**
	 * Gson holds no per-call state, so one instance serves every thread.
	 */
	private static final Gson gson = new Gson();

	/**
	 * The bean the JSON text describes; null for null or blank text, or text that does not fit
	 * the class (e.g. the server's [] for an empty object).
	 */
	public static <T> T fromJson(String json, Class<T> cls) {
		// isEmpty covers null and ""; the trim check also turns whitespace-only text into null.
		if (TextUtils.isEmpty(json) || json.trim().length() == 0) {
			return null;
		}
		try {
			// JsonSyntaxException extends JsonParseException, so malformed text and a wrong shape
			// both end here.
			return gson.fromJson(json, cls);
		} catch (JsonParseException e) {
			e.printStackTrace();
			return null;
		}
	}
}
