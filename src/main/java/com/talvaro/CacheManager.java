package com.talvaro;

import android.content.Context;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * The SDK's cache: an in-memory map of cached items and, on disk, the cache folder under the
 * SDK's files root.
 */
public final class CacheManager {
    private static final CacheManager INSTANCE = new CacheManager();

    private final Map<String, Object> memory = new HashMap<>();
    private File diskDir;

    private CacheManager() {
    }

    public static CacheManager getInstance() {
        return INSTANCE;
    }

    public synchronized void init(Context context) {
        diskDir = new File(FileUtils.getFilesRoot(context), "cache");
    }

    public synchronized void put(String key, Object value) {
        memory.put(key, value);
    }

    public synchronized Object get(String key) {
        return memory.get(key);
    }

    public synchronized void clear() {
        memory.clear();
    }

    public synchronized void clearDisk() {
        if (diskDir != null) {
            FileUtils.deleteRecursively(diskDir);
        }
    }
}
