/*
 * Creates the talvaro folder under the app cache directory and returns it, even when mkdirs fails.
 */
package com.talvaro;

import android.content.Context;

import java.io.File;

/** Creates the SDK's cache folder. */
public class CacheBootstrap {
    public static File start(Context context) {
        File dir = new File(context.getCacheDir(), "talvaro");
        dir.mkdirs();
        return dir;
    }
}
