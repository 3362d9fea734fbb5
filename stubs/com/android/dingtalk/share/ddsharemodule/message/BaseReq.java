// Stand-in for the DingTalk share SDK com.android.dingtalk.share.ddsharemodule (not served): only
// the members the project calls, written from its callers.
package com.android.dingtalk.share.ddsharemodule.message;

import android.os.Bundle;

/** a request to DingTalk */
public abstract class BaseReq {
    public String mTransaction;

    public abstract int getType();

    public void toBundle(Bundle bundle) {
        bundle.putInt("_dd_command_type", getType());
        bundle.putString("_dd_transaction", mTransaction);
    }
}
