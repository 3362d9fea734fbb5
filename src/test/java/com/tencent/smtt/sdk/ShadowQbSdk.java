// Stand-in for the start-up of the X5 browser core (the Tencent TBS SDK's QbSdk.initX5Environment):
// on a device it checks for, downloads and loads a native browser core, which can't be had here.
// Under Robolectric its download thread outlives the test's application and can deadlock the next
// test's start on the SDK's preferences, so the start-up reports at once that no core is loaded,
// as the SDK does when the core is missing. A Robolectric shadow, registered in robolectric.properties.
package com.tencent.smtt.sdk;

import android.content.Context;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(QbSdk.class)
public class ShadowQbSdk {
    /** No X5 core here: the callback hears that the core start ended and the X5 view is not loaded. */
    @Implementation
    protected static void initX5Environment(Context context, QbSdk.PreInitCallback callback) {
        if (callback != null) {
            callback.onCoreInitFinished();
            callback.onViewInitFinished(false);
        }
    }
}
