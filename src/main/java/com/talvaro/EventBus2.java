package com.talvaro;

/**
 * Tells registered listeners when the SDK starts.
 */
public interface EventBus2 {
    void register(DownloadListener2 listener);
}
