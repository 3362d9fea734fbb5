/*
 * Two-outcome callback that HaiSdkUtils.createHaiSDK uses to report whether SDK setup finished.
 */
package net.quamebex.haihuman;

public interface CallBack {
    void onSuccess();
    void onFail();
}
