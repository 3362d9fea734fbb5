package com.mivabex.sdk.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Number helpers for sizes shown and compared on screen.
 */
public class MyMathUtil {

    /** The value rounded half up to two decimal places, e.g. 113.385 gives 113.39. */
    public static double dd(double value) {
        return new BigDecimal(Double.toString(value)).setScale(2, RoundingMode.HALF_UP).doubleValue();
    }
}
