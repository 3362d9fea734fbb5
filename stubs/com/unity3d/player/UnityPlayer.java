package com.unity3d.player;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.view.InputEvent;
import android.widget.FrameLayout;

/**
 * Plain stand-in for the Unity engine's player view (com.unity3d.player.UnityPlayer, the Unity
 * host program, not served). It renders nothing; it keeps the state the host activity drives
 * through the calls BaseUnityActivity makes, so the host's forwarding can be seen.
 */
public class UnityPlayer extends FrameLayout {
    private boolean paused = true;
    private boolean focused;
    private boolean destroyed;
    private Intent intent;
    private Configuration configuration;
    private IUnityPlayerLifecycleEvents lifecycleEvents;

    public UnityPlayer(Context context) {
        super(context);
    }

    public UnityPlayer(Context context, IUnityPlayerLifecycleEvents lifecycleEvents) {
        super(context);
        this.lifecycleEvents = lifecycleEvents;
    }

    /** The engine takes input only while it runs. */
    public boolean injectEvent(InputEvent event) {
        if (destroyed) {
            return false;
        }
        return !paused;
    }

    public void configurationChanged(Configuration configuration) {
        this.configuration = configuration;
    }

    public void destroy() {
        destroyed = true;
        paused = true;
    }

    /** Nothing is cached here, so there is nothing to free. */
    public void lowMemory() {
    }

    public void newIntent(Intent intent) {
        this.intent = intent;
    }

    public void pause() {
        paused = true;
    }

    public void resume() {
        if (!destroyed) {
            paused = false;
        }
    }

    public void windowFocusChanged(boolean hasFocus) {
        focused = hasFocus;
    }
}
