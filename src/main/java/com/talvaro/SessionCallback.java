/*
 * Listener told when a session starts and when it ends.
 */
package com.talvaro;

public interface SessionCallback {
    void onSessionStart();
    void onSessionEnd();
}
