package com.mivabex.sdk.utils;

import android.content.Context;

import java.io.File;

/**
 * Where the reader keeps its files: caches of page images and thumbnails per document, under the
 * app's cache folder.
 */
public class AppStorageManager {
    public static File getCacheDir(Context context) {
        return context.getCacheDir();
    }

    private static String docKey(String filePath) {
        return Integer.toHexString(filePath == null ? 0 : filePath.hashCode());
    }

    public static String getBackImgCacheRootPath(Context context) {
        return new File(context.getCacheDir(), "BackImgCache").getAbsolutePath();
    }

    public static String getBackImgCacheAbsolutePath(Context context, String filePath, int pageIndex) {
        return getBackImgCacheRootPath(context) + "/" + docKey(filePath) + "/back_img_" + pageIndex + ".jpg";
    }

    public static void deleteBackImgCache(Context context, String filePath, int pageIndex) {
        new File(getBackImgCacheAbsolutePath(context, filePath, pageIndex)).delete();
    }

    public static String getThumbnailCacheFilePath(Context context, String filePath) {
        File dir = new File(context.getCacheDir(), "Thumbnail/" + docKey(filePath));
        dir.mkdirs();
        return dir.getAbsolutePath();
    }

    public static String getThumbnailPathByIndex(Context context, String filePath, int pageIndex) {
        return getThumbnailCacheFilePath(context, filePath) + "/thumbnail_img_" + pageIndex + ".png";
    }

    public static void deleteThumbnailByIndex(Context context, String filePath, int pageIndex) {
        new File(getThumbnailPathByIndex(context, filePath, pageIndex)).delete();
    }

    public static String getTmpFileStr(Context context) {
        File dir = new File(context.getCacheDir(), "tmp");
        dir.mkdirs();
        return dir.getAbsolutePath();
    }

    // ----- pdffrag: where text reflow writes its pages, and where the licence file is kept
    public static File getTextReflowCache(Context context) {
        File dir = new File(getCacheDir(context), "textReflow");
        dir.mkdirs();
        return dir;
    }

    /** A temp folder other apps can be given files from (attachments opened outside the reader). */
    public static String getExternalTmpFileStr(Context context) {
        File base = context.getExternalFilesDir(null);
        File dir = new File(base != null ? base : context.getFilesDir(), "tmp");
        dir.mkdirs();
        return dir.getAbsolutePath();
    }

    /** The licence file's path: the one given, else the app's own licence folder. */
    public static String getLicensePath(Context context, String licensePath) {
        if (licensePath != null && !licensePath.isEmpty()) {
            return licensePath;
        }
        return new File(context.getFilesDir(), "license").getAbsolutePath();
    }

    // ----- pdfshapes: stamp pictures

    /** The folder of the stamp pictures the stamp tool writes (dynamic stamps with their time). */
    public static String getStampPicPath(Context context) {
        File dir = new File(context.getCacheDir(), "StampPic");
        dir.mkdirs();
        return dir.getAbsolutePath();
    }

    /** The folder for the seal's temporary document (sealTempPath.ofd) while a seal is signed. */
    public static File getExternalSealTempPathStr(Context context) {
        File dir = new File(context.getCacheDir(), "SealTemp");
        dir.mkdirs();
        return dir;
    }

    // ----- pdfline: 3D models

    /** The folder the 3D models taken out of documents are saved in. */
    public static String get3Path(Context context) {
        File dir = new File(context.getFilesDir(), "3D");
        dir.mkdirs();
        return dir.getAbsolutePath();
    }

    // ----- pdfpsi: pressure-pen pictures

    /** The folder of the pictures the pressure pen and its eraser cut out of a page. */
    public static String getPsiBitmapPath(Context context) {
        File dir = new File(context.getCacheDir(), "PsiBitmap");
        dir.mkdirs();
        return dir.getAbsolutePath();
    }
}
