package com.talvaro;

import android.content.Context;

/**
 * The renderer's network side: the scene's file downloads, HTTP answers, socket data and AR
 * events go to the listeners the renderer registers. It keeps the URL the scene asked for last
 * (cleared when the renderer tears down and re-initialises it). With the scene engine absent here
 * (the scenes run in the Unity player) no scene traffic reaches it.
 */
public class TcpHttpClient {

    public interface DownloadListener {
        void onProgress(String url, float progress, String content);

        void onSuccess(String fileUrl, String filePath, String msg);

        void onFailure(String fileUrl, String errorData, String msg, String responseText);
    }

    public interface HttpListener {
        void onResult(int type, String filePath, String data, String zipPath, long ts);
    }

    public interface TcpListener {
        void onSceneData(int sceneIndex, String sceneJson, long timestamp);

        void onRawData(byte[] rawData, long timestamp);
    }

    public interface ArListener {
        void onLocation(String location);

        void onAttribute(String key, String value);

        void onArEvent(String type, String codeId, String sceneId, String responseText, int timestamp, int ver,
                       int countryVer);
    }

    private final Context context;
    private DownloadListener downloadListener;
    private HttpListener httpListener;
    private TcpListener tcpListener;
    private ArListener arListener;
    private String pendingUrl;

    public TcpHttpClient(Context context) {
        this.context = context;
    }

    public void setDownloadListener(DownloadListener listener) {
        this.downloadListener = listener;
    }

    public void setHttpListener(HttpListener listener) {
        this.httpListener = listener;
    }

    public void setTcpListener(TcpListener listener) {
        this.tcpListener = listener;
    }

    public void setArListener(ArListener listener) {
        this.arListener = listener;
    }

    public synchronized void setPendingUrl(String url) {
        this.pendingUrl = url;
    }

    public synchronized String getPendingUrl() {
        return pendingUrl;
    }

    /** Back to the initial state: no pending URL. */
    public synchronized void initialize() {
        pendingUrl = null;
    }

    /** Tells the download listener, while a URL is pending, that its download has not begun (see PollingTask). */
    public void notifyPendingUrl() {
        String url = getPendingUrl();
        DownloadListener listener = downloadListener;
        if (url != null && listener != null) {
            listener.onProgress(url, 0f, null);
        }
    }
}
