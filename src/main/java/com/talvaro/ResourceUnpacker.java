package com.talvaro;

import android.text.TextUtils;

import com.talvaro.insight.comlibs.utils.thread.AsyncExecutor;

import java.io.File;

/**
 * Checks a scene's unpacked resources before it is shown and keeps the engine resource version
 * the SDK was last started with.
 */
public class ResourceUnpacker {
    private static final String TAG = "ResourceUnpacker";

    public interface Callback {
        void onUnpacked(boolean unpacked);
    }

    private String resourceVersion;

    /**
     * Records the engine's resource version; a changed version marks the resources as not yet
     * unpacked for it.
     */
    public void updateResources(String version) {
        if (!TextUtils.equals(resourceVersion, version)) {
            resourceVersion = version;
            ArSdkConfig.getInstance().setResourceUnpacked(false);
        }
    }

    /**
     * Off the main thread: the resource folder counts as unpacked when it exists and holds files.
     */
    public void unpack(final String resourcePath, final Callback callback) {
        AsyncExecutor.execute(new Runnable() {
            @Override
            public void run() {
                boolean unpacked = false;
                if (!TextUtils.isEmpty(resourcePath)) {
                    File dir = new File(resourcePath);
                    String[] names = dir.list();
                    unpacked = dir.isDirectory() && names != null && names.length > 0;
                }
                Logger.info(TAG, "unpack " + resourcePath + ": " + unpacked);
                ArSdkConfig.getInstance().setResourceUnpacked(unpacked);
                callback.onUnpacked(unpacked);
            }
        });
    }
}
