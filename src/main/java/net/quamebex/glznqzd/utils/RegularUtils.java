package net.quamebex.glznqzd.utils;

import android.text.TextUtils;

import java.util.regex.Pattern;

/**
 * Text patterns.
 */
public class RegularUtils {

    private static final Pattern IP = Pattern.compile(
            "^((25[0-5]|2[0-4]\\d|1\\d\\d|[1-9]?\\d)\\.){3}(25[0-5]|2[0-4]\\d|1\\d\\d|[1-9]?\\d)(:\\d{1,5})?(/.*)?$");

    /**
     * True for a dotted IPv4 address, with an optional port and path (a page title that is only
     * its address).
     */
    public static boolean isIp(String text) {
        return !TextUtils.isEmpty(text) && IP.matcher(text.trim()).matches();
    }
}
