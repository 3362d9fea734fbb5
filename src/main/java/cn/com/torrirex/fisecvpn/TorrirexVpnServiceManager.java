/*
 * Keeps one process-wide binding to TorrirexVpnService and hands out its AIDL interface.
 * getUniService saves the context and callback in static fields and starts the service if
 * GlobalData says it is not running. When there is no live binder, it binds through a new
 * VpnServiceConnection, then polls for up to about 3 seconds while onServiceConnected fills the
 * binder in and registers the callback. unbind unregisters that callback and unbinds using
 * bindContext, and getVpnService needs an earlier bind.
 */
package cn.com.torrirex.fisecvpn;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import java.util.Objects;

/**
 * 唯一 服务加载器
 * 保证与服务是一一绑定的
 */
public class TorrirexVpnServiceManager {

    // vpnService连接
    private static VpnServiceConnection serviceConnection = null;

    // 唯一的callback
    private static FisecvpnCallback vpnCallback = null;
    //唯一的context
    private static Context context = null;
    // 当前绑定所用的context
    private static Context bindContext = null;

    /**
     * 获取唯一的vpnService。只有service启动之后，才能调用这个方法。
     */
    public static TorrirexVpnAidl getVpnService() {

        // Throws NullPointerException with this message before the first bind; once bound, the
        // result can still be null until onServiceConnected runs or after a disconnect.
        Objects.requireNonNull(serviceConnection, "torrirexVpnService is not binded");

        return serviceConnection.getVpnService();
    }

    public static VpnServiceConnection getServiceConnection() {
        return serviceConnection;
    }

    /**
     * 仅此接口可以获得唯一的service
     */
    public static class UniServiceLoader {

        /**
         * Every call replaces the shared context and callback; unbind uses the context that made
         * the current binding. Blocks the caller while polling for the binder and returns null
         * if it does not arrive in time.
         */
        public static TorrirexVpnAidl getUniService(Context tempContext, FisecvpnCallback tempCallback) {

            context = tempContext;
            vpnCallback = tempCallback;

            // Only logs; whether the context is an Activity does not change the flow.
            if (context instanceof Activity) {
                Log.i("vpnAIDLBinder", "getUniService: isActivity!! " + context.getClass().getName());
            } else {
                Log.i("vpnAIDLBinder", "getUniService: notActivity:" + context.getClass().getName());
            }

            // 如果服务还未启动
            if (GlobalData.getVpnRunning() ==false) {
                Log.i("vpnAIDLBinder", "onCreate: TorrirexVpnService is not running  ");

                VpnServiceLauncher.start(context, TorrirexVpnService.class);
            }

            // serviceConnection为空，或者vpnService不存在的时候，重新绑定
            if (serviceConnection == null || serviceConnection.getVpnService() == null) {
                Log.i("vpnAIDLBinder", "getUniService: bindService");
                if (serviceConnection != null) {
                    // The old connection is unbound first, through the context that made it, so
                    // its binding and registered callback are released before the static field is
                    // replaced.
                    unbind();
                }
                serviceConnection = new VpnServiceConnection(vpnCallback);
                // Stored separately because unbindService must be called on the binding context,
                // while a later getUniService call may overwrite context.
                bindContext = context;
                Intent vpnService = new Intent(context, TorrirexVpnService.class);
                // Flag 1 is Context.BIND_AUTO_CREATE.
                context.bindService(vpnService, serviceConnection, 1);
            }

            // 此处等待serviceConnection的返回，然后再继续。
            int time = 0;
            // 最多等待3秒
            while (serviceConnection.getVpnService() == null && time < 300) {
                try {
                    // 休眠10毫秒
                    Thread.sleep(10);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                time++;
            }
            Log.i("vpnAIDLBinder", "getUniService: 返回服务");
            // Returns null if the binder did not arrive within the wait.
            return serviceConnection.getVpnService();
        }
    }

    /**
     * Clears the static connection so the next getUniService binds again; if unregistering or
     * unbinding throws, the exception is printed and the field keeps its old value.
     */
    public static void unbind() {

        try {
            if (serviceConnection != null) {
                serviceConnection.unregisterCallback();
                bindContext.unbindService(serviceConnection);
                serviceConnection = null;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * 用于服务connection的类，只接受唯一的callback。
     */
    public static class VpnServiceConnection implements ServiceConnection {

        /**
         * Volatile because it is written by the connection callbacks and read by the polling loop
         * on the caller's thread.
         */
        private volatile TorrirexVpnAidl vpnService;
        private FisecvpnCallback callback;

        public VpnServiceConnection(FisecvpnCallback callback) {
            this.callback = callback;

        }

        public TorrirexVpnAidl getVpnService() {
            return this.vpnService;
        }

        /**
         * Clears both the callback and the binder, so getVpnService returns null afterwards.
         */
        public void unregisterCallback() {
            try {
                if (vpnService != null) {
                    vpnService.unregisterCallback(callback);
                }
            } catch (RemoteException ex) {
                ex.printStackTrace();
            }
            callback = null;
            vpnService = null;
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            vpnService = TorrirexVpnAidl.Stub.asInterface(service);
            try {
                // The callback is null after unregisterCallback, so registration is skipped then.
                if (callback != null) {
                    vpnService.registerCallback(callback);
                }
            } catch (RemoteException ex) {
                ex.printStackTrace();
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {

            Log.i("vpnAIDLBinder", "onServiceDisconnected: !!!");

            // Only the binder is cleared; the next getUniService sees null and makes a new
            // binding.
            this.vpnService = null;
        }
    }
}
