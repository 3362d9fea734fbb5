/*
 * Opens a local document in an external office app. openDoc checks that the file exists, uses
 * isPackageExist to pick the first of two package names that is installed, and starts that app's
 * activity with an Intent carrying open-mode extras and a URI for the file. The Intent's MIME type
 * comes from getMIMEType, which maps the file extension to a coarse type.
 */
package com.jalsavio.liboa;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class OpenWordUtil {

    /**
     * 用WPS打开
     */
    public static void openDoc(Context context, String path, String userName) {
        // Defaults to edit mode, which also turns on revision mode under userName.
        openDoc(context, path, userName, false);
    }


    /**
     * Returns true only if pkgName exactly matches the name of an installed package. A null list
     * from the package manager yields false.
     */
    public static boolean isPackageExist(Context context, String pkgName) {
        PackageManager pm = context.getPackageManager();
        // 获取系统中安装的所有软件信息
        List<PackageInfo> installedPackages = pm.getInstalledPackages(0);
        // 用于存储所有已安装程序的包名
        List<String> packageNames = new ArrayList<String>();
        // 从installedPackages中将包名逐一取出，放入packageNames中
        if (installedPackages != null) {
            for (int i = 0; i < installedPackages.size(); i++) {
                String pn = installedPackages.get(i).packageName;
                packageNames.add(pn);
            }
        }
        // 判断packageNames中是否有目标程序的包名，有TRUE，没有FALSE
        return packageNames.contains(pkgName);
    }

    /**
     * 用WPS打开
     *
     * @param readOnly true代表只读
     */
    public static void openDoc(Context context, String path, String userName, boolean readOnly) {

        // If the path does not exist, a toast is shown and nothing is started.
        File file = new File(path);
        if (!file.exists()) {
            Toast.makeText(context, "文件不存在", Toast.LENGTH_LONG).show();
            return;
        }
        // The first package name is preferred. The second is tried only if the first is absent,
        // and a toast is shown if neither is installed.
        String packageName = "com.kingsoft.moffice_pro";
        if (!isPackageExist(context, packageName)) {
            packageName = "cn.wps.moffice_eng";
            if (!isPackageExist(context, packageName)) {
                Toast.makeText(context, "请先安装WPS！", Toast.LENGTH_LONG).show();
                return;
            }
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);

        // NEW_TASK allows starting from a non-Activity context, and the grant flags give the
        // target app read and write access to the content URI.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        intent.setClassName(packageName, "cn.wps.moffice.documentmanager.PreStartActivity2");
        Bundle bundle = new Bundle();
        String OpenMode;
        if (readOnly) {
            OpenMode = "ReadOnly";
        } else {
            OpenMode = "EditMode";
        }
        bundle.putString("OpenMode", OpenMode);
        bundle.putBoolean("SendCloseBroad", true);
        bundle.putBoolean("BackKeyDown", true);
        bundle.putBoolean("HomeKeyDown", true);
        bundle.putString("ThirdPackage", context.getPackageName());
        bundle.putBoolean("ClearTrace", true);
        bundle.putBoolean("AutoJump", true);
        // Revision mode and the user name are sent only when the document is opened for editing.
        if (!readOnly) {
            bundle.putBoolean("EnterReviseMode", true);
            bundle.putString("UserName", userName);
        }
        bundle.putBoolean("DisplayView", false);
        intent.putExtras(bundle);
        Uri uri;
        // From API 24, passing a file URI to another app throws, so a FileProvider content URI is
        // used instead. Its authority is the app package plus .fileprovider and must match a
        // declared provider.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {//7.0及以上
            uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
        } else {
            uri = Uri.fromFile(file);
        }
        intent.setDataAndType(uri, getMIMEType(file));
        // If the activity cannot be started, the same install prompt is shown instead of the
        // exception propagating.
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            Toast.makeText(context, "请先安装WPS!", Toast.LENGTH_LONG).show();
            e.printStackTrace();
        }

    }


    public static String getMIMEType(String name) {
        String type = "";
        String end = name
                .substring(name.lastIndexOf(".") + 1, name.length())
                .toLowerCase();
        if (end.equals("mp3") || end.equals("aac") || end.equals("aac")
                || end.equals("amr") || end.equals("mpeg")
                || end.equals("mp4")) {
            type = "audio";
        } else if (end.equals("jpg") || end.equals("gif")
                || end.equals("png") || end.equals("jpeg")) {
            type = "image";
        } else if (end.equals("doc") || end.equals("docx") || end.equals("pdf") || end.equals("txt")) {
            return "application/msword";
        } else {
            type = "*";
        }
        type += "/*";
        return type;
    }

    public static String getMIMEType(File file) {
        return getMIMEType(file.getName());
    }

}
