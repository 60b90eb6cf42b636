package com.lorriza.library.toolbox;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

/**
 * Base64 for text sent to the server.
 */
public class Base64Util {

    /**
     * The UTF-8 bytes of the text in standard Base64, on one line.
     */
    public static String encode(String text) {
        if (text == null) {
            return null;
        }
        // NO_WRAP keeps the output on one line; Base64.DEFAULT would insert line breaks. Null text
        // gives null.
        return Base64.encodeToString(text.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }
}
