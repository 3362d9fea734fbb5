/*
 * Starts a service, given its class or a ready Intent, picking the start call by API level.
 */
package cn.com.torrirex.fisecvpn;

import android.content.Context;
import android.content.Intent;
import android.os.Build;

/**
 * 启动vpn服务：从API 26起后台启动须用startForegroundService
 */
public class VpnServiceLauncher {

    public static void start(Context context, Class cls) {
        start(context, new Intent(context, cls));
    }

    public static void start(Context context, Intent intent) {
        // A service started this way must call startForeground soon after starting, or the system
        // stops it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.startForegroundService(intent);
        } else {
            context.startService(intent);
        }
    }
}
