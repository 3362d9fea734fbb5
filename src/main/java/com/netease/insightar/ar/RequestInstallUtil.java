/*
 * Opens HuaweiInstallDialogActivity; FLAG_ACTIVITY_NEW_TASK lets startActivity work when the given
 * context is not an Activity, such as the application context.
 */
package com.netease.insightar.ar;

import android.content.Context;
import android.content.Intent;

import com.netease.insightar.HuaweiInstallDialogActivity;

public class RequestInstallUtil {

    public static void showHuaweiInstallDialog(Context context) {
        Intent intent = new Intent(context, HuaweiInstallDialogActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
