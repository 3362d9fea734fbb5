// Stand-in for the DingTalk share SDK com.android.dingtalk.share.ddsharemodule (not served): only
// the members the project calls, written from its callers.
package com.android.dingtalk.share.ddsharemodule;

import android.content.Intent;

import com.android.dingtalk.share.ddsharemodule.message.BaseReq;

public interface IDDShareApi {
    boolean registerApp(String appId);

    void unregisterApp();

    boolean isDDAppInstalled();

    boolean sendReq(BaseReq req);

    /** reads DingTalk's answer out of the intent it started us with */
    boolean handleIntent(Intent intent, IDDAPIEventHandler handler);
}
