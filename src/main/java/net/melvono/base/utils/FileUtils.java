/*
 * Static helpers that build storage paths, create and remove files and folders, convert between
 * files, bytes and Base64 text, and prune a cache folder. The path builders use the app's external
 * cache folder when external storage is mounted and the internal cache folder otherwise, and none
 * of them create the folder they name. createDir and createFile build any missing parent chain
 * first, and base64ToFile and saveFileFromBytes call createFile before opening a stream. Many
 * failures are logged through LogUtils.e and come back as null, an empty string or false instead
 * of being thrown. The class holds no state, so calls can come in any order.
 */
package net.melvono.base.utils;

import android.content.Context;
import android.content.res.AssetManager;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Base64;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FileUtils {

    /**
     * 获取应用在存储卡内部子文件夹的路径
     *
     * @param dirName 子文件夹名称
     * @return 文件夹路径
     */
    public static String getInnerDirPath(Context mContext, String dirName) {
        // Always uses the internal cache folder, whatever the storage state, and ends with a slash
        // so a file name can be appended directly; the folder is not created here.
        String path = mContext.getCacheDir().getPath()
                + "/" + dirName + "/";
        return path;
    }


    /**
     * 获取文件夹路径
     *
     * @param mContext context
     * @param dirName  文件夹名称
     * @return 文件夹路径
     */
    public static String getDirPath(Context mContext, String dirName) {
        // Same shape as getInnerDirPath, but the root comes from getCachePath, so it moves to the
        // external cache folder whenever storage is mounted.
        String path = getCachePath(mContext)
                + "/" + dirName + "/";
        return path;
    }


    /**
     * 获取文件的路径
     *
     * @param mContext 上下文
     * @param fileName 文件名称
     * @param dirName  文件夹名称
     * @return 路径
     */
    public static String getFilePath(Context mContext, String dirName, String fileName) {
        // No trailing slash here: for dirName "img" and fileName "a.png" the result is
        // "<cache>/img/a.png".
        String path = getCachePath(mContext)
                + "/" + dirName + "/" + fileName;
        return path;
    }


    /**
     * 获取系统相机的目录
     *
     * @return 路径
     */
    public static String getCameraPath() {
        // Built from the shared external storage root rather than the app's cache, so it needs no
        // Context.
        String path = getExternalStoragePath() + "/DCIM/Camera/";
        return path;
    }


    /**
     * 获取外部存储的绝对路径
     */
    public static String getExternalStoragePath() {
        String path = Environment.getExternalStorageDirectory().getPath();
        return path;
    }


    private static String getCachePath(Context mContext) {
        String path = "";
        // The storage state is checked on every call, so the same dirName can resolve to different
        // roots if the state changes between calls.
        if (isSdCardAvailable()) {
            // 获取SD卡中应用程序目录
            File externalCacheDir = mContext.getExternalCacheDir();
            path = externalCacheDir.getPath();
        } else {
            // 获取内部存储应用目录
            File cacheDir = mContext.getCacheDir();
            path = cacheDir.getPath();
        }
        return path;
    }


    /**
     * 判断是否有SD卡
     *
     * @return True有，False没有
     */
    private static boolean isSdCardAvailable() {
        boolean state = false;
        String sdCardState = Environment.getExternalStorageState();
        // Only MEDIA_MOUNTED counts; a read-only mount (MEDIA_MOUNTED_READ_ONLY) is treated as no
        // card.
        if (Environment.MEDIA_MOUNTED.equals(sdCardState)) {
            state = true;
        }
        return state;
    }


    /**
     * 创建文件夹
     *
     * @param dirPath 文件夹路径
     * @return 文件路径
     */
    public static String createDir(String dirPath) {
        // Recurses upward until an ancestor exists, then creates one level per return on the way
        // down: for "/x/a/b" with only "/x" present, the inner call creates "/x/a" and the outer
        // one creates "/x/a/b".
        try {
            File file = new File(dirPath);
            File parentFile = file.getParentFile();
            boolean parentExists = parentFile.exists();
            // The absolute path comes back only from this branch; after the recursive branch the
            // method falls through and returns dirPath exactly as passed in.
            if (parentExists) {
                file.mkdir();
                return file.getAbsolutePath();
            } else {
                createDir(file.getParentFile().getAbsolutePath());
                file.mkdir();
            }
        } catch (Exception e) {
            // A path with no parent, such as a bare relative name, makes getParentFile return
            // null, and the resulting exception is logged here.
            LogUtils.e(e);
        }
        return dirPath;
    }


    /**
     * 创建文件
     */
    public static String createFile(File file) {
        try {
            // The parent folder chain is built through createDir first, because createNewFile
            // never creates folders itself.
            File parentFile = file.getParentFile();
            boolean parentExists = parentFile.exists();
            if (parentExists) {
                // createNewFile leaves an existing file untouched, so calling this on a file with
                // content does not clear it.
                file.createNewFile();
                return file.getAbsolutePath();
            } else {
                createDir(file.getParentFile().getAbsolutePath());
                file.createNewFile();
            }
        } catch (Exception e) {
            LogUtils.e(e);
        }
        return "";
    }


    /**
     * 检查文件是否存在
     *
     * @param filePath 文件路径
     * @return True存在，False不存在
     */
    public static boolean checkFileExist(String filePath) {
        boolean state = false;
        File file = new File(filePath);
        if (file.exists()) {
            state = true;
        }
        return state;
    }


    /**
     * 判断文件是否存在在assets文件夹中<p>
     *
     * @param context
     * @param fileName 文件名称<br>
     *                 需要：包含文件夹的目录路径，如果和assets文件夹同一层级，则写null即可
     * @return True存在，False不存在
     */
    public static boolean isExistInAssets(Context context, String fileName) {
        // True when list() returns at least one entry for the path or the path opens as a file,
        // so an empty asset folder gives false.
        try {
            AssetManager assetManager = context.getAssets();
            String[] list = assetManager.list(fileName);
            if (list != null && list.length > 0) {
                return true;
            }
            // For a missing path open throws, which the catch below logs before returning false.
            assetManager.open(fileName).close();
            return true;
        } catch (Exception e) {
            LogUtils.e(e);
        }
        return false;
    }


    /**
     * 删除文件
     *
     * @param path 文件路径
     */
    public static void deleteFile(String path) {
        File file = new File(path);
        if (file.exists()) {
            // File.delete removes only files and empty folders, and its result is ignored, so a
            // folder with content stays in place without any signal.
            file.delete();
        }
    }

    /**
     * 删除含有文件的文件夹
     */
    public static void deleteDirWithFile(File dir) {
        if (dir == null || !dir.exists() || !dir.isDirectory())
            return;
        // Children go first because a folder can only be deleted once it is empty.
        for (File file : dir.listFiles()) {
            if (file.isFile())
                file.delete();
            else if (file.isDirectory())
                deleteDirWithFile(file); // 递规的方式删除文件夹
        }
        dir.delete();// 删除目录本身
    }

    /**
     * 根据文件路径获取文件名称(含格式)
     *
     * @param filePath 文件路径
     * @return 文件名称
     */
    public static String getFileName(String filePath) {
        String fileName = "";
        File file = new File(filePath);
        // Returns "" when nothing exists at the path, even if the path text ends in a name.
        if (file.exists()) {
            fileName = file.getName();
        }
        return fileName;
    }


    /**
     * 获取一定格式文件的名称(忽略格式)
     *
     * @return 文件名称
     */
    public static String getFileNameIgnoreFormat(File file) {
        String fileName = "";
        // "photo.jpg" gives "photo", while "a.b.jpg" (three parts), "noext" (one part) and
        // "photo." (split drops the trailing empty part, leaving one) all give "".
        String[] arrFile = file.getName().split("\\.");
        if (arrFile != null && arrFile.length == 2) {
            fileName = arrFile[0];
        }
        return fileName;
    }

    /**
     * 获取一定格式文件的名称(忽略格式)
     *
     * @return 文件名称
     */
    public static String getFileNameIgnoreFormat(String fileName) {
        String fileNameStr = "";
        // Same exactly-two-parts rule as the File overload, applied to the bare string without
        // touching the file system.
        String[] arrFile = fileName.split("\\.");
        if (arrFile != null && arrFile.length == 2) {
            fileNameStr = arrFile[0];
        }
        return fileNameStr;
    }


    /**
     * 通过文件路径获取文件格式
     *
     * @param filePath 文件路径
     * @return 不带点的文件格式
     */
    public static String getFileFormatByPath(String filePath) {
        String format = "";
        File file = new File(filePath);
        // Unlike getFileFormatByName, the format is read only when the file exists; otherwise the
        // result is "".
        if (file.exists()) {
            format = getFileFormatByFile(file);
        }
        return format;
    }


    /**
     * 通过文件获取文件格式
     *
     * @param file 文件
     * @return 不带点的文件格式
     */
    public static String getFileFormatByFile(File file) {
        String format = "";
        String fileName = file.getName();
        if (TextUtils.isEmpty(fileName)) {
            return format;
        }
        // lastIndexOf gives -1 when there is no dot, so the whole name comes back: "README" gives
        // "README", while "archive.tar.gz" gives "gz".
        return fileName.substring(fileName.lastIndexOf('.') + 1);
    }


    /**
     * 通过文件名称获得文件格式
     *
     * @param fileName 文件名
     * @return 不带点的文件格式
     */
    public static String getFileFormatByName(String fileName) {
        if (TextUtils.isEmpty(fileName)) {
            return "";
        }
        // Same cutting rule as getFileFormatByFile, without any file system check.
        return fileName.substring(fileName.lastIndexOf('.') + 1);
    }


    /**
     * 验证文件名称是否有特殊字符
     *
     * @param str 文件名，不含格式
     * @return True有，False没有
     */
    public static boolean checkFileName(String str) {
        // Any single listed character, ASCII or full-width, makes find() succeed; '.' is in the
        // set, so "a.txt" gives true, which is why the name must be passed without its format.
        // Spaces, '-' and '_' are not listed, so "my file_1" gives false.
        final String regEx = "[`~!@#$%^&*()+=|{}':;',\\[\\].<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？]";
        Pattern p = Pattern.compile(regEx);
        Matcher m = p.matcher(str);
        return m.find();
    }


    /**
     * 文件转字节
     *
     * @param path 文件路径
     * @return 字节
     * @throws IOException
     */
    public static byte[] fileToByte(String path) throws IOException {
        File file = new File(path);
        FileInputStream inStream = null;
        ByteArrayOutputStream outStream = null;
        try {
            inStream = new FileInputStream(file);
            outStream = new ByteArrayOutputStream();
            // Copies in 1024-byte chunks: a 2500-byte file is read as 1024, 1024 and 452 bytes,
            // then -1 ends the loop.
            byte[] buffer = new byte[1024];
            int bytesize = 0;
            while ((bytesize = inStream.read(buffer)) != -1) {
                outStream.write(buffer, 0, bytesize);
            }
            inStream.close();
            outStream.close();
            // toByteArray still works after close, because closing a ByteArrayOutputStream has no
            // effect on its contents.
            return outStream.toByteArray();
        } catch (FileNotFoundException e) {
            // A missing file or read error is logged and gives null; the declared IOException can
            // only come from the close calls in the finally block.
            LogUtils.e(e);
        } catch (IOException e) {
            LogUtils.e(e);
        } finally {
            if (inStream != null) {
                inStream.close();
            }
            if (outStream != null) {
                outStream.close();
            }
        }
        return null;
    }


    /**
     * base64字符串转文件
     *
     * @param base64s base64字符串
     * @param savePath 文件保存路径
     */
    public static void base64ToFile(String base64s, String savePath) {
        InputStream inputStream = null;
        FileOutputStream outputStream = null;
        BufferedOutputStream bufferedOutputStream = null;
        try {
            // Base64.DEFAULT accepts line breaks in the input; malformed input throws
            // IllegalArgumentException, which the catch below logs before any file is created.
            byte[] bytes = Base64.decode(base64s, Base64.DEFAULT);
            inputStream = new ByteArrayInputStream(bytes);
            inputStream = new BufferedInputStream(inputStream);
            File file = new File(savePath);
            // createFile also builds missing parent folders, which the FileOutputStream below
            // needs; an existing file is instead truncated by that stream.
            if (!file.exists()) {
                createFile(file);
            }
            outputStream = new FileOutputStream(file);
            bufferedOutputStream = new BufferedOutputStream(outputStream);
            byte[] buffer = new byte[1024];
            int len = inputStream.read(buffer);
            while (len != -1) {
                bufferedOutputStream.write(buffer, 0, len);
                len = inputStream.read(buffer);
            }
            // Pushes the buffered bytes out before the finally block closes the underlying stream.
            bufferedOutputStream.flush();
        } catch (Exception e) {
            LogUtils.e(e);
        } finally {
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
                if (outputStream != null) {
                    outputStream.close();
                }
                if (bufferedOutputStream != null) {
                    bufferedOutputStream.close();
                }
            } catch (IOException e) {
                LogUtils.e(e);
            }
        }
    }

    /**
     * base64字符串转文件（保存路径为缓存目录）
     *
     * @param base64s base64字符串
     */
    public static File base64ToFile(String base64s) {
        File file = null;
        // Null or empty input returns null before any file is made.
        if (base64s == null || "".equals(base64s)) // 判空处理
            return null;
        // 解码
        byte[] b = Base64.decode(base64s, Base64.DEFAULT);
        FileOutputStream out = null;
        try {
            // A null suffix makes createTempFile use ".tmp", with a fresh unique name on each
            // call, in the folder named by the java.io.tmpdir property.
            file = File.createTempFile("tmp", null);
            out = new FileOutputStream(file);
            out.write(b);
        } catch (IOException e) {
            LogUtils.e(e);
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    LogUtils.e(e);
                }
            }
        }
        return file;
    }


    /**
     * 文件转base64字符串
     *
     * @param file 文件
     * @return base64字符串
     */
    public static String fileToBase64(File file) {
        String base64 = null;
        FileInputStream in = null;
        try {
            in = new FileInputStream(file);
            // available() sizes the buffer for a single read, and the count actually read bounds
            // the encoding; an empty file gives length 0 and an empty string.
            byte[] bytes = new byte[in.available()];
            int length = in.read(bytes);
            // Base64.DEFAULT wraps the output into lines of 76 characters, which the replaceAll
            // below removes.
            base64 = Base64.encodeToString(bytes, 0, length, Base64.DEFAULT);
        } catch (FileNotFoundException e) {
            LogUtils.e(e);
        } catch (IOException e) {
            LogUtils.e(e);
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    LogUtils.e(e);
                }
            }
        }
        if (base64 == null) {
            return null;
        }
        // 清除字符串中的回车，换行符，制表符
        base64 = base64.replaceAll("[\\s*\t\n\r]", "");
        return base64;
    }


    /**
     * 将字节转文件流保存到本地
     *
     * @param savePath 保存路径
     * @param bytes    字节流
     */
    public static void saveFileFromBytes(String savePath, byte[] bytes) {
        FileOutputStream fileOutputStream = null;
        try {
            // A missing file is created with its parent folders first; an existing one is
            // overwritten from the start, not appended to.
            boolean fileExist = checkFileExist(savePath);
            if (!fileExist) {
                createFile(new File(savePath));
            }
            fileOutputStream = new FileOutputStream(savePath);
            // The whole array is written in one call; only IOException is caught, so a null
            // array's NullPointerException leaves the method.
            fileOutputStream.write(bytes);
        } catch (IOException e) {
            LogUtils.e(e);
        } finally {
            if (fileOutputStream != null) {
                try {
                    fileOutputStream.close();
                } catch (IOException e) {
                    LogUtils.e(e);
                }
            }
        }
    }


    /**
     * 重命名文件
     *
     * @param oldFilePath 原文件路径
     * @param newFileName 新文件名称，不含格式
     */
    public static File renameFile(String oldFilePath,
                                  String newFileName) {
        if (TextUtils.isEmpty(oldFilePath)) {
            return null;
        }
        if (TextUtils.isEmpty(newFileName)) {
            return null;
        }
        // 原文件名称
        int index = oldFilePath.lastIndexOf("/") + 1;
        String oldFileName = oldFilePath.substring(index, oldFilePath.length());
        // 获取文件格式
        String fileFormat = oldFileName.substring(oldFileName.lastIndexOf('.'));
        // 新文件路径
        String newFilePath = oldFilePath.substring(0, index) + newFileName + fileFormat;
        // 重命名文件
        File file = new File(oldFilePath);
        if (!file.renameTo(new File(newFilePath))) {
            return null;
        }
        // 删除原文件
        file.delete();
        // The returned File points at the computed path, so it keeps the old format with the new
        // name.
        return new File(newFilePath);
    }


    /**
     * 拷贝文件
     *
     * @param oldPath 原文件路径
     * @param newPath 新文件路径
     * @return 是否拷贝成功
     */
    public static boolean copyFile(String oldPath,
                                   String newPath) {
        boolean state = false;
        FileInputStream fileInputStream = null;
        FileOutputStream fileOutputStream = null;
        try {
            // 文件存在时
            File file = new File(oldPath);
            // These three checks return false before any stream opens: the source must exist, be a
            // regular file and be readable.
            if (!file.exists()) {
                return state;
            }
            if (!file.isFile()) {
                return state;
            }
            if (!file.canRead()) {
                return state;
            }

            int byteRead = 0; // 读取的字节数
            // 读入原文件
            fileInputStream = new FileInputStream(oldPath);
            // Creates newPath, or truncates it if present; its parent folder must already exist,
            // otherwise the FileNotFoundException is caught below and false is returned.
            fileOutputStream = new FileOutputStream(newPath);
            byte[] buffer = new byte[1024];
            while ((byteRead = fileInputStream.read(buffer)) != -1) {
                fileOutputStream.write(buffer, 0, byteRead);
            }
            fileInputStream.close();
            fileOutputStream.flush();
            fileOutputStream.close();
            // Set only after every chunk is written and both streams are closed.
            state = true;
        } catch (Exception e) {
            LogUtils.e(e);
        } finally {
            if (fileInputStream != null) {
                try {
                    fileInputStream.close();
                } catch (IOException e) {
                    LogUtils.e(e);
                }
            }
            if (fileOutputStream != null) {
                try {
                    fileOutputStream.close();
                } catch (IOException e) {
                    LogUtils.e(e);
                }
            }
        }
        return state;
    }


    /**
     * 限制文件夹的文件数量
     *
     * @param cachePath 文件夹路径
     * @param maxNum    最大数量，小于等于0时，不清理
     */
    public static void checkCacheFile(String cachePath,
                                      int maxNum) {
        // A maxNum of zero or below turns the check off.
        if (maxNum <= 0) {
            return;
        }
        File fileDir = new File(cachePath);
        File[] files = fileDir.listFiles();
        // listFiles returns null when cachePath is not a folder or cannot be read, and then
        // nothing is removed.
        if (files == null) {
            return;
        }
        // 文件列表
        List<File> listFile = new ArrayList<>();
        for (int i = 0; i < files.length; i++) {
            // 添加文件
            listFile.add(files[i]);
        }
        // Files and subfolders both count toward the limit, and one call removes at most one
        // entry: with maxNum 3 and 5 entries only the oldest goes, leaving 4.
        if (listFile.size() > maxNum) {
            File tmpFile = listFile.get(0);
            Date date = new Date(tmpFile.lastModified());
            long headTime = date.getTime();
            for (int i = 1; i < listFile.size(); i++) {
                File currentFile = listFile.get(i);
                Date currentDate = new Date(currentFile.lastModified());
                long tailTime = currentDate.getTime();
                // The strict comparison keeps the earlier-listed entry on ties, so the first entry
                // in listing order with the smallest lastModified is picked.
                if (headTime - tailTime > 0) {
                    headTime = tailTime;
                    tmpFile = currentFile;
                }
            }
            tmpFile.delete();
        }
    }
}
