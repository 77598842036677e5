/*
 * Static helpers: an app identity taken from the signing certificate, a connectivity check, a
 * blank-string test and a local timestamp string.
 */
package com.config.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class ConfigUtil {

    /**
     * Names the app to the servers: the SHA-1 of its signing certificate in hex, or the package
     * name when the package manager gives no signature.
     */
    public static String getSecurityCode(Context context) {
        try {
            Signature[] signatures = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES).signatures;
            if (signatures != null && signatures.length > 0) {
                StringBuilder hex = new StringBuilder();
                // Only the first signature is hashed. For a Byte argument, %02x formats the
                // unsigned value, so -1 becomes "ff" and a 20-byte SHA-1 gives a 40-character
                // lowercase string.
                for (byte b : MessageDigest.getInstance("SHA-1").digest(signatures[0].toByteArray())) {
                    hex.append(String.format(Locale.US, "%02x", b));
                }
                return hex.toString();
            }
        } catch (Exception e) {
            // Any lookup or digest failure is logged and falls through to the package name, as
            // does an empty signature array.
            Logger.d("getSecurityCode: " + e);
        }
        return context.getPackageName();
    }

    public static boolean isConnected(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing connectivity service or no active network counts as offline.
        NetworkInfo info = manager != null ? manager.getActiveNetworkInfo() : null;
        return info != null && info.isConnected();
    }

    public static boolean isEmptyOrNull(String text) {
        // Whitespace-only text counts as empty: "  " trims to "" and returns true.
        return text == null || TextUtils.isEmpty(text.trim());
    }

    public static String getCurrentTimeStamp() {
        // Uses the device's default time zone, with a US locale so digits stay ASCII on every
        // device language.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
    }
}
