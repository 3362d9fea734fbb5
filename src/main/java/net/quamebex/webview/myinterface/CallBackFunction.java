package net.quamebex.webview.myinterface;

/**
 * The answer to one call from the page: the data goes back to the page's callback.
 */
public interface CallBackFunction {
    void onCallBack(String data);
}
