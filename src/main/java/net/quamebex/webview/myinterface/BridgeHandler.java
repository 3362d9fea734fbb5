package net.quamebex.webview.myinterface;

/**
 * Native code registered under a name for the page to call: the page's data and the function that
 * answers it.
 */
public interface BridgeHandler {
    void handler(String data, CallBackFunction function);
}
