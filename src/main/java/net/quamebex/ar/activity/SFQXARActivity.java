/*
 * Handles share events from the AR scene of the inherited world activity by sending the message's
 * type, image path, logo path and screenshot to ShareUtil.judgeArToShare, and logs the screenshot
 * afterwards. Other message types go to the parent. Like the entry activities, it finishes with an
 * OK result on "buy" or "cards" interactions.
 */
package net.quamebex.ar.activity;

import android.content.Intent;
import android.graphics.Bitmap;

import com.module.qianniangucheng.activity.SFQXARWorldActivity;
import com.module.zhanting.utils.DLog;
import com.netease.insightar.entity.message.IAr3dEventMessage;
import com.netease.insightar.entity.message.Share3dEventMessage;

import net.quamebex.ar.utils.ShareUtil;

public class SFQXARActivity extends SFQXARWorldActivity {
    @Override
    public void on3dEventMessage(IAr3dEventMessage msg) {
        int msgType = msg.type();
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
            ShareUtil.judgeArToShare(this,type, imagePath,destFilePath,screenshotBitmap);

            // Runs after the share helper returns, so this log line appears only if that call does
            // not throw.
            DLog.d("tag_ARActivity","on3dEventMessage,msg type:"+msgType+",bitmap: "+screenshotBitmap);
        } else {
            super.on3dEventMessage(msg);
        }
    }

    public void onInteraction(String type, String data) {

        // The result extra is 4 for "buy" and 3 for "cards". Any other type leaves the activity
        // open and sets no result.
        if ("buy".equals(type)) {
            Intent intent = new Intent();
            intent.putExtra("result", 4);
            this.setResult(RESULT_OK, intent);
            finish();
        } else if ("cards".equals(type)) {
            Intent intent = new Intent();
            intent.putExtra("result", 3);
            this.setResult(RESULT_OK, intent);
            finish();
        }
    }

}
