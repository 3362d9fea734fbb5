package com.android.sdk_lfy.constant;

import android.content.Context;

/**
 * Shared values of the H5 container module.
 */
public class Constant {

    /** the application's context, set by the app at start */
    public static Context appContext;
}
