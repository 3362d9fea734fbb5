package net.quamebex.glznqzd.utils;

import android.text.TextUtils;

/**
 * Tells a password too simple to accept.
 */
public class PasswordUtils {

    /**
     * A password is simple when it has one kind of character only (digits, or letters, or
     * others), is one character repeated, or is a run of consecutive characters such as 123456 or
     * abcdef (either way).
     */
    public static boolean isPasswordSimple(String password) {
        if (TextUtils.isEmpty(password)) {
            return true;
        }
        boolean digit = false, letter = false, other = false;
        for (char c : password.toCharArray()) {
            if (Character.isDigit(c)) {
                digit = true;
            } else if (Character.isLetter(c)) {
                letter = true;
            } else {
                other = true;
            }
        }
        int kinds = (digit ? 1 : 0) + (letter ? 1 : 0) + (other ? 1 : 0);
        if (kinds < 2) {
            return true;
        }
        boolean same = true, up = true, down = true;
        for (int i = 1; i < password.length(); i++) {
            int d = password.charAt(i) - password.charAt(i - 1);
            same &= d == 0;
            up &= d == 1;
            down &= d == -1;
        }
        return same || up || down;
    }
}
