/*
 * Callback reporting a WeChat request's outcome, a missing WeChat app, or failed app registration.
 */
package net.quamebex.share.myinterface;

import com.tencent.mm.opensdk.modelbase.BaseResp;

public interface WeChatCallBack2 {

    void result(boolean isSuccess, BaseResp baseResp);

    void unInstall();

    void registerAppFail();
}
