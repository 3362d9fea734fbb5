package com.bellelin.imm.util;

import android.content.ActivityNotFoundException;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import com.bellelin.imm.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.DecimalFormat;
import java.util.Locale;

/**
 * Files of the IM screens: sizes as text, icons by extension, paths of picked or shared content,
 * and opening a file with another app.
 */
public class BAFileUtil {

    private BAFileUtil() {
    }

    public static boolean isFileExist(String path) {
        return !TextUtils.isEmpty(path) && new File(path).exists();
    }

    /** "512B", "1.5K", "2.3M", "1.1G" */
    public static String changFileSizeToString(long size) {
        DecimalFormat df = new DecimalFormat("#.0");
        if (size < 1024) {
            return size + "B";
        } else if (size < 1024 * 1024) {
            return df.format(size / 1024.0) + "K";
        } else if (size < 1024L * 1024 * 1024) {
            return df.format(size / 1024.0 / 1024) + "M";
        }
        return df.format(size / 1024.0 / 1024 / 1024) + "G";
    }

    public static String changFileSizeToString(String size) {
        try {
            return changFileSizeToString(Long.parseLong(size));
        } catch (NumberFormatException e) {
            return "";
        }
    }

    public static String getSizeStr(long size) {
        return changFileSizeToString(size);
    }

    private static String ext(String name) {
        if (name == null || name.lastIndexOf('.') < 0) {
            return "";
        }
        return name.substring(name.lastIndexOf('.') + 1).toLowerCase(Locale.ROOT);
    }

    /** the icon of a file kind, by the name's extension */
    public static int getFileIconByName(Context context, String name) {
        switch (ext(name)) {
            case "doc":
            case "docx":
                return R.drawable.im_file_icon_word;
            case "xls":
            case "xlsx":
                return R.drawable.im_file_icon_excel;
            case "ppt":
            case "pptx":
                return R.drawable.im_file_icon_ppt;
            case "pdf":
                return R.drawable.im_file_icon_pdf;
            case "txt":
                return R.drawable.im_file_icon_txt;
            case "zip":
            case "rar":
            case "7z":
                return R.drawable.im_file_icon_zip;
            case "mp3":
            case "amr":
            case "wav":
                return R.drawable.im_file_icon_audio;
            case "mp4":
            case "avi":
            case "3gp":
                return R.drawable.im_file_icon_video;
            default:
                return MediaFile.isImageFileType(name) ? R.drawable.im_file_icon_image : R.drawable.im_file_icon_other;
        }
    }

    private static String mime(String path) {
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext(path));
        return type == null ? "*/*" : type;
    }

    /** opens a file with the app the system picks for its kind */
    public static void openFile(Context context, String path) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(BAUtil.getUri(context, new File(path)), mime(path));
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            BAToastUtils.showShortToast(R.string.im_no_app_to_open_file);
        }
    }

    public static void openImageFileByOtherAPP(String path, Context context) {
        openFile(context, path);
    }

    /** the path of a content the user picked (document, media or file URI) */
    public static String getFileAbsolutePath(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        if (Build.VERSION.SDK_INT >= 19 && DocumentsContract.isDocumentUri(context, uri)) {
            String id = DocumentsContract.getDocumentId(uri);
            if ("com.android.providers.media.documents".equals(uri.getAuthority())) {
                String[] parts = id.split(":");
                Uri base = "image".equals(parts[0]) ? MediaStore.Images.Media.EXTERNAL_CONTENT_URI
                        : "video".equals(parts[0]) ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI
                        : MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                return column(context, base, "_id=?", new String[]{parts[1]});
            }
            if ("com.android.providers.downloads.documents".equals(uri.getAuthority()) && TextUtils.isDigitsOnly(id)) {
                String path = column(context, ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"), Long.parseLong(id)), null, null);
                if (path != null) {
                    return path;
                }
            }
        }
        if ("content".equalsIgnoreCase(uri.getScheme())) {
            String path = column(context, uri, null, null);
            return path != null ? path : copyToCache(context, uri);
        }
        return uri.getPath();
    }

    private static String column(Context context, Uri uri, String selection, String[] args) {
        try (Cursor c = context.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, selection, args, null)) {
            if (c != null && c.moveToFirst()) {
                int i = c.getColumnIndex(MediaStore.MediaColumns.DATA);
                return i >= 0 ? c.getString(i) : null;
            }
        } catch (RuntimeException ignored) {
        }
        return null;
    }

    /** copies a content the app can only read as a stream into the download folder */
    private static String copyToCache(Context context, Uri uri) {
        String name = "shared_" + System.currentTimeMillis();
        try (Cursor c = context.getContentResolver().query(uri, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null)) {
            if (c != null && c.moveToFirst() && c.getString(0) != null) {
                name = new File(c.getString(0)).getName();
            }
        } catch (RuntimeException ignored) {
        }
        File out = new File(BAStaticPath.DOWNLOAD_FOLDER == null ? context.getCacheDir().getAbsolutePath() : BAStaticPath.DOWNLOAD_FOLDER, name);
        try (InputStream in = context.getContentResolver().openInputStream(uri); OutputStream os = new FileOutputStream(out)) {
            if (in == null) {
                return null;
            }
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) {
                os.write(buf, 0, n);
            }
            return out.getAbsolutePath();
        } catch (IOException e) {
            return null;
        }
    }

    public static String getConvertFilePath(Context context, Uri uri) {
        return getFileAbsolutePath(context, uri);
    }

    /** the path of a file another app shared (a "file://" or "content://" text) */
    public static String dealSharePath(Context context, String shared) {
        if (shared == null) {
            return null;
        }
        if (shared.startsWith("file://") || shared.startsWith("content://")) {
            String path = getFileAbsolutePath(context, Uri.parse(shared));
            return path == null ? shared : path;
        }
        return shared;
    }

    /** the path of the picture the picker returned (API 19 and later) */
    public static String handleImageOnKitKat(Context context, Intent data) {
        return data == null ? null : getFileAbsolutePath(context, data.getData());
    }

    /** the path of the picture the picker returned (before API 19) */
    public static String handleImageBeforeKitKat(Context context, Intent data) {
        return data == null ? null : getFileAbsolutePath(context, data.getData());
    }
}
