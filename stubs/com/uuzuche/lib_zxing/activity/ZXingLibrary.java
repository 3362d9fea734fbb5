package com.uuzuche.lib_zxing.activity;

import android.content.Context;

/**
 * Stand-in for the zxing-library set-up (com.uuzuche.lib_zxing, not on Maven Central): it records
 * the screen density the scanner's frame is measured with.
 */
public class ZXingLibrary {

    static float density = 1f;

    private ZXingLibrary() {
    }

    public static void initDisplayOpinion(Context context) {
        density = context.getResources().getDisplayMetrics().density;
    }
}
