// Stand-in for the Sophix hot-patch SDK (com.aliyun.ams:alicloud-android-hotfix, not served).
// The patch service can't be had and the app's credentials are placeholders: every query is
// refused (CODE_REFUSED, a code of this stand-in, reported to the status listener) and nothing is
// downloaded. reportPatchStatus lets a test play the service's answer.
package com.taobao.sophix;

import android.app.Application;
import android.os.Process;

import com.taobao.sophix.listener.PatchLoadStatusListener;

public final class SophixManager {
    /** This stand-in's answer to every query: the service refused the app's credentials. */
    public static final int CODE_REFUSED = -100;
    public static final int MODE_QUERY = 1;

    private static final SophixManager INSTANCE = new SophixManager();
    private Application context;
    private String appVersion;
    private String appId;
    private PatchLoadStatusListener listener;
    private boolean initialized;

    public static SophixManager getInstance() {
        return INSTANCE;
    }

    public SophixManager setContext(Application context) {
        this.context = context;
        return this;
    }

    public SophixManager setAppVersion(String appVersion) {
        this.appVersion = appVersion;
        return this;
    }

    public SophixManager setSecretMetaData(String appId, String appSecret, String rsaSecret) {
        this.appId = appId;
        return this;
    }

    public SophixManager setPatchLoadStatusStub(PatchLoadStatusListener listener) {
        this.listener = listener;
        return this;
    }

    /** Loads no patch: none was ever downloaded. */
    public void initialize() {
        if (context == null) throw new IllegalStateException("setContext first");
        initialized = true;
    }

    /** Asks the patch service for a new patch: refused. */
    public void queryAndLoadNewPatch() {
        if (!initialized) return;
        reportPatchStatus(MODE_QUERY, CODE_REFUSED, "patch service refused app " + appId + " version " + appVersion, 0);
    }

    /** Hands a status to the app's listener, as the patch service's answer would. */
    public void reportPatchStatus(int mode, int code, String info, int handlePatchVersion) {
        if (listener != null) listener.onLoad(mode, code, info, handlePatchVersion);
    }

    public void killProcessSafely() {
        Process.killProcess(Process.myPid());
    }
}
