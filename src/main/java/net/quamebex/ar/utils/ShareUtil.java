/*
 * Routes AR share requests by channel id to MyShareUtils. judgeArToShare picks between a bitmap
 * share and a local-file share, and shareWx builds the share params from a title and a path before
 * sending.
 */
package net.quamebex.ar.utils;

import android.app.Activity;
import android.graphics.Bitmap;
import android.text.TextUtils;

import net.quamebex.share.utils.MyShareUtils;

public class ShareUtil {

    /**
     * 按分享渠道分享AR内容
     */
    public static void judgeArToShare(Activity activity, int channelId,
                                      String urlIcon, String msgTitle, Bitmap bitmap) {

        // Only channel 2 is handled; every other id falls to default and shares nothing.
        switch (channelId) {

            case 2:
                /**
                 * 微信分享
                 * 没有图片路径时分享截图，否则分享本地图片
                 */
                if (TextUtils.isEmpty(urlIcon)) {
                    MyShareUtils.sharePictureWithBitMap(activity, msgTitle, bitmap);
                } else {
                    shareWx(activity, msgTitle, urlIcon);
                }
                break;
            default:
                break;
        }
    }

    private static void shareWx(Activity activity,
                                String msgTitle, String path) {
        // The params object is built first and then passed to the share call; path is the caller's
        // non-empty urlIcon.
        MyShareUtils.sharePictureWithWxLocal(activity, MyShareUtils.createShareWxParamsLocal(msgTitle, path));
    }

}
