// Stand-in for the DingTalk share SDK com.android.dingtalk.share.ddsharemodule (not served): only
// the members the project calls, written from its callers.
// The api talks to the DingTalk app (package com.alibaba.android.rimet) through intents.
package com.android.dingtalk.share.ddsharemodule;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.android.dingtalk.share.ddsharemodule.message.BaseReq;
import com.android.dingtalk.share.ddsharemodule.message.SendAuth;

public final class DDShareApiFactory {
    static final String DD_PACKAGE = "com.alibaba.android.rimet";

    private DDShareApiFactory() {
    }

    public static IDDShareApi createDDShareApi(final Context context, final String appId, boolean checkSignature) {
        final Context app = context.getApplicationContext();
        return new IDDShareApi() {
            private String registered;

            @Override
            public boolean registerApp(String id) {
                registered = id;
                return id != null && !id.isEmpty();
            }

            @Override
            public void unregisterApp() {
                registered = null;
            }

            @Override
            public boolean isDDAppInstalled() {
                try {
                    app.getPackageManager().getPackageInfo(DD_PACKAGE, 0);
                    return true;
                } catch (PackageManager.NameNotFoundException e) {
                    return false;
                }
            }

            @Override
            public boolean sendReq(BaseReq req) {
                if (registered == null || !isDDAppInstalled()) {
                    return false;
                }
                Bundle bundle = new Bundle();
                req.toBundle(bundle);
                Intent intent = new Intent("com.alibaba.android.rimet.share").setPackage(DD_PACKAGE)
                        .putExtras(bundle).putExtra("_dd_app_id", registered)
                        .putExtra("_dd_caller_package", app.getPackageName())
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                try {
                    app.startActivity(intent);
                    return true;
                } catch (RuntimeException e) {
                    return false;
                }
            }

            @Override
            public boolean handleIntent(Intent intent, IDDAPIEventHandler handler) {
                Bundle extras = intent == null ? null : intent.getExtras();
                if (extras == null || !extras.containsKey("_dd_command_type")) {
                    return false;
                }
                if (extras.getInt("_dd_command_type") == SendAuth.TYPE) {
                    SendAuth.Resp resp = new SendAuth.Resp();
                    resp.fromBundle(extras);
                    handler.onResp(resp);
                    return true;
                }
                return false;
            }
        };
    }
}
