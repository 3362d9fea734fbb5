/*
 * Handles share events from the AR scene of the inherited world activity by passing the share
 * type, original image path, logo path and screenshot to ShareUtil.judgeArToShare. All other
 * messages go to the parent. A "buy" or "cards" interaction ends the activity with an OK result
 * that the starting screen reads from the "result" extra.
 */
package net.quamebex.ar.activity;

import android.content.Intent;
import android.graphics.Bitmap;

import com.module.qianniangucheng.activity.ZHLARWorldActivity;
import com.netease.insightar.entity.message.IAr3dEventMessage;
import com.netease.insightar.entity.message.Share3dEventMessage;

import net.quamebex.ar.utils.ShareUtil;

public class ZHLARActivity extends ZHLARWorldActivity {

    @Override
    public void on3dEventMessage(IAr3dEventMessage msg) {
        if (msg.type() == IAr3dEventMessage.TYPE_SHARE) {

            //分享类型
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

    //返回场景上一级
    public void onInteraction(String type, String data) {

        // "buy" yields 4 and "cards" yields 3. Any other type returns nothing and keeps the scene
        // open.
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
