package net.quamebex.android.mztapp.utils;

import android.text.method.ReplacementTransformationMethod;

/**
 * Shows the letters of a field in upper case (e.g. the X of an ID number).
 */
public class TextToUpperCaseUtils extends ReplacementTransformationMethod {
    private static final char[] LOWER = "abcdefghijklmnopqrstuvwxyz".toCharArray();
    private static final char[] UPPER = "ABCDEFGHIJKLMNOPQRSTUVWXYZ".toCharArray();

    @Override
    protected char[] getOriginal() {
        return LOWER;
    }

    @Override
    protected char[] getReplacement() {
        return UPPER;
    }
}
