package com.lorriza.library.toolbox;

import java.util.HashMap;
import java.util.Map;

/**
 * Reads the query parameters of a URL.
 */
public class URLAnalysis {

    /**
     * Returns the name/value pairs after the "?" of url, as they are written (not decoded). For
     * "lorriza://pintuan/pay?pay_sn=1&order_sn=2" that is {pay_sn=1, order_sn=2}. A parameter
     * without "=" maps to an empty value; a URL without a query gives an empty map.
     */
    public static Map<String, String> URLRequest(String url) {
        Map<String, String> mapRequest = new HashMap<String, String>();
        if (url == null) {
            return mapRequest;
        }
        String query = truncateUrlPage(url);
        if (query == null) {
            return mapRequest;
        }
        // split drops trailing empty pieces but keeps those between "&&", hence the skip below.
        String[] params = query.split("[&]");
        for (String param : params) {
            if (param.length() == 0) {
                continue;
            }
            int index = param.indexOf('=');
            if (index >= 0) {
                // Splits at the first "=", so "a=b=c" gives a → "b=c"; a repeated name keeps its
                // last value.
                mapRequest.put(param.substring(0, index), param.substring(index + 1));
            } else {
                mapRequest.put(param, "");
            }
        }
        return mapRequest;
    }

    /**
     * The part of url after the first "?", without any "#fragment", or null when there is none.
     */
    private static String truncateUrlPage(String url) {
        // Trimmed so surrounding spaces do not end up in the first or last value.
        String strURL = url.trim();
        int index = strURL.indexOf('?');
        // "page?" with nothing after the "?" counts as no query.
        if (index < 0 || index == strURL.length() - 1) {
            return null;
        }
        String query = strURL.substring(index + 1);
        int hash = query.indexOf('#');
        // The fragment is dropped, so "?x=1#top" gives x → "1".
        return hash >= 0 ? query.substring(0, hash) : query;
    }
}
