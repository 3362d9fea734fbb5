/*
 * Handles share events from the AR scene of the inherited world activity. A share message is
 * unpacked, and its type, original image path, logo path and screenshot go to
 * ShareUtil.judgeArToShare. Every other message type is passed to the parent handler unchanged.
 */
package net.quamebex.ar.activity;

import android.graphics.Bitmap;

import com.module.qianniangucheng.activity.FDARWorldActivity;
import com.netease.insightar.entity.message.IAr3dEventMessage;
import com.netease.insightar.entity.message.Share3dEventMessage;

import net.quamebex.ar.utils.ShareUtil;

public class FDARActivity extends FDARWorldActivity {

    @Override
    public void on3dEventMessage(IAr3dEventMessage msg) {
        if (msg.type() == IAr3dEventMessage.TYPE_SHARE) {
            // The cast relies on every TYPE_SHARE message being a Share3dEventMessage.
            Share3dEventMessage shareMsg = (Share3dEventMessage) msg;
            int type=shareMsg.getType();
            String title=shareMsg.getTitle();
            String desc=shareMsg.getDesc();
            String url=shareMsg.getUrl();
            String destFilePath=shareMsg.getLogoBitmapPath();
            String imagePath=shareMsg.getImagePath();  //分享的原始图片路径
            String videoPath = shareMsg.getVideoPath();  //分享的原始视频路径
            Bitmap screenshotBitmap = shareMsg.getScreenshot();
            // The helper receives this activity as context, followed by the share type, the image
            // path, the logo path and the screenshot bitmap, in that order.
            ShareUtil.judgeArToShare(this,type, imagePath,destFilePath,screenshotBitmap);

        } else {
            super.on3dEventMessage(msg);
        }
    }
}
