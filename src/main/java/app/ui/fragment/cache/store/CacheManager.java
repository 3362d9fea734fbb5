package app.ui.fragment.cache.store;

import java.util.LinkedHashMap;
import java.util.Map;

/** The reader's in-memory cache of loaded items; cleared when the reader goes. */
public class CacheManager {
    private static final CacheManager INSTANCE = new CacheManager();
    private final Map<String, Object> entries = new LinkedHashMap<>();

    public static CacheManager getInstance() {
        return INSTANCE;
    }

    public synchronized void clear() {
        entries.clear();
    }
}
