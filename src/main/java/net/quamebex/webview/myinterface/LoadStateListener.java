package net.quamebex.webview.myinterface;

/**
 * The page's loading: started, finished, and each navigation (true when the listener handled it,
 * so the web view does not load it).
 */
public interface LoadStateListener {
    void onStart(String url);

    void onFinish(String url);

    boolean onRedirect(String url);
}
