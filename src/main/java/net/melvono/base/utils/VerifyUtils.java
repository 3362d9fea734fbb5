/*
 * Validates form input.
 */
package net.melvono.base.utils;

import android.text.TextUtils;

import java.util.regex.Pattern;

/**
 * Checks of form input.
 */
public class VerifyUtils {

    // 中国大陆手机号：1开头的11位数字
    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");

    /**
     * Null or empty input is false without matching; the whole string must fit the pattern.
     */
    public static boolean isMobile(String mobile) {
        return !TextUtils.isEmpty(mobile) && MOBILE.matcher(mobile).matches();
    }
}
