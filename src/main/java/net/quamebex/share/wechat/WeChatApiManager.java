/*
 * Supplies the WeChat app id and one lazily created IWXAPI shared by the login, pay and share
 * managers.
 */
package net.quamebex.share.wechat;

import android.content.Context;

import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WeChatApiManager {
    // IWXAPI 是第三方app和微信通信的openapi接口
    private static IWXAPI api;

    // APP_ID 替换为你的应用从官方网站申请到的合法appID
    public static  String getAppId(){
        return "YOUR_WECHAT_APP_ID";
    }

    //微信开放平台的应用密钥(具体请到https://open.weixin.qq.com/里配置)
    public static String getAppSecret(){
        return "";
    }

    public static IWXAPI getApi(Context context){
        // Only the first call creates and registers the api; later calls reuse it and ignore their
        // context.
        if (api == null){
            api = WXAPIFactory.createWXAPI(context, getAppId(), true);
            // 初始化
            api.registerApp(getAppId());

        }
        return api;
    }
}
