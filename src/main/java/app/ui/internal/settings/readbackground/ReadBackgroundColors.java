/*
 * Holds constant ARGB color values: two single colors parsed from hex strings and three palettes.
 */
package app.ui.internal.settings.readbackground;

import android.graphics.Color;

public class ReadBackgroundColors {
    public static final int slateColor = Color.parseColor("#ff5d5b71");
    public static final int navyColor = Color.parseColor("#ff00001b");
    /**
     * Each palette has seven entries, all with alpha 0xFF.
     */
    public static final int[] lightPalette = new int[]{
            0XFFFFFFFF, 0XFFE8E8E8, 0XFFF0E8D8, 0XFFCCC5B2,
            0XFFCCE9CE, 0XFF051C2C, 0XFF3B3537
    };
    /**
     * 0xFF323232 appears three times here, at positions 0, 2 and 4.
     */
    public static final int[] darkPalette = new int[]{
            0XFF323232, 0XFF2B2B2B, 0XFF323232, 0XFF5F3811,
            0XFF323232, 0XFF6D7E88, 0XFF95938F
    };
    public static final int[] greyPalette = new int[]{
            0XFFE6E6E6, 0XFFA7A7A7, 0XFFD0CAC1, 0XFFBBB4A9,
            0XFFC3C3C3, 0XFF484848, 0XFF6B6B6B
    };
}
