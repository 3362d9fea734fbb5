package com.talvaro;

import android.content.Context;
import android.text.TextUtils;

/**
 * Keeps track of the engine resource package the server's config names: a new version is
 * recorded and the resources are marked for unpacking again.
 */
public final class ResourceLoader {
    private static final String TAG = "ResourceLoader";
    private static final ResourceLoader INSTANCE = new ResourceLoader();

    private String resourcePath;
    private String resourceVersion;

    private ResourceLoader() {
    }

    public static ResourceLoader getInstance() {
        return INSTANCE;
    }

    public synchronized void load(String path, String version, Context context) {
        if (TextUtils.isEmpty(path) || TextUtils.equals(version, resourceVersion)) {
            return;
        }
        resourcePath = path;
        resourceVersion = version;
        ArSdkConfig.getInstance().setResourceUnpacked(false);
        Logger.info(TAG, "engine resources " + version + " at " + path);
    }

    public synchronized String getResourcePath() {
        return resourcePath;
    }
}
