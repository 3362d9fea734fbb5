package com.bellelin.imm.util;

import android.content.Context;

/**
 * IM resources looked up by name (e.g. "im_user_status_1"); 0 when there is none.
 */
public class BAR {

    private BAR() {
    }

    public static int getDrawableRes(Context context, String name) {
        return context.getResources().getIdentifier(name, "drawable", context.getPackageName());
    }

    public static int getStringRes(Context context, String name) {
        return context.getResources().getIdentifier(name, "string", context.getPackageName());
    }
}
