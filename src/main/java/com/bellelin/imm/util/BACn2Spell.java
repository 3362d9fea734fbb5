package com.bellelin.imm.util;

import android.icu.text.Transliterator;

import java.util.Locale;

/**
 * Chinese names in pinyin (for search): the whole spelling and the initials.
 */
public class BACn2Spell {

    private static Transliterator toLatin;

    private BACn2Spell() {
    }

    private static synchronized String latin(String text) {
        if (toLatin == null) {
            toLatin = Transliterator.getInstance("Han-Latin; Latin-ASCII");
        }
        return toLatin.transliterate(text).toLowerCase(Locale.ROOT);
    }

    /** "张三" -> "zhangsan" */
    public static String getPinYin(String text) {
        return text == null ? "" : latin(text).replace(" ", "");
    }

    /** "张三" -> "zs" */
    public static String getPinYinHeadChar(String text) {
        if (text == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (String word : latin(text).split("\\s+")) {
            if (!word.isEmpty()) {
                sb.append(word.charAt(0));
            }
        }
        return sb.toString();
    }
}
