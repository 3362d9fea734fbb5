/*
 * Moves a patched Flutter libapp.so out of the patch library's download folder, files/sophix/libs,
 * into the app data directory, which is the parent of files. loadPlugin chains the steps:
 * findLibraryFromSophix locates the source, getFixPatchPath builds the target, copyFileByPath
 * overwrites it, and the copy is then marked readable and executable. findNewPatch logs state and
 * asks SophixManager to query and load a new patch. timeCompare is a private helper that tests
 * whether two timestamps are at least a given number of minutes apart.
 */
package quamebex.framework.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.blankj.utilcode.util.LogUtils;
import com.taobao.sophix.SophixManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class FlutterPatch {
    private static final String TAG = "FlutterPatch";
    public static final String LIB_APP_NAME = "libapp.so";

    /**
     * 应用的 files 目录，sophix 补丁位于其下的 sophix/libs/
     *
     * @param mContext
     * @return
     */
    public static String getPatchPath(Context mContext) {
        // If the data directory is D, this returns D/files, the folder the patch library writes
        // under.
        return mContext.getFilesDir().getAbsolutePath();
    }

    /**
     * files 目录的上级目录（应用数据目录）
     *
     * @param mContext
     * @return
     */
    public static String getParenPath(Context mContext) {
        return mContext.getFilesDir().getParentFile().getAbsolutePath();
    }

    public static String getFixPatchPath(Context mContext) {
        // With data directory D this gives D/libapp.so, outside the files tree that holds the
        // patch.
        return getParenPath(mContext) + "/" + LIB_APP_NAME;
    }


    public static void findNewPatch(Context context) {
        LogUtils.i(TAG, "--------------------版本1.0.0-0------------------");
        LogUtils.i(TAG, "--------------------补丁版本" + "-" + 0 + "------------------");
        // The stored "LoadNewPatchTime" value, defaulting to 0, is only logged here.
        SharedPreferences sp = context.getSharedPreferences("LoadNewPatch", Context.MODE_PRIVATE);
        LogUtils.i(TAG, "--当前时间-" + System.currentTimeMillis());
        LogUtils.i(TAG, "--上一次更新时间-" + sp.getLong("LoadNewPatchTime", 0));

        // The outcome is reported through the load-status callback set during initialization, not
        // returned here.
        SophixManager.getInstance().queryAndLoadNewPatch();

    }


    /**
     * Both times are formatted to whole seconds and parsed back, which drops milliseconds. A parse
     * failure returns false.
     */
    private static boolean timeCompare(long time1, long time2, int deltaMin) {

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String temp1 = sdf.format(time1);
        String temp2 = sdf.format(time2);
        DateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date1 = null;
        Date date2 = null;
        try {
            date1 = format.parse(temp1);
            date2 = format.parse(temp2);
        } catch (ParseException e) {
            e.printStackTrace();
            return false;
        }

        // 两个时间相差的分钟数不小于 deltaMin
        if ((date2.getTime() - date1.getTime()) / (1000 * 60)>= deltaMin) {
            return true;
        }

        return false;

    }

    /**
     * Returns the absolute path of sophix/libs/libapp.so under files, or an empty string when
     * nothing exists there or the path is a directory.
     */
    public static String findLibraryFromSophix(Context context) throws UnsatisfiedLinkError {
        //从sophix读取
        File libDir = new File(FlutterPatch.getPatchPath(context) + "/sophix/libs/" + FlutterPatch.LIB_APP_NAME);
        if (!libDir.exists() || libDir.isDirectory()) {
            LogUtils.i(TAG, "so路径 is not exist");
            // Callers treat the empty string as "no library in the patch".
            return "";
        }
        String path = libDir.getAbsolutePath();
        LogUtils.i(TAG, "so路径=" + path);
        return path;
    }

    /**
     * 将 sophix 补丁中的 so 文件覆盖到目标路径
     *
     * @param newPath  sophix下载的补丁的so文件路径
     * @param fixsPath 目标so文件路径
     * @return 是否拷贝成功；失败时不留下不完整的目标文件
     */
    public static boolean copyFileByPath(String newPath, String fixsPath) {
        LogUtils.i(TAG, "fromPath " + newPath);
        LogUtils.i(TAG, "toPath " + fixsPath);
        File from = new File(newPath);
        File to = new File(fixsPath);
        // Each of these checks returns false before the target is touched, so a bad source leaves
        // the existing target in place.
        if (!from.exists()) {
            return false;
        }
        if (!from.isFile()) {
            return false;
        }
        if (!from.canRead()) {
            return false;
        }

        // The result of mkdirs is ignored; if it fails, opening the output stream throws and is
        // handled below.
        if (!to.getParentFile().exists()) {
            to.getParentFile().mkdirs();
        }
        // 二 执行覆盖操作
        if (to.exists()) {
            // The old target is removed before copying, so once past this point a failed copy
            // leaves neither the old file nor the new one.
            to.delete();
        }
        FileInputStream fileInputStream = null;
        FileOutputStream fileOutputStream = null;
        try {
            fileInputStream = new FileInputStream(from);
            fileOutputStream = new FileOutputStream(to);
            byte[] buffer = new byte[1024];
            int length = 0;
            // read returns -1 at end of file, which ends the loop; each pass writes only the bytes
            // actually read.
            while ((length = fileInputStream.read(buffer)) > 0) {
                fileOutputStream.write(buffer, 0, length);
            }
            // Closing here flushes the output before true is returned; the repeated close in
            // finally does nothing on streams already closed.
            fileInputStream.close();
            fileOutputStream.close();

        } catch (FileNotFoundException e) {
            e.printStackTrace();
            // Deletes whatever partial output was written before the failure.
            to.delete();
            return false;

        } catch (IOException e) {
            e.printStackTrace();
            to.delete();
            return false;

        } finally {
            if (fileInputStream != null) {
                try {
                    fileInputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (fileOutputStream != null) {
                try {
                    fileOutputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return true;
    }

    /**
     * True means the patch held libapp.so and it was copied into place.
     */
    public static boolean loadPlugin(Context mContext) {
        // 先查找补丁包内是否有需要替换的动态库
        String apkLib = findLibraryFromSophix(mContext);
        // An empty path means the patch carries no libapp.so, so nothing is copied and false is
        // returned.
        if (!TextUtils.isEmpty(apkLib)) {
            //从补丁目录拷贝到应用数据目录
            String apkLibPath = getFixPatchPath(mContext);
            if (!copyFileByPath(apkLib, apkLibPath)) {
                return false;
            }
            //修改文件权限
            File file = new File(apkLibPath);
            // The return values are ignored, and the single-argument forms change only the owner's
            // permission bits.
            file.setExecutable(true);
            file.setReadable(true);
        } else {
            return false;
        }

        return true;
    }

}
