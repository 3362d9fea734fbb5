/*
 * Receives events from a web player's JavaScript and forwards each, tagged with this player's id,
 * to WebViewBridge when an instance exists.
 */
package com.talvaro;

import android.webkit.JavascriptInterface;

public class WebPlayerBridge {
    private final String playerId;

    public WebPlayerBridge(String id) {
        playerId = id;
    }

    @JavascriptInterface
    public void handleEvent(String data) {
        if (WebViewBridge.getInstance() != null)
            WebViewBridge.getInstance().dispatch(EventSource.WEBPLAYER, WebPlayerEvent.WEBPLAYER_EVENT, data, playerId);
    }

}
