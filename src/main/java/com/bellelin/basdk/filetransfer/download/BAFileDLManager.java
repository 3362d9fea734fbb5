package com.bellelin.basdk.filetransfer.download;

import java.util.HashMap;
import java.util.Map;

/**
 * Downloads of attachments from the IM file server; {@link #reset()} drops the running ones (on
 * logout).
 */
public class BAFileDLManager {

    private static BAFileDLManager instance;
    private final Map<String, Thread> running = new HashMap<>();

    private BAFileDLManager() {
    }

    public static synchronized BAFileDLManager getInstance() {
        if (instance == null) {
            instance = new BAFileDLManager();
        }
        return instance;
    }

    public synchronized void reset() {
        for (Thread t : running.values()) {
            t.interrupt();
        }
        running.clear();
    }
}
