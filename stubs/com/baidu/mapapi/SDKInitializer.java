// Stand-in for the Baidu map SDK (com.baidu.mapapi, a native SDK no registry serves): the SDK start-up.
// It only records the privacy consent and that it was started; there is no map engine behind it.
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {
    private static boolean agreePrivacy;
    private static boolean initialized;

    public static void setAgreePrivacy(Context context, boolean agree) {
        agreePrivacy = agree;
    }

    /** The real SDK refuses to start before the privacy consent. */
    public static void initialize(Context context) {
        if (!agreePrivacy) {
            throw new IllegalStateException("SDKInitializer: privacy not agreed");
        }
        initialized = true;
    }

    public static boolean isInitialized() {
        return initialized;
    }
}
