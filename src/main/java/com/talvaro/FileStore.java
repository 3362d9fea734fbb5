package com.talvaro;

import android.content.Context;

import java.io.File;

/**
 * The SDK's folder in the app's files directory.
 */
public class FileStore {
    private static File root;

    public static void initialize(Context context) {
        root = new File(context.getFilesDir(), "talvaro");
        root.mkdirs();
        ConfigFlags.setLogDir(root.getAbsolutePath());
    }

    public static File getRoot() {
        return root;
    }
}
