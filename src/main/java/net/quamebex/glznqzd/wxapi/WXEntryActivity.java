/*
 * Receives WeChat SDK callbacks sent to this activity and turns them into app-level signals.
 * onCreate takes the shared IWXAPI from WeChatApiManager and hands the launching intent to
 * handleIntent, which calls back into onReq or onResp on this object. If the intent is not
 * handled, or an exception is thrown, the activity finishes at once. onResp passes mini-program
 * launch results to WeChatPayManager and turns share results into a broadcast with success and msg
 * extras, then finishes after every response.
 */
package net.quamebex.glznqzd.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

import net.quamebex.share.wechat.WeChatApiManager;
import net.quamebex.share.wechat.WeChatPayManager;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler{

    //当前类的流程
    //1.定义广播类型
    private static final int RETURN_MSG_TYPE_LOGIN = 1; //登录
    private static final int RETURN_MSG_TYPE_SHARE = 2; //分享
    private IWXAPI api;

    /**
     * Builds an intent with success and msg extras and picks the action from type: 1 gives the
     * login action and 2 the share action. Any other value leaves the action unset, but the intent
     * is still broadcast.
     */
    private void sendBroadcast(int type, boolean success, String msg) {
        Intent intent = new Intent();
        intent.putExtra("success", success);
        intent.putExtra("msg", msg);
        switch (type) {
            case RETURN_MSG_TYPE_LOGIN:
                intent.setAction("WECHAT_LOGIN_BROADCAST");
                break;
            case RETURN_MSG_TYPE_SHARE:
                intent.setAction("WECHAT_SHARE_BROADCAST");
                break;
            default:
                break;
        }
        sendBroadcast(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            //2.wxapi包下 创建此WXEntryActivity组件，如果没有创建会造成处理不到微信的回调从而收不到广播消息
            api = WeChatApiManager.getApi(this);
            //3.处理微信返回的数据
            if(!api.handleIntent(getIntent(), this) ){
                finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
            finish();
        }
    }

    //在手机微信终端发起第三方请求，会收到微信发送过来的请求信息
    @Override
    public void onReq(BaseReq req) {
    }

    /**
     * 微信返回发送到第三方应用的请求的响应消息，接收应用发送的请求，并经过处理后做出即时响应。
     * 不管成功失败都会执行这个回调
     */
    @Override
    public void onResp(BaseResp baseResp) {
        // Only these two response types are handled; any other type goes straight to finish() with
        // no side effect.
        if (baseResp.getType() == ConstantsAPI.COMMAND_LAUNCH_WX_MINIPROGRAM) {
            //微信小程序回调
            WXLaunchMiniProgram.Resp launchMiniProResp = (WXLaunchMiniProgram.Resp) baseResp;
            // Mini-program results are passed on unchanged to WeChatPayManager instead of being
            // broadcast.
            WeChatPayManager.callBack(baseResp);
        } else if(baseResp.getType() == ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX){
            // 微信分享接口调用回调
            switch (baseResp.errCode) {
                // Cancel is reported as a failure with its own message, and ERR_OK is the only
                // success. Every other error code becomes a generic failure.
                case BaseResp.ErrCode.ERR_USER_CANCEL:
                    sendBroadcast(RETURN_MSG_TYPE_SHARE, false, "分享取消");
                    break;
                case BaseResp.ErrCode.ERR_OK:
                    sendBroadcast(RETURN_MSG_TYPE_SHARE, true, "分享成功");
                    break;
                default:
                    sendBroadcast(RETURN_MSG_TYPE_SHARE, false, "分享失败");
                    break;
            }
        }
        // Runs for every response, including ignored types, so one callback always closes the
        // activity.
        finish();
    }
}
