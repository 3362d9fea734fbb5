// Stand-in for the face liveness SDK com.megvii.meglive_sdk (native, not served): only the members
// the project calls, written from its callers.
// Its licence (the liveness_config_file) is checked by the maker: like a licence server this
// stand-in always refuses, so no detection ever succeeds; a missing config file is a parameter error.
package com.megvii.meglive_sdk.manager;

import android.app.Activity;

import com.megvii.meglive_sdk.listener.DetectCallback;

import java.util.Map;

public class MegLivePrivateManager {

    public static final int ILLEGAL_PARAMETER = 3001;
    public static final int LICENSE_REFUSED = 4200;

    private static final MegLivePrivateManager INSTANCE = new MegLivePrivateManager();

    public static MegLivePrivateManager getInstance() {
        return INSTANCE;
    }

    public void startDetect(Activity activity, Map<String, Object> config, DetectCallback callback) {
        SdkManager.getInstance().context = activity.getApplicationContext();
        Object licence = config.get("liveness_config_file");
        if (!(licence instanceof String) || ((String) licence).isEmpty()) {
            callback.onDetectFinish("", ILLEGAL_PARAMETER, "ILLEGAL_PARAMETER: liveness_config_file", null);
            return;
        }
        callback.onDetectFinish("", LICENSE_REFUSED, "LICENSE_REFUSED", null);
    }
}
