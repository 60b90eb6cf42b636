package com.lorriza.library.toolbox;

import android.content.Context;

import com.lorriza.zdm.common.ShopHelper;

/**
 * Small helpers: version compare, server error toast, time stamp text.
 */
public class Utils {

	/**
	 * Compares dotted version names part by part as numbers: &gt;0 when version1 is newer,
	 * 0 when equal, &lt;0 when older. "1.2.10" is newer than "1.2.9"; a missing part counts as 0.
	 */
	public static int compareVersion(String version1, String version2) {
		if (version1 == null) {
			version1 = "";
		}
		if (version2 == null) {
			version2 = "";
		}
		// split takes a regex, hence the escaped dot. A null or empty version gives one empty
		// part, read as 0, so it equals "0".
		String[] parts1 = version1.trim().split("\\.");
		String[] parts2 = version2.trim().split("\\.");
		int count = Math.max(parts1.length, parts2.length);
		for (int i = 0; i < count; i++) {
			// Missing parts are 0, so "1.2" equals "1.2.0".
			long a = i < parts1.length ? versionPart(parts1[i]) : 0;
			long b = i < parts2.length ? versionPart(parts2[i]) : 0;
			if (a != b) {
				// Always exactly 1 or -1, never the difference.
				return a > b ? 1 : -1;
			}
		}
		return 0;
	}

	// The leading digits of one version part; "3beta" counts as 3, no digits as 0.
	private static long versionPart(String part) {
		int end = 0;
		while (end < part.length() && Character.isDigit(part.charAt(end))) {
			end++;
		}
		if (end == 0) {
			return 0;
		}
		try {
			return Long.parseLong(part.substring(0, end));
		} catch (NumberFormatException e) {
			// A digit run too long for a long counts as the largest part, so it compares as newest
			// instead of throwing.
			return Long.MAX_VALUE;
		}
	}

	/**
	 * Toasts the "error" of a failed response's datas ({"error":"..."}), as ShopHelper.showApiError.
	 */
	public static void ShowErrorToast(Context context, String json) {
		ShopHelper.showApiError(context, json);
	}

	/**
	 * A time stamp in seconds (text, as the server sends it) to "yyyy-MM-dd HH:mm", as
	 * ShopHelper.LongChagngeTime.
	 */
	public static String timeToDate(String seconds) {
		return ShopHelper.LongChagngeTime(seconds);
	}
}
