package com.talvaro;

/**
 * Callback that receives a QoS tracker event together with an error message.
 */
public interface QosEventCallback {

    void onResult(QosTracker.QosEvent qosEvent, String errMsg);
}
