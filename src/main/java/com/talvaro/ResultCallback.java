/*
 * Receives the outcomes of a flow keyed by producerId: first result, second result, error or
 * cancellation.
 */
package com.talvaro;

public interface ResultCallback {
    void onFirstResult(LaunchScreenManager.AdError success, String producerId);
    void onSecondResult(String producerId, LaunchScreenManager.ShowResult showResult);
    void onError(String producerId);
    void onCancel(String producerId);
}
