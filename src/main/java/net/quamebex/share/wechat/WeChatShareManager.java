/*
 * Sends text, image, web page and file messages to WeChat and reports the outcome to an
 * OnShareListener. Each share method wraps its content in a WXMediaMessage and sets a transaction
 * tag and the target scene on a SendMessageToWX.Req. It sends the request through the shared
 * IWXAPI, then registers a receiver for WECHAT_SHARE_BROADCAST. The receiver hands the broadcast's
 * success and msg extras to the listener and unregisters itself, so one result is delivered per
 * registration. The lazy singleton clears itself when an image or web share is refused before
 * sending.
 */
package net.quamebex.share.wechat;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Build;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXFileObject;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import net.quamebex.share.myinterface.OnShareListener;
import net.quamebex.share.utils.AppInstallUtils;
import net.quamebex.share.utils.WeChatUtils;

/**
 * 微信分享管理类
 *
 */
public class WeChatShareManager {

    /**
     * Plain holder for web page share content; every field is public, and the no-argument
     * constructor leaves them null.
     */
    public static class WeChat {
        public String title;
        public String summary;
        public String contentUrl;
        public Bitmap bitmap;

        public WeChat(String title, String summary, String contentUrl, Bitmap bitmap) {
            this.title = title;
            this.summary = summary;
            this.contentUrl = contentUrl;
            this.bitmap = bitmap;
        }

        public WeChat() {
        }
    }

    private Context mContext;
    private IWXAPI mWXApi;
    private OnShareListener listener;
    private static WeChatShareManager manager;

    private boolean isRegistered = false;
    /**
     * Edge length in pixels of the square thumbnail built for image and web shares.
     */
    private static final int THUMB_SIZE = 150;

    public static WeChatShareManager getInstance(Context context) {
        if (manager == null) {
            manager = new WeChatShareManager(context);
        }
        return manager;
    }

    private WeChatShareManager(Context context) {
        mContext = context.getApplicationContext();
        mWXApi = WeChatApiManager.getApi(mContext);
    }

    /**
     * 分享到对话
     */
    public static final int WECHAT_SHARE_TYPE_TALK = SendMessageToWX.Req.WXSceneSession;
    /**
     * 分享到朋友圈
     */
    public static final int WECHAT_SHARE_TYPE_FRENDS = SendMessageToWX.Req.WXSceneTimeline;


    /**
     * 分享文字
     *
     * @param text,      分享的文字内容
     * @param shareType, 分享类型
     */
    public void shareText(String text, int shareType) {
        // 初始化一个WXTextObject对象
        WXTextObject wxTextObject = new WXTextObject();
        wxTextObject.text = text;

        // 用WXTextObject对象初始化一个WXMediaMessage对象
        WXMediaMessage wxMediaMessage = new WXMediaMessage();
        wxMediaMessage.mediaObject = wxTextObject;
        // 发送文本类型的消息时，title字段不起作用
        wxMediaMessage.description = text;

        // 构造请求消息
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("textshare");
        req.message = wxMediaMessage;
        req.scene = shareType;

        mWXApi.sendReq(req);
        registerBroadcast();
    }

    /**
     * 分享图片
     *
     * @param  bitMap  图片
     * @param  shareType, 分享类型
     */
    public void sharePicture(Bitmap bitMap, int shareType) {

        boolean isInstall = AppInstallUtils.isWeChatInstalled(mContext);
        // A refusal here clears the singleton, so the next getInstance creates a new manager; no
        // request is sent and no receiver is registered.
        if (!isInstall) {
            Toast.makeText(mContext, "手机未安装微信...", Toast.LENGTH_SHORT).show();
            manager = null;
            return;
        }

        if (bitMap == null) {
            Toast.makeText(mContext, "图片有误,无法分享...", Toast.LENGTH_SHORT).show();
            manager = null;
            return;
        }

        WXImageObject wxImageObject = new WXImageObject(bitMap);

        WXMediaMessage wxMediaMessage = new WXMediaMessage();
        wxMediaMessage.mediaObject = wxImageObject;

        // The thumbnail is scaled from the source before the source is recycled. It is always
        // 150x150, so a non-square image is stretched or squeezed.
        Bitmap thumbBmp = Bitmap.createScaledBitmap(bitMap, THUMB_SIZE, THUMB_SIZE, true);
        //释放图片资源
        bitMap.recycle();
        // bmpToByteArray recycles the scaled thumbnail after encoding it as PNG. The caller's
        // bitMap was recycled just above, so the caller must not draw it again after this call.
        wxMediaMessage.thumbData = WeChatUtils.bmpToByteArray(thumbBmp, true);

        // 构造请求消息
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("imgshareappdata");
        req.message = wxMediaMessage;
        req.scene = shareType;

        mWXApi.sendReq(req);
        registerBroadcast();
    }

