package app.ui.fragment.sign;

import java.util.HashMap;
import java.util.Map;

/** Signature pictures kept for the open reader, by key; dropped when the reader goes. */
public class SignCache {
    private static final Map<String, Object> CACHE = new HashMap<>();

    public static synchronized void clear() {
        CACHE.clear();
    }
}
