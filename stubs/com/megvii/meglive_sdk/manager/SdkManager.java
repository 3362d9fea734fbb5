// Stand-in for the face liveness SDK com.megvii.meglive_sdk (native, not served): only the members
// the project calls, written from its callers.
package com.megvii.meglive_sdk.manager;

import android.content.Context;

public class SdkManager {
    private static final SdkManager INSTANCE = new SdkManager();

    public Context context;

    public static SdkManager getInstance() {
        return INSTANCE;
    }
}
