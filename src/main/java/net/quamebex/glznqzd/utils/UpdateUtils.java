package net.quamebex.glznqzd.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Build;

import androidx.core.content.FileProvider;

import java.io.File;

import net.quamebex.glznqzd.app.MyApp;

/**
 * The downloaded update packages: one folder per version code under the app's files, a check
 * that a download is a whole package, the installer start, and the removal of packages whose
 * version is already installed.
 */
public class UpdateUtils {

    private static File apkRoot() {
        return new File(MyApp.getContext().getFilesDir(), "apk");
    }

    /**
     * The folder of the version's package, ending in a separator.
     */
    public static String getApkDir(int versionCode) {
        File dir = new File(apkRoot(), String.valueOf(versionCode));
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath() + File.separator;
    }

    /**
     * True when the file is a package the system can read (a broken download is not).
     */
    public static boolean isApkCompleted(String path) {
        File file = new File(path);
        if (!file.isFile() || file.length() == 0) {
            return false;
        }
        PackageInfo info = MyApp.getContext().getPackageManager().getPackageArchiveInfo(path, 0);
        return info != null;
    }

    /**
     * Removes the downloaded packages whose version is not newer than the installed one.
     */
    public static void deleteInstalledApk() {
        File[] dirs = apkRoot().listFiles();
        if (dirs == null) {
            return;
        }
        int installed = SystemUtils.getVersionCode();
        for (File dir : dirs) {
            int code;
            try {
                code = Integer.parseInt(dir.getName());
            } catch (NumberFormatException e) {
                continue;
            }
            if (code <= installed) {
                File[] files = dir.listFiles();
                if (files != null) {
                    for (File f : files) {
                        f.delete();
                    }
                }
                dir.delete();
            }
        }
    }

    /**
     * Hands the package to the system installer.
     */
    public static void startInstall(File file) {
        Context context = MyApp.getContext();
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(file);
        }
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        context.startActivity(intent);
    }
}
