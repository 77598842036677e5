package com.config.util;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

/**
 * The encoding of text sent to the server (the statistics trail): Base64 of its UTF-8 bytes.
 */
public class EncryptData {

    public static String encode(String text) {
        if (text == null) return "";
        return Base64.encodeToString(text.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }
}
