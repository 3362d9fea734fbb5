/*
 * Initialises the SDK and offers logout. Initialisation stores the application context, the result
 * listener and the caller code in static state. After a one-second pause on a worker thread, it
 * checks the app's package name against the package_name array. If the name is listed, it asks the
 * server whether the caller code is valid. A rejection clears MZTConstant.invokecallerCode, which
 * later requests send as their caller code. Logout posts a logout request and clears the stored
 * user a second later.
 */
package net.quamebex.android.mztapp.activity;

import android.content.Context;
import android.os.Handler;

import java.util.HashMap;

import mzt.com.elvishew.xlog.XLog;

import net.quamebex.android.mztapp.R;
import net.quamebex.android.mztapp.bean.BaseBean;
import net.quamebex.android.mztapp.bean.MZTUserInfo;
import net.quamebex.android.mztapp.constant.MZTConstant;
import net.quamebex.android.mztapp.okhttp.MZTOkHttp;
import net.quamebex.android.mztapp.utils.JsonUtils;
import net.quamebex.android.mztapp.utils.OkHttpUtils;
import net.quamebex.android.mztapp.utils.SystemUtils;
import net.quamebex.android.mztapp.utils.UserInfoUtils;

public class MZTAuthorizeSDK {

    /**
     * Holds the application context rather than the caller's, so the static field does not keep an
     * Activity alive.
     */
    private static Context applicationContext;
    private static OnInvokecallerCodeResult codeResult;

    public static void initMZTAuthorizeSDK(Context context, final String invokecallerCode, OnInvokecallerCodeResult result) {
        applicationContext = context.getApplicationContext();
        codeResult = result;
        // Both fields start with the given code; only invokecallerCode is blanked on rejection, so
        // the check itself reads the Temp copy.
        MZTConstant.invokecallerCode = invokecallerCode;
        MZTConstant.invokecallerCodeTemp = invokecallerCode;
        OkHttpUtils.initOkHttp(applicationContext);
        new Thread(){
            @Override
            public void run() {
                super.run();
                try {
                    sleep(1000);
                    String applicationId = SystemUtils.getPackageName();
                    boolean isPackageName = false;
                    String[] array = applicationContext.getResources().getStringArray(R.array.package_name);
                    for (int i = 0; i < array.length; i++) {
                        // An unlisted package never reaches the server check, and codeResult is
                        // not called on that path, so the caller gets no result.
                        if (array[i].equals(applicationId)) {
                            isPackageName = true;
                            break;
                        }
                    }
                    if (isPackageName) {
                        checkInvokecallerCode();
                    } else {
                        XLog.e("请联系开放平台方对该应用授权");
                        MZTConstant.invokecallerCode = "";
                    }
                } catch (InterruptedException e) {
                    XLog.e(e.toString());
                }
            }
        }.start();
    }

    /**
     * 检查invokecallercode是否有效
     */
    private static void checkInvokecallerCode() {
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("INVOKESERVICE_CODE", "004");
        hashMap.put("INVOKECALLER_CODE", MZTConstant.invokecallerCodeTemp);
        new MZTOkHttp().postMap(hashMap, new MZTOkHttp.OnPostListener() {
            @Override
            public void onSuccess(String json) {
                // Both the callback and the clearing of the code happen only when a listener was
                // passed; with a null listener the code stays set whatever the server answers.
                if (codeResult != null) {
                    BaseBean baseBean = JsonUtils.toObject(json, BaseBean.class);
                    if (baseBean.isSuccess()) {
                        codeResult.onResult(true, "该授权码有效！");
                    } else {
                        MZTConstant.invokecallerCode = "";
                        codeResult.onResult(false, "该授权码失效！");
                        XLog.e("initMztResultMsg:" + baseBean.getMsg());
                    }
                }
            }

            @Override
            public void onFailure(String error_msg) {
                if (codeResult != null) {
                    MZTConstant.invokecallerCode = "";
                    codeResult.onResult(false, error_msg);
                    XLog.e("initMztResultMsg:" + error_msg);
                }
            }
        });
    }

    /**
     * 获取applicationContext
     */
    public static Context getApplicationContext() {
        return applicationContext;
    }

    /**
     * 退出登录
     */
    public void exitMZTSdk(Context context, OnExitResultListener onExitResultListener) {
        loginOut(context);
        doLoginOut(context,onExitResultListener);
    }

    /**
     * 退出登录
     */
    private void loginOut(Context context) {
        MZTUserInfo userInfo = UserInfoUtils.getUserInfo(context);
        if (userInfo != null) {
            HashMap<String, Object> hashMap = new HashMap<>();
            hashMap.put("INVOKESERVICE_CODE", "172");
            hashMap.put("INVOKECALLER_CODE", MZTConstant.invokecallerCode);
            hashMap.put("USER_ID", userInfo.getUSER_ID());
            hashMap.put("USER_TOKEN", userInfo.getUSER_TOKEN());
            // Fire-and-forget: with no listener, the server's answer to the logout is not
            // observed.
            new MZTOkHttp().postMap(hashMap, null);
        }
    }

    /**
     * 退出登录
     */
    private void doLoginOut(final Context context, final OnExitResultListener onExitResultListener) {
        // new Handler() binds to the calling thread's Looper, so this must be called from a thread
        // that has one, such as the main thread. After the stored user is cleared, the listener is
        // always told true.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                UserInfoUtils.clearUserInfo(context);
                if (onExitResultListener != null) {
                    onExitResultListener.onExitResult(true);
                }
            }
        }, 1000);
    }

    public interface OnInvokecallerCodeResult {
        void onResult(boolean status, String msg);
    }

    public interface OnExitResultListener {
        void onExitResult(boolean status);
    }
}
