/*
 * Builds the storage paths the app uses: the WebView cache folder, hidden script, archive and PDF
 * folders, the cache root and a files folder. It picks external storage when it is mounted and the
 * app's internal storage otherwise. The path getters only build strings. createDir and createFile
 * make missing parent folders by recursing up the path until they reach a folder that exists.
 */
package net.melvono.base.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;

public class FileJsUtils {

    public static File getWebViewCacheFile(Context context) {
        // Tries the two WebView cache folder names in order and returns the first that exists, or
        // null when neither does.
        File chromiumWebViewCacheFile = new File(context.getCacheDir()
                + "/org.chromium.android_webview");
        if (chromiumWebViewCacheFile.exists()) {
            return chromiumWebViewCacheFile;
        } else {
            File chromiumWebViewCacheFile2 = new File(context.getCacheDir()
                    + "/WebView");
            if (chromiumWebViewCacheFile2.exists()) {
                return chromiumWebViewCacheFile2;
            }
        }
        return null;
    }

    public static String getMztAppJsPath(Context context) {
        // Each folder path ends in "/", so callers can append a file name directly. The leading
        // dot hides the folder in ordinary listings.
        return getCachePath(context) + "/.mztAppJs" + "/";
    }

    public static String getMztAppJsZipPath(Context context) {
        return getCachePath(context) + "/.mztAppJsZip" + "/";
    }

    public static String getMztAppPdfPath(Context context){
        return getCachePath(context) + "/.mztAppPdf" + "/";
    }

    public static String getMztAppCachePath(Context context){
        return getCachePath(context);
    }

    public static String getMztFestivalPath(Context context) {
        // Unlike the cache-based paths, this one sits under the files folder, and in its Downloads
        // subfolder when external storage is used.
        return getFilesPath(context) + "/";
    }

    // 获取app数据保存的路径
    private static String getFilesPath(Context context) {

        String path = null;

        if (isSdCardAvailable()) {// 外部存储可用，则保存数据到外部存储
            // /storage/sdcard/Android/data/packageName/files/Download
            path = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS)
                    .getPath();
        } else {// 外部存储不可用，则保存数据到app内部
            // /data/data/packageName/files
            path = context.getFilesDir().getPath();
        }

        return path;
    }

    private static String getCachePath(Context context) {

        String path = null;

        if (isSdCardAvailable()) {// 外部存储可用，则保存数据到外部存储
            // /storage/sdcard/Android/data/packageName/cache
            path = context.getExternalCacheDir().getPath();
        } else {// 外部存储不可用，则保存数据到app内部
            // /data/data/packageName/cache
            path = context.getCacheDir().getPath();
        }

        return path;
    }

    // 判断sd卡是否可用
    private static boolean isSdCardAvailable() {
        // Only the fully mounted state counts, so read-only external storage falls back to
        // internal folders.
        return Environment.MEDIA_MOUNTED.equals(Environment
                .getExternalStorageState());
    }


    public static String createDir(String path) {
        try {
            // Example: for "/a/b/c" with only "/a" existing, the call recurses to "/a/b", which
            // makes b, then makes c. mkdir results are not checked.
            File file = new File(path);
            //如果文件的父目录存在则创建自身
            if (file.getParentFile().exists()) {
                file.mkdir();
                // Only this branch returns the absolute path. After recursing, the input path is
                // returned as given, so a relative input comes back relative.
                return file.getAbsolutePath();
            } else {
                //如果文件的父目录不存在，则递归创建
                createDir(file.getParentFile().getAbsolutePath());
                file.mkdir();
            }
        } catch (Exception e) {
            // Any exception, such as a path with no parent where getParentFile() is null, is
            // logged and the input path is returned.
            LogUtils.e(e.toString());
        }
        return path;
    }

    public static String createFile(File file) {
        try {
            if (file.getParentFile().exists()) {
                // createNewFile leaves an existing file untouched.
                file.createNewFile();
                return file.getAbsolutePath();
            } else {
                // After creating the parents, execution falls through and returns "", even when
                // the file was created. Only a file whose parent already existed gets its path
                // back.
                createDir(file.getParentFile().getAbsolutePath());
                file.createNewFile();
            }
        } catch (Exception e) {
            LogUtils.e(e.toString());
        }
        return "";
    }

}
