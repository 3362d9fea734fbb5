package com.mivabex.sdk;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

/**
 * "手动授权" in the permission dialog: opens the app's settings page, where the user grants the
 * permission by hand.
 */
class AddLineCallback implements DialogInterface.OnClickListener {
    final MyPermissionManager manager;
    final Context context;

    AddLineCallback(MyPermissionManager manager, Context context) {
        this.manager = manager;
        this.context = context;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.fromParts("package", context.getPackageName(), null));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
