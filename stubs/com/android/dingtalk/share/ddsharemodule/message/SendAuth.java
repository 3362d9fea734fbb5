// Stand-in for the DingTalk share SDK com.android.dingtalk.share.ddsharemodule (not served): only
// the members the project calls, written from its callers.
package com.android.dingtalk.share.ddsharemodule.message;

import android.os.Bundle;

/** login with DingTalk: the request and the answer carrying the auth code */
public final class SendAuth {
    public static final int TYPE = 100;

    private SendAuth() {
    }

    public static class Req extends BaseReq {
        public String scope;
        public String state;

        @Override
        public int getType() {
            return TYPE;
        }

        @Override
        public void toBundle(Bundle bundle) {
            super.toBundle(bundle);
            bundle.putString("_dd_auth_scope", scope);
            bundle.putString("_dd_auth_state", state);
        }
    }

    public static class Resp extends BaseResp {
        public String code;
        public String state;

        @Override
        public int getType() {
            return TYPE;
        }

        @Override
        public void fromBundle(Bundle bundle) {
            super.fromBundle(bundle);
            code = bundle.getString("_dd_auth_code");
            state = bundle.getString("_dd_auth_state");
        }
    }
}
