// Stand-in for the face liveness SDK com.megvii.meglive_sdk (native, not served): only the members
// the project calls, written from its callers.
package com.megvii.meglive_sdk.util;

import android.content.Context;

import com.megvii.meglive_sdk.bean.BuriedPointConfig;

/** the SDK's report settings: the stand-in has no report server, so reporting is off */
public class SettingUtil {
    /** 2 reports each point at once; the stand-in only caches (0) */
    public static int getBuriedPointMode(Context context) {
        return 0;
    }

    public static BuriedPointConfig getBuriedPointConfig(Context context) {
        return null;
    }
}
