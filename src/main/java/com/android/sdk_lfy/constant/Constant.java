package com.android.sdk_lfy.constant;

import android.content.Context;

/**
 * The module's shared values: the application context, set by the host application at start-up.
 */
public class Constant {
    public static Context appContext;
}
