/*
 * An observer for file downloads that passes the File emission to onSuccess and any error to
 * onFailure. It also supplies saveFile, which the manager's download chain calls to write the
 * response body to disk. saveFile reports progress through onProgress after each chunk, so
 * progress calls come from the step that runs saveFile rather than from onNext.
 */
package net.melvono.base.retrofit;

import io.reactivex.observers.DefaultObserver;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import net.melvono.base.utils.LogUtils;

import okhttp3.ResponseBody;

public abstract class DownloadObserver extends DefaultObserver<File> {
    @Override
    public void onNext(File value) {
        onSuccess(value);
    }

    @Override
    public void onError(Throwable t) {
        onFailure(t);
    }

    @Override
    public void onComplete() {

    }

    public abstract void onSuccess(File file);

    public abstract void onFailure(Throwable e);

    public abstract void onProgress(long contentLength, int progress);

    public File saveFile(ResponseBody responseBody, String filePath, String fileName) throws IOException {
        InputStream inputStream = null;
        FileOutputStream fileOutputStream = null;
        byte[] fileBytes = new byte[2048];
        int fileRead;
        long fileTotalLen = 0, fileRemLen;
        File file;
        try {
            inputStream = responseBody.byteStream();
            // contentLength is -1 when the size is unknown; the guard below then reports a
            // progress of 0 throughout.
            fileRemLen = responseBody.contentLength();
            File mkFile = new File(filePath);
            if (!mkFile.exists()) {
                mkFile.mkdirs();
            }
            file = new File(mkFile, fileName);
            fileOutputStream = new FileOutputStream(file);
            while ((fileRead = inputStream.read(fileBytes)) != -1) {
                fileTotalLen += fileRead;
                fileOutputStream.write(fileBytes, 0, fileRead);
                // The byte count is multiplied by 100 before dividing to keep integer precision;
                // e.g. 2048 of 10000 bytes gives 204800 / 10000 = 20.
                onProgress(fileRemLen, fileRemLen > 0 ? (int) ((fileTotalLen * 100) / fileRemLen) : 0);
            }
            fileOutputStream.flush();
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    LogUtils.e(e.toString());
                }
            }
            if (fileOutputStream != null) {
                try {
                    fileOutputStream.close();
                } catch (IOException e) {
                    LogUtils.e(e.toString());
                }
            }
        }
        return file;
    }
}
