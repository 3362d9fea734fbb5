/*
 * Completion callback for a request: either a success payload or an error code with a message.
 */
package com.talvaro;

public interface ResponseCallback {

    void onSuccess(RequestInfo req, Object res);

    void onError(RequestInfo req, int code, String msg);
}
