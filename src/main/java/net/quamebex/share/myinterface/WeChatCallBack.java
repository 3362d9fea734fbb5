/*
 * Callback that receives a WeChat SDK response object when an operation finishes.
 */
package net.quamebex.share.myinterface;

import com.tencent.mm.opensdk.modelbase.BaseResp;

public interface WeChatCallBack {

    void callBack(BaseResp resp);
}
