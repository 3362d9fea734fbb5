/*
 * Builds the IM's folder paths under an "im" root and publishes them as static fields that other
 * helpers read. init must run before any field is read, since each one is null until then. It also
 * creates the folders on disk.
 */
package com.bellelin.imm.util;

import android.content.Context;

import java.io.File;

/**
 * The IM's folders (attachments, downloads, photos, records ...) under the app's external files
 * folder, set by {@link #init}.
 */
public class BAStaticPath {

    public static String ROOT_FOLDER;
    public static String ATTACH_FOLDER;
    public static String ENCRYPT_ATTACH_FOLDER;
    public static String PACK_ATTACH_FOLDER;
    public static String PACK_ENCRYPT_ATTACH_FOLDER;
    public static String FILES_ATTACH_FOLDER;
    public static String DOWNLOAD_FOLDER;
    public static String IMAGE_FOLDER;
    public static String PHOTO_FOLDER;
    public static String RECORDER_FOLDER;
    public static String DRAFT_FOLDER;

    private static BAStaticPath instance;

    private BAStaticPath() {
    }

    public static synchronized BAStaticPath getInstance() {
        if (instance == null) {
            instance = new BAStaticPath();
        }
        return instance;
    }

    public void init(Context context) {
        File base = context.getExternalFilesDir(null);
        // External storage can be unavailable; in that case the app's internal files folder is
        // used.
        if (base == null) {
            base = context.getFilesDir();
        }
        // Set first because folder() builds every path from it.
        ROOT_FOLDER = new File(base, "im").getAbsolutePath();
        ATTACH_FOLDER = folder("attach");
        ENCRYPT_ATTACH_FOLDER = folder("attach_encrypt");
        PACK_ATTACH_FOLDER = folder("pack");
        PACK_ENCRYPT_ATTACH_FOLDER = folder("pack_encrypt");
        FILES_ATTACH_FOLDER = folder("files");
        DOWNLOAD_FOLDER = folder("download");
        IMAGE_FOLDER = folder("image");
        PHOTO_FOLDER = folder("photo");
        RECORDER_FOLDER = folder("recorder");
        DRAFT_FOLDER = folder("draft");
    }

    private static String folder(String name) {
        File f = new File(ROOT_FOLDER, name);
        f.mkdirs();
        // Each path ends with a separator so callers can append a file name, e.g. ".../im/draft/";
        // ROOT_FOLDER has none.
        return f.getAbsolutePath() + File.separator;
    }
}
