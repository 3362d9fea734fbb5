package net.quamebex.glznqzd.utils;

/**
 * The text of the user's gender code.
 */
public class GenderUtils {

    /**
     * "1"/"男" is 男, "2"/"0"/"女" is 女, anything else 未知.
     */
    public static String getGender(String gender) {
        if ("1".equals(gender) || "男".equals(gender)) {
            return "男";
        }
        if ("2".equals(gender) || "0".equals(gender) || "女".equals(gender)) {
            return "女";
        }
        return "未知";
    }
}
