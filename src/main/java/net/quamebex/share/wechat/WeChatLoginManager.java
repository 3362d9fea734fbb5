/*
 * Starts WeChat authorization login and reports the result to an OnLoginListener. weChatLogin
 * sends a SendAuth request through the shared IWXAPI, then registers a receiver for the
 * WECHAT_LOGIN_BROADCAST action. The receiver passes the broadcast's success and msg extras to the
 * listener and unregisters itself, so each registration delivers one result. The listener must be
 * set before the broadcast arrives, or the result is dropped.
 */
package net.quamebex.share.wechat;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import net.quamebex.share.myinterface.OnLoginListener;
import net.quamebex.share.utils.AppInstallUtils;

public class WeChatLoginManager {

    private Context mContext;
    private IWXAPI mWXApi;
    private OnLoginListener listener;
    private static WeChatLoginManager manager;

    private boolean isRegistered = false;

    public static WeChatLoginManager getInstance(Context context) {
        if (manager == null) {
            manager = new WeChatLoginManager(context);
        }
        return manager;
    }

    private WeChatLoginManager(Context context) {
        // The application context is kept so the singleton holds no activity and the receiver
        // lives on a context that outlives the caller.
        mContext = context.getApplicationContext();
        mWXApi = WeChatApiManager.getApi(mContext);
    }

    /**
     * 第一步：获取Code
     */
    public void weChatLogin() {
        boolean isInstall = AppInstallUtils.isWeChatInstalled(mContext);
        if (!isInstall) {
            Toast.makeText(mContext, "手机未安装微信...", Toast.LENGTH_SHORT).show();
            // Clearing the singleton makes the next getInstance build a fresh manager; no request
            // is sent and no receiver is registered.
            manager = null;
            return;
        }
        //发送授信登录请求
        SendAuth.Req req = new SendAuth.Req();
        //授信范围
        req.scope = "snsapi_userinfo";
        //保留信息
        req.state = "diandi_wx_login";
        mWXApi.sendReq(req);
        //监听
        registerBroadcast();
    }

    public void setOnLoginListener(OnLoginListener listener) {
        this.listener = listener;
    }

    private void registerBroadcast() {
        // The flag stops a second registration of the same receiver when weChatLogin is called
        // again before a result arrives.
        if (isRegistered) {
            return;
        }
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("WECHAT_LOGIN_BROADCAST");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            mContext.registerReceiver(broadcastReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            // 低于 Android 13 时以本应用的权限注册，其他应用发的广播收不到
            ContextCompat.registerReceiver(mContext, broadcastReceiver, intentFilter, ContextCompat.RECEIVER_NOT_EXPORTED);
        }
        isRegistered = true;
    }

    private void unRegisterBroadcast() {
        if (isRegistered) {
            mContext.unregisterReceiver(broadcastReceiver);
            isRegistered = false;
        }
    }

    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (listener != null) {
                boolean result = intent.getBooleanExtra("success", false);
                String msg = intent.getStringExtra("msg");
                // A missing success extra is read as false, so an incomplete broadcast reports a
                // failed login.
                listener.onLogin(result ,"", msg);
            }
            // Unregistering runs even without a listener, which keeps isRegistered in step with
            // the receiver's real state for the next login.
            unRegisterBroadcast();
        }
    };
}
