package com.talvaro;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Answer to one call of the web application. The first answer is sent back under the call's
 * callback id with status OK or ERROR; later answers are dropped.
 */
public class BridgeCallback {
    private final String callbackId;
    private boolean answered = false;

    public BridgeCallback(String callbackId) {
        this.callbackId = callbackId;
    }

    public void invoke(Object... values) {
        send(ResultCode.OK, values);
    }

    public void complete(Object... values) {
        invoke(values);
    }

    public void success(Object... values) {
        invoke(values);
    }

    public void resolve() {
        invoke();
    }

    /** Sends ERROR with the error's name first, then the values. */
    public void error(Enum error, Object... values) {
        List<Object> list = new ArrayList<>();
        list.add(error.name());
        if (values != null) {
            list.addAll(Arrays.asList(values));
        }
        send(ResultCode.ERROR, list.toArray());
    }

    public void reject(Enum error) {
        error(error);
    }

    private void send(ResultCode status, Object[] values) {
        if (answered || callbackId == null || callbackId.isEmpty()) {
            return;
        }
        answered = true;
        WebViewBridge app = WebViewBridge.getInstance();
        if (app != null) {
            app.sendCallback(callbackId, status, values);
        }
    }
}
