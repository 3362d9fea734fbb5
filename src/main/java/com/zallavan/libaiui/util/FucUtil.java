/*
 * Copies assets from the APK to the file system, recursing through folders.
 */
package com.zallavan.libaiui.util;

import android.content.Context;
import android.content.res.AssetManager;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * File helpers of the voice plugin.
 */
public class FucUtil {
    private static final String TAG = "FucUtil";

    /**
     * Copies an asset folder (and its sub-folders) to a folder on the file system.
     *
     * @return false when a file could not be copied
     */
    public static boolean copyAssetFolder(Context context, String srcName, String dstName) {
        AssetManager assets = context.getAssets();
        try {
            String[] names = assets.list(srcName);
            // An asset path with no children is taken to be a file. For example, "res" listing
            // [a.txt, sub] copies res/a.txt to dst/a.txt and recurses into res/sub.
            if (names == null || names.length == 0) {
                return copyAssetFile(assets, srcName, new File(dstName));
            }
            new File(dstName).mkdirs();
            boolean ok = true;
            for (String name : names) {
                // The &= keeps copying the remaining entries after a failure but still reports
                // false at the end.
                ok &= copyAssetFolder(context, srcName + "/" + name, dstName + "/" + name);
            }
            return ok;
        } catch (IOException e) {
            Log.e(TAG, "copyAssetFolder " + srcName, e);
            return false;
        }
    }

    private static boolean copyAssetFile(AssetManager assets, String srcName, File dst) {
        File parent = dst.getParentFile();
        if (parent != null) {
            parent.mkdirs();
        }
        // try-with-resources closes both streams even when a read or write fails.
        try (InputStream in = assets.open(srcName); OutputStream out = new FileOutputStream(dst)) {
            byte[] buffer = new byte[8192];
            int read;
            // Writes only the bytes read in each pass, since the last read usually fills just part
            // of the buffer.
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            return true;
        } catch (IOException e) {
            Log.e(TAG, "copyAssetFile " + srcName, e);
            return false;
        }
    }
}
