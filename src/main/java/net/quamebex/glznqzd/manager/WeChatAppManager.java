/*
 * Launches the release build of a WeChat mini program page from the app and reports the outcome to
 * the caller. A single instance per process holds the WeChat API object. toPageMall checks that
 * WeChat is installed and registers the app id before sending the launch request. The launch
 * result arrives later: other code must pass the response to the static callBack method, which
 * forwards it to the callback stored by the most recent toPageMall call.
 */
package net.quamebex.glznqzd.manager;

import android.content.Context;
import android.widget.Toast;

import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import net.quamebex.share.myinterface.WeChatCallBack;
import net.quamebex.share.myinterface.WeChatCallBack2;
import net.quamebex.share.utils.AppInstallUtils;
import net.quamebex.share.wechat.WeChatApiManager;

public class WeChatAppManager {
    /**
     * This callback is static, so only one is pending at a time and each toPageMall call replaces
     * the previous one.
     */
    private static WeChatCallBack myCallBack;
    private Context mContext;
    private IWXAPI mWXApi;
    private static WeChatAppManager manager;

    private WeChatAppManager(Context context) {
        // The application context is kept instead of the caller's, so the instance does not hold
        // on to an activity.
        mContext = context.getApplicationContext();
        mWXApi = WeChatApiManager.getApi(mContext);
    }

    /**
     * The context from the first call fixes the instance, and contexts passed later are ignored.
     */
    public static WeChatAppManager getInstance(Context mContext) {
        if (manager == null) {
            manager = new WeChatAppManager(mContext);
        }
        return manager;
    }

    //前往商城
    public void toPageMall(WeChatCallBack2 myCallBack2) {
        // 填小程序原始id
        String sonPath = "YOUR_MINI_PROGRAM_ID";
        // 拉起小程序页面的可带参路径，不填默认拉起小程序首页，对于小游戏，可以只传入 query 部分，来实现传参效果，如：传入 "?foo=bar"
        String path = "pageMall/mall/index";
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = sonPath;
        req.path = path;
        // 可选打开 开发版，体验版和正式版
        req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;
        // 微信未安装或不支持小程序
        if (!AppInstallUtils.isWeChatInstalled(mContext)) {
            // When WeChat is missing, the caller is notified and a toast is shown, and no request
            // is sent.
            myCallBack2.unInstall();
            Toast.makeText(mContext, "手机未安装微信...", Toast.LENGTH_SHORT).show();
            return;
        }
        // 微信注册失败
        boolean res = mWXApi.registerApp(WeChatApiManager.getAppId());
        if (!res) {
            // If registration with the app id fails, the caller is notified and nothing is sent.
            myCallBack2.registerAppFail();
            return;
        }
        // 发送请求
        mWXApi.sendReq(req);
        // 成功回调
        setCallBack(resp -> {
            // ERR_OK maps to true and any other error code maps to false. The full response is
            // passed through in both cases.
            if (resp.errCode == BaseResp.ErrCode.ERR_OK)
                myCallBack2.result(true, resp);
            else myCallBack2.result(false, resp);
        });
    }

    public static void setCallBack(WeChatCallBack callBack) {
        myCallBack = callBack;
    }

    public static void callBack(BaseResp resp) {
        // Does nothing if no callback is set. The callback is not cleared after it fires, so a
        // later response would reach it again.
        if (myCallBack != null) {
            myCallBack.callBack(resp);
        }
    }

}
