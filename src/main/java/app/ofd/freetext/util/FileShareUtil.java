/*
 * Shares a file through the system chooser with a send intent. Before an .ofd file is shared, it
 * may be replaced by a renamed copy. A per-path count in shared preferences gives later shares a
 * fresh file name. On Android 10 and below, a same-named file is instead deleted from a fixed
 * download folder. The file is exposed through the app's FileProvider on Android 7 and above and
 * as a file URI below that. On Android 11 and above, read and write grants are also given to each
 * matching receiver.
 */
package app.ofd.freetext.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.StrictMode;
import android.text.TextUtils;

import androidx.core.content.FileProvider;

import com.mivabex.sdk.utils.SpHelper;
import com.mivabex.uiextensions.R;
import com.mivabex.uiextensions.utils.FileUtils;

import java.io.File;
import java.util.List;

public class FileShareUtil {

    /**
     * 分享文件
     */
    public static void shareFile(Activity context, String filePath) {
        File file = null;
        // An empty path or a missing file shows a toast and returns before any intent is built.
        if (TextUtils.isEmpty(filePath) || !(file = new File(filePath)).exists()) {
            ToastUtil.showToastById(context, R.string.no_file_reselect);
            return;
        }
        allowFileUriExposure();
        // Takes the text after the last dot. A name with no dot yields an empty suffix, so it never
        // equals "ofd".
        String suffix = file.getName().lastIndexOf(".") < 0 ? ""
                : file.getName().substring(file.getName().lastIndexOf(".") + 1);
        // Only a lowercase "ofd" suffix triggers the copy, so a name ending in ".OFD" is shared as
        // is.
        if ("ofd".equals(suffix)) {
            File newFile = prepareShareFile(context, file);
            if (newFile != null) {
                file = newFile;
            }
        }
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // The authority is the package name plus ".fileprovider", and it must match the
            // FileProvider declared for the app.
            uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
        } else {
            uri = Uri.fromFile(file);
        }
        share.putExtra(Intent.EXTRA_STREAM, uri);
        share.setType("*/*");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            // 为所有可接收该分享的应用授予URI读写权限
            share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION|Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            List<ResolveInfo> resInfoList =
                    context.getPackageManager()
                            .queryIntentActivities(share,  PackageManager.MATCH_DEFAULT_ONLY);
            // Grants go to the package of every activity that resolves the intent, before the
            // chooser starts.
            for (ResolveInfo resolveInfo : resInfoList) {
                String packageName = resolveInfo.activityInfo.packageName;
                context.grantUriPermission(packageName, uri, Intent.FLAG_GRANT_READ_URI_PERMISSION |
                        Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            }
        }
        context.startActivity(Intent.createChooser(share, "分享"));
    }

    /**
     * Returns a copy to share, or null when the original should be shared. On Android 11 and
     * above, the count stored under the file's absolute path is read and then incremented. The
     * first share (count 0) returns null. Later shares copy into filesDir/shareFile/ as
     * name(count).ofd; for example, the third share of report.ofd yields report(2).ofd. The folder
     * is emptied first, so only the newest copy remains.
     */
    public static File prepareShareFile(Context context, File file) {
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
            int shareCount = SpHelper.getHelper(context).readIntFromFromPreference(file.getAbsolutePath(), 0);
            SpHelper.getHelper(context).writeIntToPreference(file.getAbsolutePath(), shareCount + 1);
            if (shareCount == 0) {
                return null;
            }
            // In the shown code only shareFile calls this method, and only for names ending in
            // ".ofd", so lastIndexOf finds a dot.
            String name = file.getName().substring(0, file.getName().lastIndexOf("."));
            String dirPath = context.getFilesDir() + "/shareFile/";
            File dir = new File(dirPath);
            if (!dir.exists()) {
                dir.mkdir();
            } else {
                //将之前分享的文件删除
                FileUtils.clearFolder(dir);
            }
            String newPath = dirPath + name + "(" + shareCount + ").ofd";
            FileUtils.copyFile(file.getAbsolutePath(), newPath);
            return new File(newPath);
        } else {
            deleteWeChatCopy(file);
        }
        return null;
    }

    /**
     * Deletes the first entry in a fixed download folder under external storage whose name equals
     * the file's name. Nothing happens when the folder is missing or cannot be listed.
     */
    public static void deleteWeChatCopy(File file) {
        String rootPath = Environment.getExternalStorageDirectory().getAbsolutePath();
        String wechatPath = rootPath + "//" + "Android//data//com.tencent.mm//MicroMsg//Download";
        File dir = new File(wechatPath);
        String[] items = dir.list();
        if (dir.exists() && items != null) {
            for (String item : items) {
                if (item != null) {
                    if (item.equals(file.getName())) {
                        File dest = new File(dir + "//" + file.getName());
                        if (dest.exists()) {
                            dest.delete();
                        }
                        break;
                    }
                }
            }
        }
    }

    public static void allowFileUriExposure() {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR2) {
            StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
            StrictMode.setVmPolicy(builder.build());
            builder.detectFileUriExposure();
        }
    }
}
