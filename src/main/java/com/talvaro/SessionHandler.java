/*
 * Session contract: exposes an id, stores string key-value pairs and releases the session.
 */
package com.talvaro;

public interface SessionHandler {

    String getSessionId();

    void storePair(String key, String value);

    void release();
}
