package com.bellelin.imm.util;

import java.io.File;

/**
 * Saves a picture of a web page (long press, "save image") into the download folder.
 */
public class BADownPicUtil {

    public interface DownFinishListener {
        /** @param path the saved file, or null when the download failed */
        void getDownPath(String path);
    }

    private BADownPicUtil() {
    }

    public static void downPic(String url, DownFinishListener listener) {
        String name = url.substring(url.lastIndexOf('/') + 1);
        if (name.isEmpty() || name.contains("?")) {
            name = System.currentTimeMillis() + ".jpg";
        }
        BAHttpFileDL.downloadFile(url, new File(BAStaticPath.DOWNLOAD_FOLDER, name).getAbsolutePath(),
                new BAHttpFileDL.onFileDownloadListener() {
                    @Override
                    public void onDownloading(int percent) {
                    }

                    @Override
                    public void onDownloadOK(String filePath) {
                        listener.getDownPath(filePath);
                    }

                    @Override
                    public void onDownloadFailed() {
                        listener.getDownPath(null);
                    }
                });
    }
}
