/*
 * Sets the DLog level after post-creation and logs the type of every AR event message. Share
 * messages are unpacked and logged together with their screenshot but are not sent to any share
 * helper. All other types go to the parent. Interactions are only written to the log.
 */
package net.quamebex.ar.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;

import com.module.zhanting.activity.ZTARWorldActivity;
import com.module.zhanting.utils.DLog;
import com.netease.insightar.entity.message.IAr3dEventMessage;
import com.netease.insightar.entity.message.Share3dEventMessage;

public class ZTARActivity extends ZTARWorldActivity {
    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        // Set after super.onPostCreate, so any logging done during the parent's post-creation
        // happens before this level applies.
        DLog.setLevel(3);

    }

    @Override
    public void on3dEventMessage(IAr3dEventMessage msg) {
        int msgType = msg.type();
        DLog.d("tag_ARActivity","on3dEventMessage,msg type:"+msgType);
        // Share messages stop here and never reach super.on3dEventMessage.
        if (msgType == IAr3dEventMessage.TYPE_SHARE) {
            Share3dEventMessage shareMsg = (Share3dEventMessage) msg;
            int type=shareMsg.getType();
            String title=shareMsg.getTitle();
            String desc=shareMsg.getDesc();
            String url=shareMsg.getUrl();
            String destFilePath=shareMsg.getLogoBitmapPath();
            String imagePath=shareMsg.getImagePath();  //分享的原始图片路径
            String videoPath = shareMsg.getVideoPath();  //分享的原始视频路径
            Bitmap screenshotBitmap = shareMsg.getScreenshot();
            DLog.d("tag_ARActivity","on3dEventMessage,msg type:"+msgType+",bitmap: "+screenshotBitmap);
        }
        else {
            super.on3dEventMessage(msg);
        }
    }

    @Override
    public void onInteraction(String tag, String jsonStr) {
        // Overrides the parent without calling it, so interactions in this scene only produce this
        // log line.
        Log.d("tag_","ZTARActivity,onInteraction,action:"+tag);


    }
}
