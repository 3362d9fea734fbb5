package net.quamebex.glznqzd.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;

import androidx.core.content.FileProvider;

import java.io.File;

import net.quamebex.image.video.activity.VideoRecordActivity;


/**
 * Opens the system's camera, album and file picker and the app's video recorder (which answers
 * with the extra "videoPath") for the web page's file chooser, and tells from an accept list
 * which of them the page wants.
 */
public class OpenSystemUtils {

    public static boolean hasCamera(String[] acceptTypes) {
        return accepts(acceptTypes, "image");
    }

    public static boolean hasVideo(String[] acceptTypes) {
        return accepts(acceptTypes, "video");
    }

    private static boolean accepts(String[] acceptTypes, String kind) {
        if (acceptTypes == null) {
            return false;
        }
        for (String type : acceptTypes) {
            if (type != null && type.startsWith(kind)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Starts the camera writing to a new file in the app's cache and returns that file's path.
     */
    public static String openCamera(Activity activity, int requestCode) {
        File file = new File(activity.getExternalCacheDir() != null ? activity.getExternalCacheDir() : activity.getCacheDir(),
                "camera_" + System.currentTimeMillis() + ".jpg");
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", file));
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        activity.startActivityForResult(intent, requestCode);
        return file.getAbsolutePath();
    }

    public static void openVideo(Activity activity, int requestCode) {
        Intent intent = new Intent(activity, VideoRecordActivity.class);
        activity.startActivityForResult(intent, requestCode);
    }

    public static void openAlbumForImage(Activity activity, int requestCode) {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        activity.startActivityForResult(intent, requestCode);
    }

    public static void openAlbumForVideo(Activity activity, int requestCode) {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
        intent.setType("video/*");
        activity.startActivityForResult(intent, requestCode);
    }

    public static void openSystemFiles(Activity activity, int requestCode) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("*/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * The file's Uri, or null when there is no such file.
     */
    public static Uri getMediaUriFromPath(String path) {
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        File file = new File(path);
        return file.exists() ? Uri.fromFile(file) : null;
    }
}
