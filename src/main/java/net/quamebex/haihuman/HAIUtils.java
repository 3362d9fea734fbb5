package net.quamebex.haihuman;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class HAIUtils {

    private static final String TAG = "HAIUtils";

    /**
     * Copies an assets folder (or file) with all it holds to targetDir/assetPath.
     */
    public static void copyFilesFromAssets(Context context, String assetPath, String targetDir) {
        try {
            String[] names = context.getAssets().list(assetPath);
            File target = new File(targetDir, assetPath);
            if (names != null && names.length > 0) {
                if (!target.exists() && !target.mkdirs()) {
                    return;
                }
                for (String name : names) {
                    copyFilesFromAssets(context, assetPath + "/" + name, targetDir);
                }
                return;
            }
            File parent = target.getParentFile();
            if (parent != null && !parent.exists()) {
                parent.mkdirs();
            }
            try (InputStream in = context.getAssets().open(assetPath);
                 OutputStream out = new FileOutputStream(target)) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
            }
        } catch (IOException e) {
            Log.e(TAG, "copy " + assetPath, e);
        }
    }
}
