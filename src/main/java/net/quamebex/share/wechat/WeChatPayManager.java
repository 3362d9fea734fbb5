/*
 * Launches WeChat payment, either as a direct PayReq or by opening a WeChat mini program with
 * order details in its path. The static callBack method forwards a BaseResp to the single static
 * WeChatCallBack, if one is set. weChatPay_SmallProgram installs that callback after sending its
 * request. The callback clears itself on the first response and turns it into a
 * WeChatCallBack2.result call.
 */
package net.quamebex.share.wechat;

import android.content.Context;
import android.widget.Toast;

import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import java.util.HashMap;

import net.quamebex.share.myinterface.WeChatCallBack;
import net.quamebex.share.myinterface.WeChatCallBack2;
import net.quamebex.share.utils.AppInstallUtils;

public class WeChatPayManager {

    private Context mContext;
    private IWXAPI mWXApi;
    private static WeChatPayManager manager;

    //回调
    private static WeChatCallBack myCallBack;

    public static WeChatPayManager getInstance(Context context) {
        if (manager == null) {
            manager = new WeChatPayManager(context);
        }
        return manager;
    }

    private WeChatPayManager(Context context) {
        mContext = context.getApplicationContext();
        mWXApi = WeChatApiManager.getApi(mContext);
    }




    /**
     * 回调
     */
    public static void callBack(BaseResp baseResp) {
        // With no callback set, the response is dropped.
        if (myCallBack != null) {
            myCallBack.callBack(baseResp);
        }
    }

    public static void setCallBack(WeChatCallBack callBack) {
        myCallBack = callBack;
    }

    public void weChatPay() {
        PayReq request = new PayReq();
        request.appId = "";
        request.partnerId = "";
        request.prepayId = "";
        request.nonceStr = "";
        request.timeStamp = "";

        //商家根据财付通文档填写的数据和签名
        request.packageValue = "";

        request.sign = "";
        request.extData = "app data"; // optional

        // When WeChat is not installed, only a toast is shown and no request is sent.
        if (!AppInstallUtils.isWeChatInstalled(mContext)) {
            Toast.makeText(mContext, "手机未安装微信...", Toast.LENGTH_SHORT).show();
            return;
        }

        //注册支付 APP_ID
        boolean isRegAppSuccess = mWXApi.registerApp(request.appId);
        if (isRegAppSuccess) {
            mWXApi.sendReq(request);
        } else {
            Toast.makeText(mContext, "支付失败", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 微信小程序支付
     *
     * @param map       订单信息
     * @param context
     * @param baseResp  结果回调
     */
    public void weChatPay_SmallProgram(HashMap<String, String> map, Context context, WeChatCallBack2 baseResp) {
        String SPU_NAME = map.get("SPU_NAME");
        String SOURCE = map.get("SOURCE");
        String ORDER_NO = map.get("ORDER_NO");
        String ORDER_ID = map.get("ORDER_ID");
        String PAY_TYPE = map.get("PAY_TYPE");
        String PAY_AMOUNT = map.get("PAY_AMOUNT");
        String SKU_NAME = map.get("SKU_NAME");
        String USER_ID = map.get("USER_ID");
        String USER_MOBILE = map.get("USER_MOBILE");
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = "YOUR_MINI_PROGRAM_ID"; // 填小程序原始id
        // The order fields are joined as query parameters in a fixed order; a key absent from the
        // map appears as the text null, e.g. a map without SOURCE gives SOURCE=null.
        req.path = "pages/paystatus/app-order-confirmation?SOURCE=" + SOURCE + "&SPU_NAME=" + SPU_NAME + "&ORDER_NO=" + ORDER_NO
                + "&ORDER_ID=" + ORDER_ID + "&PAY_TYPE=" + PAY_TYPE + "&PAY_AMOUNT=" + PAY_AMOUNT + "&SKU_NAME=" + SKU_NAME + "&USER_ID=" + USER_ID + "&USER_MOBILE=" + USER_MOBILE ;// 拉起小程序页面的可带参路径，不填默认拉起小程序首页
        req.miniprogramType = 0;// 可选打开 开发版，体验版和正式版

        // The missing-app case is reported to the caller through unInstall as well as by the
        // toast.
        if (!AppInstallUtils.isWeChatInstalled(mContext)) {
            baseResp.unInstall();
            Toast.makeText(mContext, "手机未安装微信...", Toast.LENGTH_SHORT).show();
            return;
        }

        //注册支付 APP_ID
        boolean isRegAppSuccess = mWXApi.registerApp(WeChatApiManager.getAppId());
        if (isRegAppSuccess) {
            mWXApi.sendReq(req);
            // The callback clears itself on its first use, so each call handles only one response.
            // errCode 0 is reported as success and any other code as failure, with the full
            // response passed along.
            setCallBack(baseResp1 -> {
                setCallBack(null);
                if (baseResp1.errCode == 0) {
                    baseResp.result(true, baseResp1);
                } else {
                    baseResp.result(false, baseResp1);
                }
            });
        } else {
            // registerAppFail tells the caller that registration failed and no request was sent.
            baseResp.registerAppFail();
        }
    }
}
