package com.talvaro;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The SDK's start signal and its per-type log levels. start() tells every registered listener.
 */
public class EventBusProvider implements EventBus2 {
    private static EventBusProvider instance;

    private final List<DownloadListener2> listeners = new CopyOnWriteArrayList<>();
    private final Map<String, Integer> logLevels = new HashMap<>();

    public static synchronized EventBusProvider getInstance() {
        if (instance == null) {
            instance = new EventBusProvider();
        }
        return instance;
    }

    @Override
    public void register(DownloadListener2 listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void setLogLevel(String type, int level) {
        logLevels.put(type, level);
    }

    public Integer getLogLevel(String type) {
        return logLevels.get(type);
    }

    public void start() {
        for (DownloadListener2 listener : listeners) {
            listener.onStart();
        }
    }
}