    /**
     * 分享Web
     *
     * @param weChat,    分享的内容对象
     * @param shareType, 分享类型
     */
    public void shareWebPage(WeChat weChat, int shareType) {

        boolean isInstall = AppInstallUtils.isWeChatInstalled(mContext);
        if (!isInstall) {
            Toast.makeText(mContext, "手机未安装微信...", Toast.LENGTH_SHORT).show();
            manager = null;
            return;
        }

        WXWebpageObject wxWebpageObject = new WXWebpageObject();
        // weChat must be non-null; its fields are copied into the message as they are.
        wxWebpageObject.webpageUrl = weChat.contentUrl;

        WXMediaMessage wxMediaMessage = new WXMediaMessage(wxWebpageObject);
        wxMediaMessage.title = weChat.title;
        wxMediaMessage.description = weChat.summary;

        // Without a bitmap the message carries no thumbData; with one, a scaled 150x150 copy is
        // encoded as PNG and that copy is recycled.
        if (weChat.bitmap != null) {
            Bitmap bmp = Bitmap.createScaledBitmap(weChat.bitmap, THUMB_SIZE, THUMB_SIZE, true);
            //缩略图
            wxMediaMessage.thumbData = WeChatUtils.bmpToByteArray(bmp, true);
        }

        // 构造请求消息
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("webpage");
        req.message = wxMediaMessage;
        req.scene = shareType;

        mWXApi.sendReq(req);
        registerBroadcast();
    }

    /**
     * 分享文件
     * @param title       标题
     * @param desc        描述
     * @param path        文件本地路径
     * @param thumbData   文件数据
     * @param shareType   类型
     */
    public void shareFile(String title, String desc, String path, byte[] thumbData, int shareType) {

        WXFileObject wxFileObject = new WXFileObject();
        // The byte array is used as the file content itself, alongside the local path.
        wxFileObject.fileData = thumbData;
        wxFileObject.filePath = path;

        WXMediaMessage wxMediaMessage = new WXMediaMessage(wxFileObject);
        wxMediaMessage.title = title;
        wxMediaMessage.description = desc;

        // 构造请求消息
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.scene = SendMessageToWX.Req.WXSceneSession;
        // The transaction here is the bare millisecond time, with no type prefix.
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = wxMediaMessage;
        req.scene = shareType;

        mWXApi.sendReq(req);
        registerBroadcast();
    }

    private String buildTransaction(final String type) {
        // A null type yields only the millisecond time; otherwise the type is prefixed, e.g.
        // webpage at time 123 gives webpage123.
        return (type == null) ? String.valueOf(System.currentTimeMillis())
                : type + System.currentTimeMillis();
    }

    /**
     * Replaces any previous listener. The receiver reads it only when the broadcast arrives, so it
     * may be set after sending as long as the result has not come in yet.
     */
    public void setOnShareListener(OnShareListener listener) {
        this.listener = listener;
    }

    private void registerBroadcast() {
        // A share sent while the receiver is still registered does not register it again; the next
        // broadcast unregisters it.
        if (isRegistered) {
            return;
        }
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("WECHAT_SHARE_BROADCAST");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // Registered as not exported, so only broadcasts from this app reach the receiver.
            mContext.registerReceiver(broadcastReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            // 低于 Android 13 时以本应用的权限注册，其他应用发的广播收不到
            ContextCompat.registerReceiver(mContext, broadcastReceiver, intentFilter, ContextCompat.RECEIVER_NOT_EXPORTED);
        }
        isRegistered = true;
    }

    private void unRegisterBroadcast() {
        if (isRegistered) {
            mContext.unregisterReceiver(broadcastReceiver);
            isRegistered = false;
        }
    }

    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (listener != null) {
                // A missing success extra is read as false, i.e. a failed share.
                boolean result = intent.getBooleanExtra("success", false);
                String msg = intent.getStringExtra("msg");
                listener.onShare(result, msg);
            }
            // Unregistering runs even without a listener, so the next share registers the receiver
            // afresh.
            unRegisterBroadcast();
        }
    };

}
