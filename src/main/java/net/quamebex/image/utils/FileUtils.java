package net.quamebex.image.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import java.io.File;

public class FileUtils {

    /** folder name under external storage, with a trailing separator */
    public static String getRootDirPath(String name) {
        return Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + name + File.separator;
    }

    public static boolean createDir(String path) {
        File dir = new File(path);
        return dir.exists() || dir.mkdirs();
    }

    public static boolean deleteFile(String path) {
        if (path == null) {
            return false;
        }
        File file = new File(path);
        return file.isFile() && file.delete();
    }

    /**
     * Opens the camera app for a photo written to a new file under DCIM.
     *
     * @return the path the photo will be written to
     */
    public static String startTakePhoto(Activity activity, int requestCode) {
        String dir = getRootDirPath("DCIM");
        createDir(dir);
        File file = new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg");
        Uri uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", file);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        activity.startActivityForResult(intent, requestCode);
        return file.getAbsolutePath();
    }
}
