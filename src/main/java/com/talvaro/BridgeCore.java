package com.talvaro;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import java.util.HashMap;
import java.util.Map;

/**
 * Broadcast listeners that the web application registers by name: each received broadcast is sent
 * into the page as a BROADCAST/ACTION event with the listener's name, the action and the data.
 */
public class BridgeCore {
    private static final Map<String, BroadcastReceiver> receivers = new HashMap<>();

    /** Removes every listener. */
    public static synchronized void invoke() {
        for (String name : receivers.keySet().toArray(new String[0])) {
            invoke(name);
        }
    }

    /** Removes the listener of that name. */
    public static synchronized void invoke(String name) {
        BroadcastReceiver receiver = receivers.remove(name);
        Context context = AppContextHolder.getContext();
        if (receiver != null && context != null) {
            context.unregisterReceiver(receiver);
        }
    }

    /** Registers a listener for the actions (and the data scheme, when given) under name. */
    public static synchronized void invoke(final String name, String dataScheme, String[] actions) {
        invoke(name);
        Context context = AppContextHolder.getContext();
        if (context == null) {
            return;
        }
        IntentFilter filter = new IntentFilter();
        for (String action : actions) {
            filter.addAction(action);
        }
        if (dataScheme != null) {
            filter.addDataScheme(dataScheme);
        }
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context ctx, Intent intent) {
                WebViewBridge app = WebViewBridge.getInstance();
                if (app != null) {
                    app.dispatch(EventSource.BROADCAST, WebPlayerEvent.ACTION, name, intent.getAction(),
                            intent.getDataString() != null ? intent.getDataString() : "");
                }
            }
        };
        if (Build.VERSION.SDK_INT >= 33) {
            context.registerReceiver(receiver, filter, Context.RECEIVER_EXPORTED);
        } else {
            context.registerReceiver(receiver, filter);
        }
        receivers.put(name, receiver);
    }
}
