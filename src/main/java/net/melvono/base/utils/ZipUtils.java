/*
 * Wraps zip4j to build and extract zip archives. The three zipping methods share one setup:
 * deflate at normal level, plus standard zip encryption with the given password when it is
 * non-empty. They differ only in whether they add a list of files, a whole folder or one file to
 * the archive at zipFile, and each returns that archive's File. The two unzipFile overloads take
 * the archive as a File or as a path, reject invalid archives with an Exception, and extract
 * everything under targetDir.
 */
package net.melvono.base.utils;

import android.text.TextUtils;

import java.io.File;
import java.util.ArrayList;

import net.lingala.zip4j.core.ZipFile;
import net.lingala.zip4j.model.ZipParameters;
import net.lingala.zip4j.util.Zip4jConstants;

public class ZipUtils {

    /**
     * 压缩多个文件或文件夹
     */
    public static File zipFiles(File[] files, String zipFile, String password) throws Exception {
        // A null or empty array returns null and creates no archive. Null entries inside the array
        // are skipped below.
        if(files == null || files.length == 0) {
            return null;
        }

        ZipParameters param = new ZipParameters();
        param.setCompressionMethod(Zip4jConstants.COMP_DEFLATE);
        param.setCompressionLevel(Zip4jConstants.DEFLATE_LEVEL_NORMAL);
        // A null or empty password leaves the archive unencrypted.
        if(!TextUtils.isEmpty(password)) {
            param.setEncryptFiles(true);
            param.setEncryptionMethod(Zip4jConstants.ENC_METHOD_STANDARD);
            param.setPassword(password);
        }

        ArrayList<File> list = new ArrayList<>();
        for(int i = 0; i < files.length; i++) {
            if(files[i] != null) {
                list.add(files[i]);
            }
        }
        ZipFile zip = new ZipFile(zipFile);
        zip.addFiles(list, param);
        return zip.getFile();
    }

    /**
     * 压缩文件夹
     */
    public static File zipFiles(File sourcePath, String zipFile, String password) throws Exception {
        // A missing source folder returns null instead of throwing. Other failures from zip4j
        // propagate as exceptions.
        if(!sourcePath.exists()) {
            return null;
        }

        ZipParameters param = new ZipParameters();
        param.setCompressionMethod(Zip4jConstants.COMP_DEFLATE);
        param.setCompressionLevel(Zip4jConstants.DEFLATE_LEVEL_NORMAL);
        if(!TextUtils.isEmpty(password)) {
            param.setEncryptFiles(true);
            param.setEncryptionMethod(Zip4jConstants.ENC_METHOD_STANDARD);
            param.setPassword(password);
        }

        ZipFile zip = new ZipFile(zipFile);
        zip.addFolder(sourcePath, param);
        return zip.getFile();
    }

    /**
     * 压缩一个文件
     */
    public static File zipFile(File sourceFile, String zipFile, String password) throws Exception {
        // A missing source file returns null, just as for the folder overload.
        if(!sourceFile.exists()) {
            return null;
        }

        ZipParameters param = new ZipParameters();
        param.setCompressionMethod(Zip4jConstants.COMP_DEFLATE);
        param.setCompressionLevel(Zip4jConstants.DEFLATE_LEVEL_NORMAL);
        if(!TextUtils.isEmpty(password)) {
            param.setEncryptFiles(true);
            param.setEncryptionMethod(Zip4jConstants.ENC_METHOD_STANDARD);
            param.setPassword(password);
        }

        ZipFile zip = new ZipFile(zipFile);
        zip.addFile(sourceFile, param);
        return zip.getFile();
    }

    /**
     * 解压
     */
    public static boolean unzipFile(File zipFile, String targetDir, String password) throws Exception {
        ZipFile zip = new ZipFile(zipFile);
        // An archive that zip4j does not accept as a valid zip throws before anything is
        // extracted.
        if(!zip.isValidZipFile()) {
            throw new Exception("压缩文件不合法，可能被损坏");
        }

        File file = new File(targetDir);
        if (file.isDirectory() && !file.exists()) {
            file.mkdir();
        }

        // A password is applied only to an encrypted archive, and only when it is non-empty.
        // Otherwise extractAll runs with no password set.
        if (zip.isEncrypted() && password != null && !password.isEmpty()) {
            zip.setPassword(password);
        }

        // The return is always true on success, since every failure surfaces as an exception.
        zip.extractAll(targetDir);
        return true;
    }

    /**
     * 解压
     */
    public static boolean unzipFile(String filePath, String targetDir, String password) throws Exception {
        ZipFile zip = new ZipFile(new File(filePath));
        // Same validation as the File overload: an invalid archive throws before extraction.
        if(!zip.isValidZipFile()) {
            throw new Exception("压缩文件不合法，可能被损坏");
        }

        File file = new File(targetDir);
        if (file.isDirectory() && !file.exists()) {
            file.mkdir();
        }

        if (zip.isEncrypted() && password != null && !password.isEmpty()) {
            zip.setPassword(password);
        }

        zip.extractAll(targetDir);
        return true;
    }
}
