package com.talvaro;

/**
 * Shared helper the data fetchers hold for their download and unzip paths.
 */
public final class PathHelper {
    private static final PathHelper INSTANCE = new PathHelper();

    private PathHelper() {
    }

    public static PathHelper getInstance() {
        return INSTANCE;
    }
}
