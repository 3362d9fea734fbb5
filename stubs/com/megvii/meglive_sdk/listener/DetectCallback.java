// Stand-in for the face liveness SDK com.megvii.meglive_sdk (native, not served): only the members
// the project calls, written from its callers.
package com.megvii.meglive_sdk.listener;

public interface DetectCallback {
    void onDetectFinish(String token, int errorCode, String errorMessage, String data);
}
