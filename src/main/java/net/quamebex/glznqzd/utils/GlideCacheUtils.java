package net.quamebex.glznqzd.utils;

import android.content.Context;

import com.bumptech.glide.Glide;

import java.io.File;

/**
 * The size of Glide's disk cache and its clearing (memory on the main thread, disk elsewhere).
 */
public class GlideCacheUtils {

    private static final GlideCacheUtils INSTANCE = new GlideCacheUtils();

    public static GlideCacheUtils getInstance() {
        return INSTANCE;
    }

    /**
     * Bytes in Glide's disk cache.
     */
    public long getCacheSize(Context context) {
        File dir = Glide.getPhotoCacheDir(context);
        return dir == null ? 0 : FileSizeUtils.getFolderSize(dir);
    }

    public void clearImageAllCache(Context context) {
        if (android.os.Looper.myLooper() == android.os.Looper.getMainLooper()) {
            Glide.get(context).clearMemory();
            new Thread(() -> Glide.get(context).clearDiskCache()).start();
        } else {
            Glide.get(context).clearDiskCache();
        }
    }
}
