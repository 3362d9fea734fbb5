/*
 * Lets the user pick one of three map apps from a centered list dialog, then hands the start and
 * end points to that app as a route request. navigateToDestination builds and shows the dialog,
 * then resizes its window, and each list choice calls one of three private openers with the same
 * six strings. Each opener first asks the package manager whether its app's package is installed
 * and shows a short toast if not. The first opener converts both points with MapDataUtils before
 * building its URI, while the other two pass the strings unchanged to MapDataUtils URI builders
 * and start an ACTION_VIEW intent.
 */
package net.quamebex.glznqzd.utils;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.util.Log;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import net.melvono.base.utils.ScreenUtils;

/**
 * 调取高德   百度   腾讯   地图
 *
 */

public class MapOpenUtils {

    /**
     * 判断 百度地图  高德地图的包   判断其是否安装
     * packagename 表示包名
     */
    private static boolean checkMapAppsIsExist(Context context, String packagename) {
        PackageInfo packageInfo = null;
        // Any exception from the lookup counts as not installed, not only a missing package; flags
        // 0 ask for no extra details because only presence matters.
        try {
            packageInfo = context.getPackageManager().getPackageInfo(packagename, 0);
        } catch (Exception e) {
            packageInfo = null;
        }
        if (packageInfo == null) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * @param activity  当前传递的上下文
     * @param slat      起始点lat
     * @param slon      起始点lon
     * @param sname     起始点名称
     * @param dlat      终点lat
     * @param dlon      终点lon
     * @param dname     终点名称
     */
    public static void navigateToDestination(final Activity activity, final String slat, final String slon, final String sname,
                                             final String dlat, final String dlon, final String dname) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);   //先得到构造器
        builder.setTitle("地图选择"); //设置标题
        // The order of these labels fixes the which index in onClick: 0, 1 and 2 go to the three
        // openers in this order, and any other index does nothing.
        final String[] items = {"百度地图", "高德地图", "腾讯地图"};
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case 0:  //百度地图
                        openBaiduMap(activity, slat, slon, sname, dlat, dlon, dname);
                        break;
                    case 1:  //高德地图
                        openGaoDeMap(activity, slat, slon, sname, dlat, dlon, dname);
                        break;
                    case 2:  //腾讯地图
                        openTencentMap(activity, slat, slon, sname, dlat, dlon, dname);
                        break;
                }
            }
        });
        // show() runs before setDialogProperty, so the gravity and width it sets are applied to
        // the window of the dialog already on screen.
        AlertDialog dialog = builder.create();
        dialog.show();
        setDialogProperty(activity, dialog);
    }

    /**
     * 设置AlertDialog的样式
     *
     * @param alertDialog
     */
    private static void setDialogProperty(Activity activity, AlertDialog alertDialog) {
        Window dialogWindow = alertDialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.gravity = Gravity.CENTER;
        // The width comes from 330 passed through ScreenUtils.dp2px with this activity, so it does
        // not follow the screen width; gravity keeps the window centered.
        lp.width = ScreenUtils.dp2px(activity, 330);
        dialogWindow.setAttributes(lp);
    }

    /**
     * 调用百度地图
     * 坐标由高德坐标转换为百度坐标
     */
    private static void openBaiduMap(Activity activity,
                                     String slat, String slon, String sname,
                                     String dlat, String dlon, String dname) {
        // The install check runs before any parsing, so a missing app gives the install toast even
        // when the coordinates are not numbers.
        if (checkMapAppsIsExist(activity, "com.baidu.BaiduMap")) {
            try {
                // The inputs are converted as Gaode coordinates. Index 0 of the result is used as
                // latitude and index 1 as longitude. A null or non-numeric coordinate throws here,
                // the catch below logs it and shows a message, and no map opens.
                double[] slatlon = MapDataUtils.gaodeToBaidu(Double.parseDouble(slat), Double.parseDouble(slon));
                // The converted doubles become strings by concatenation, so they carry Java's
                // default double formatting rather than a fixed number of decimals.
                String sblat = slatlon[0] + "";
                String sblon = slatlon[1] + "";
                double[] dlatdon = MapDataUtils.gaodeToBaidu(Double.parseDouble(dlat), Double.parseDouble(dlon));
                String dblat = dlatdon[0] + "";
                String dblon = dlatdon[1] + "";
                String baiduMapUri = MapDataUtils.getBaiduMapUri(sblat, sblon, sname, dblat, dblon, dname, "", "");
                // Unlike the other two openers, the intent comes from Intent.parseUri on the built
                // string rather than a new ACTION_VIEW intent; a malformed string throws
                // URISyntaxException into the catch below.
                activity.startActivity(Intent.parseUri(baiduMapUri, 0));
            } catch (Exception e) {
                String s = e.toString();
                Log.e("MapOpenUtils", "openBaiduMap failed: " + s, e);
                Toast.makeText(activity, "打开百度地图失败", Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(activity, "请先安装百度地图", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 调用高德地图
     */
    private static void openGaoDeMap(Activity activity,
                                     String slat, String slon, String sname,
                                     String dlat, String dlon, String dname) {
        // Coordinates reach the URI builder unconverted, exactly as the caller passed them.
        if (checkMapAppsIsExist(activity, "com.autonavi.minimap")) {
            try {
                String baiduMapUri = MapDataUtils.getGdMapUri("mztApp",
                        slat, slon, sname, dlat, dlon, dname);
                Intent intent = new Intent(Intent.ACTION_VIEW);
                // Setting the package sends the view intent only to this app, even if other
                // installed apps can handle the same URI.
                intent.setPackage("com.autonavi.minimap");
                intent.setData(Uri.parse(baiduMapUri));
                activity.startActivity(intent);

            } catch (Exception e) {
                String s = e.toString();
            }
        } else {
            Toast.makeText(activity, "请先安装高德地图", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 调用腾讯地图
     */
    private static void openTencentMap(Activity activity,
                                       String slat, String slon, String sname,
                                       String dlat, String dlon, String dname) {

        if (checkMapAppsIsExist(activity, "com.tencent.map")) {
            try {
                String TencentMapUri = MapDataUtils.getTencentMapUri(slat, slon, sname, dlat, dlon, dname);
                Intent intent = new Intent(Intent.ACTION_VIEW);
                // No package is set here, so the system resolves this URI among whatever apps
                // handle it, although the check above looked for one package.
                intent.setData(Uri.parse(TencentMapUri));
                activity.startActivity(intent);
            } catch (Exception e) {
                String s = e.toString();
            }
        } else {
            Toast.makeText(activity, "请先安装腾讯地图", Toast.LENGTH_SHORT).show();
        }

    }

}
