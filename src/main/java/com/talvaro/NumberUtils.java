/*
 * Standalone static helpers for float and double arithmetic, range mapping, tolerance comparison
 * and text decoding.
 */
package com.talvaro;

import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.text.NumberFormat;
import java.text.ParseException;

/**
 * Static numeric helpers and validation helpers.
 */
public class NumberUtils {

    /**
     * Returns |value| capped at max, while a magnitude below min is returned unchanged. For
     * example, with min 2 and max 5, value -7 gives 5 and value -1 gives 1.
     */
    public static double clampMagnitude(double min, double value, double max) {
        double magnitude = Math.abs(value);
        return magnitude >= min && magnitude <= max ? magnitude : (magnitude < min ? magnitude : max);
    }

    static double requireNonNegative(String name, double value) {
        // The test is written as a negated >= so that NaN is rejected too.
        if(!(value >= 0.0)) {
            throw new IllegalArgumentException(name + " (" + value + ") must be >= 0");
        } else {
            return value;
        }
    }

    public static float positiveMod(float value, float modulus) {
        // Keeps the result in [0, modulus) for a positive modulus: -1 mod 3 gives -1 + 3 = 2, then
        // 2 % 3 = 2.
        return ((value % modulus) + modulus) % modulus;
    }

    public static float mapRange(float valueToMap, float inputMin, float inputMax, float outputMin, float outputMax) {
        if(valueToMap < inputMin) {
            return outputMin;
        } else if(valueToMap > inputMax) {
            return outputMax;
        } else {
            float result = valueToMap - inputMin;
            float inputRange = inputMax - inputMin;
            // Example: mapping 5 from [0,10] to [100,200] gives 100 * 50 / 100 = 50, plus
            // outputMin, which is 150. Equal input bounds give 0/0, which is NaN.
            result = (outputMax - outputMin) * (result * 100.0F / inputRange) / 100.0F;
            return result + outputMin;
        }
    }

    public static String decodeBase64(String encodedString) throws UnsupportedEncodingException {
        byte[] decodedBytes = Base64.decode(encodedString, 0);
        return new String(decodedBytes, "UTF-8");
    }

    public static boolean isNonZero(float value) {
        return !(value == 0.0F) && !Float.isNaN(value);
    }

    public static float scaleDown(float value) {
        return value / 1000000.0F;
    }

    public static Double parseNumber(String text)
    {
        try {
            return NumberFormat.getInstance().parse(text).doubleValue();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static boolean almostEqual(double a, double b, double epsilon) {
        requireNonNegative("tolerance", epsilon);
        // copySign(a - b, 1) is |a - b|. The a == b test covers equal infinities, whose difference
        // is NaN.
        return Math.copySign(a - b, 1.0D) <= epsilon || a == b || Double.isNaN(a) && Double.isNaN(b);
    }

}
