// Stand-in for the Sophix hot-patch SDK (com.aliyun.ams:alicloud-android-hotfix, not served).
package com.taobao.sophix.listener;

/** Told the outcome of each patch query / load. */
public interface PatchLoadStatusListener {
    void onLoad(int mode, int code, String info, int handlePatchVersion);
}
