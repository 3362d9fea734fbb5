package com.talvaro;

/**
 * Delivers a QosTracker event together with an error message for it.
 */
public interface ResultCallback2 {

    void onResult(QosTracker.QosEvent qosEvent, String errMsg);
}
