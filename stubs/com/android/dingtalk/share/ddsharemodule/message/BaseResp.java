// Stand-in for the DingTalk share SDK com.android.dingtalk.share.ddsharemodule (not served): only
// the members the project calls, written from its callers.
package com.android.dingtalk.share.ddsharemodule.message;

import android.os.Bundle;

/** DingTalk's answer to a request */
public abstract class BaseResp {
    public interface ErrCode {
        int ERR_OK = 0;
        int ERR_USER_CANCEL = -2;
        int ERR_AUTH_DENIED = -4;
    }

    public int mErrCode;
    public String mErrStr;
    public String mTransaction;

    public abstract int getType();

    public void fromBundle(Bundle bundle) {
        mErrCode = bundle.getInt("_dd_error_code");
        mErrStr = bundle.getString("_dd_error_str");
        mTransaction = bundle.getString("_dd_transaction");
    }
}
