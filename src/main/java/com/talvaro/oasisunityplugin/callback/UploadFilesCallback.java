package com.talvaro.oasisunityplugin.callback;

/**
 * 文件上传回调
 *
 */
public interface UploadFilesCallback {

    /**
     * 上传指定文件
     */
    void uploadFile(String filePath);
}
