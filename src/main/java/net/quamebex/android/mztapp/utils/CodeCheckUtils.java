/*
 * Validates the last character of two kinds of corporate code. checkGszch runs a 15-digit number
 * through a chained mod-11/mod-10 loop, and checkTyshxydm takes a weighted sum mod 31 over an
 * 18-character code.
 */
package net.quamebex.android.mztapp.utils;

import android.text.TextUtils;

/**
 * Check-character tests of corporate codes: the 15-digit business registration number (ISO 7064
 * MOD 11,10) and the 18-character unified social credit code (GB 32100).
 */
public class CodeCheckUtils {
    private static final String USCC_CHARS = "0123456789ABCDEFGHJKLMNPQRTUWXY";
    private static final int[] USCC_WEIGHTS = {1, 3, 9, 27, 19, 26, 16, 17, 20, 29, 25, 13, 8, 24, 10, 30, 28};

    /**
     * 工商注册号
     */
    public static boolean checkGszch(String code) {
        if (TextUtils.isEmpty(code) || !code.matches("\\d{15}")) {
            return false;
        }
        int p = 10;
        for (int i = 0; i < 14; i++) {
            int s = (p % 11) + (code.charAt(i) - '0');
            // A remainder of 0 counts as 10, so after each step p stays within 1..10. Example: p =
            // 10 and digit 0 give s = 10, then 10 * 2 % 11 = 9.
            p = ((s % 10 == 0 ? 10 : s % 10) * 2) % 11;
        }
        int check = (11 - p) % 10;
        return check == code.charAt(14) - '0';
    }

    /**
     * 统一社会信用代码
     */
    public static boolean checkTyshxydm(String code) {
        if (TextUtils.isEmpty(code) || code.length() != 18) {
            return false;
        }
        // Lower-case input, including a lower-case check character, is accepted.
        code = code.toUpperCase();
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            int value = USCC_CHARS.indexOf(code.charAt(i));
            if (value < 0) {
                return false;
            }
            sum += value * USCC_WEIGHTS[i];
        }
        // Example: a sum of 40 leaves 9, which gives index 22, the character N; a sum that is a
        // multiple of 31 gives index 0.
        int check = (31 - sum % 31) % 31;
        return USCC_CHARS.charAt(check) == code.charAt(17);
    }
}
