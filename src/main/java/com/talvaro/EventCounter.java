package com.talvaro;

import android.text.TextUtils;

import java.util.LinkedHashMap;

/**
 * Counts named events in an insertion-ordered map and hands the map to a DataCallback on each
 * flush. The constructor registers the instance with the event bus. An onStart callback flushes,
 * and recordEvent also flushes at once when ConfigFlags.isImmediateFlush is true. Each flush
 * replaces the map instead of clearing it, so the callback keeps the map it was given. recordEvent
 * and onStart are synchronized and share that map.
 */
public class EventCounter implements DownloadListener2 {

    private LinkedHashMap counts;
    private DataCallback storage;

    private EventBus2 eventBus;
    private static EventCounter instance;

    public EventCounter(DataCallback storage, EventBus2 eventBus)
    {
        counts = new LinkedHashMap();
        this.storage = storage;
        this.eventBus = eventBus;
        eventBus.register(this);
    }

    public static EventCounter getInstance()
    {
        // Lazily builds a shared instance with file storage and the provider's bus on the first
        // call.
        if(instance == null)
        {
            FileEventStorage fileStorage = new FileEventStorage();
            EventBusProvider eventBusProvider = EventBusProvider.getInstance();
            instance = new EventCounter(fileStorage,eventBusProvider);
        }
        return instance;
    }

    /**
     * Null or empty names are ignored. The first occurrence stores 1 and each later one adds 1, so
     * three calls for "x" leave x=3.
     */
    private void countEvent(String event) {
        if (!TextUtils.isEmpty(event)) {
            if (this.counts.containsKey(event)) {
                Integer count = (Integer)this.counts.get(event);
                if (count != null) {
                    int newCount = count + 1;
                    this.counts.put(event, newCount);
                } else {
                    this.counts.put(event, new Integer(1));
                }
            } else {
                this.counts.put(event, new Integer(1));
            }
        }
    }

    private void flushCounts() {
        // The callback fires only when at least one event was counted; the map is replaced either
        // way.
        if (this.counts.keySet().size() > 0) {
            this.storage.onResult(this.counts);
        }

        this.counts = new LinkedHashMap();
    }

    @Override
    public synchronized void onStart() {
        this.flushCounts();
    }

    @Override
    public void onError(String errMsg, int errCode) {

    }

    public synchronized void recordEvent(String name) {
        this.countEvent(name);
        if (ConfigFlags.isImmediateFlush()) {
            this.flushCounts();
        }
    }
}
