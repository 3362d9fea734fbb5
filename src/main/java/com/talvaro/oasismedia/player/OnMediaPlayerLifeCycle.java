/*
 * Lifecycle callbacks a media view takes from its host: start, pause, resume, destroy.
 */
package com.talvaro.oasismedia.player;

public interface OnMediaPlayerLifeCycle {
    void onDestroy();

    void onPaused();

    void onResume();

    void onStart();
}
