/*
 * Bridges the Flutter method channel "mzt" to the MZT authorization SDK, where onMethodCall picks
 * SDK initialization, a login screen, an initialize-then-login flow or SDK exit by method name and
 * replies through the Flutter Result. Login replies are deferred: the Result is kept in mResult
 * and answered in onActivityResult, which this class receives because onAttachedToActivity
 * registers it as a listener. The engine attachment supplies the Application used for SDK calls.
 * The activity callbacks set and clear the weak activity reference that the login branches
 * dereference, so those branches need an attached activity.
 */
package net.quamebex.mzt;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.embedding.engine.plugins.activity.ActivityAware;
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.common.PluginRegistry;

import java.lang.ref.WeakReference;

import net.quamebex.android.mztapp.activity.MZTAuthorizeSDK;
import net.quamebex.android.mztapp.activity.MZTLoginActivity;
import net.quamebex.android.mztapp.bean.MZTUserInfo;
import net.quamebex.android.mztapp.utils.StartMZTActivity;
import net.quamebex.android.mztapp.utils.UserInfoUtils;

public class MztPlugin implements FlutterPlugin, ActivityAware, MethodChannel.MethodCallHandler, PluginRegistry.ActivityResultListener {
    /**
     * Created in onAttachedToEngine with this object as handler; the handler is removed again on
     * engine detach.
     */
    private MethodChannel channel;
    /**
     * Weak so the plugin does not keep the activity alive; null before attachment and after either
     * detach callback.
     */
    private WeakReference<Activity> mActivity;
    /**
     * Application context from the engine binding, used for SDK init and exit, which do not need
     * an activity.
     */
    private Application mApplication;
    /**
     * Single slot for the pending login reply, written by MZTLogin and MZTInitLogin and taken and
     * cleared by onActivityResult; a second login call before the first returns replaces the
     * stored Result.
     */
    private MethodChannel.Result mResult;


    @Override
    public void onAttachedToEngine(@NonNull FlutterPlugin.FlutterPluginBinding flutterPluginBinding) {
        // The Dart side must use the same channel name "mzt" for calls to arrive here.
        channel = new MethodChannel(flutterPluginBinding.getBinaryMessenger(), "mzt");
        channel.setMethodCallHandler(this);
        mApplication = (Application) flutterPluginBinding.getApplicationContext();
    }


    @Override
    public void onMethodCall(@NonNull MethodCall call, @NonNull MethodChannel.Result result) {
        // Method names are matched exactly; any other name falls through to notImplemented.
        if (call.method.equals("getPlatformVersion")) {
            result.success("Android " + Build.VERSION.RELEASE);
        } else if (call.method.equals("initMZTAuthorizeSDK")) {
            // The reply is sent from the SDK callback, so the Flutter call stays open until
            // initialization reports back.
            MZTAuthorizeSDK.initMZTAuthorizeSDK(mApplication, "YOUR_MZT_APP_ID", new MZTAuthorizeSDK.OnInvokecallerCodeResult() {
                @Override
                public void onResult(boolean b, String s) {
                    //初始化方法的回调结果，false表示失败，true表示成功，错误原因填充在msg中。
                    if (b) {
                        result.success(s);
                        //初始化成功。
                    } else {
                        // Failures use code "-1" and pass the SDK's message as the error details.
                        result.error("-1", "闽政通初始化失败", s);
                        //初始化失败。
                    }
                }
            });
        } else if (call.method.equals("MZTLogin")) {
            // No reply is sent here; the result for this call is kept and sent from
            // onActivityResult when request code 105 returns.
            mResult = result;
            Intent intent = new Intent(mActivity.get(), MZTLoginActivity.class);
            StartMZTActivity.start(mActivity.get(), intent, MZTLoginActivity.LOGIN_REQUEST_CODE);
        } else if (call.method.equals("MZTInitLogin")) {
            // Same initialization as above, but on success it checks for stored user info and
            // skips the login screen when some is found.
            MZTAuthorizeSDK.initMZTAuthorizeSDK(mApplication, "YOUR_MZT_APP_ID", new MZTAuthorizeSDK.OnInvokecallerCodeResult() {
                @Override
                public void onResult(boolean b, String s) {
                    //初始化方法的回调结果，false表示失败，true表示成功，错误原因填充在msg中。
                    if (b) {
                        MZTUserInfo userInfo = UserInfoUtils.getUserInfo(mActivity.get());
                        // No stored user info means no login yet, so the reply is deferred to
                        // onActivityResult exactly as in MZTLogin.
                        if(userInfo==null){
                            mResult = result;
                            Intent intent = new Intent(mActivity.get(), MZTLoginActivity.class);
                            StartMZTActivity.start(mActivity.get(), intent, MZTLoginActivity.LOGIN_REQUEST_CODE);
                        }else{
                            // The user info object is serialized to a JSON string with fastjson.
                            result.success(JSON.toJSONString(userInfo));
                        }
                    } else {
                        result.error("-1", "闽政通初始化失败", s);
                    }
                }
            });
        } else if (call.method.equals("MZTExitSdk")) {
            // Exceptions thrown while creating the SDK object or starting the exit become an error
            // reply; otherwise the callback replies with the boolean it receives, so a false still
            // arrives as success(false).
            try {
                MZTAuthorizeSDK mztAuthorizeSDK = new MZTAuthorizeSDK();
                mztAuthorizeSDK.exitMZTSdk(mApplication, new MZTAuthorizeSDK.OnExitResultListener() {
                    @Override
                    public void onExitResult(boolean b) {
                        Log.d("TAG", "onMethodCall: exitMZTSdk");// success 表示退出登录成功。
                        // 接入方可以在此做一些清理用户信息相关操作。
                        result.success(b);
                    }
                });
            } catch (Exception e) {
                Log.d("TAG", "onMethodCall: exitMZTSdk");// 退出登录失败。
                result.error("-1", "退出登录失败", e.toString());
            }
        } else {
            result.notImplemented();
        }
    }

    @Override
    public void onDetachedFromEngine(@NonNull FlutterPlugin.FlutterPluginBinding binding) {
        // Only the handler is cleared; the channel field keeps its object.
        channel.setMethodCallHandler(null);
    }

    @Override
    public void onAttachedToActivity(ActivityPluginBinding binding) {
        // Registering the result listener is what routes login activity results to
        // onActivityResult.
        mActivity = new WeakReference<Activity>(binding.getActivity());
        binding.addActivityResultListener(this);
    }

    @Override
    public void onDetachedFromActivityForConfigChanges() {
        // Cleared during a configuration change until onReattachedToActivityForConfigChanges
        // supplies the new activity.
        mActivity = null;
    }

    @Override
    public void onReattachedToActivityForConfigChanges(ActivityPluginBinding binding) {
        // Reuses the attach logic so the new activity is stored and the listener is registered on
        // the new binding.
        onAttachedToActivity(binding);
    }

    @Override
    public void onDetachedFromActivity() {
        mActivity = null;
    }

    @Override
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only code 105 with a login started here is handled and consumed, and its call is answered
        // once; any result other than RESULT_OK is answered with an error. Anything else returns
        // false so other listeners can handle it.
        if (requestCode != MZTLoginActivity.LOGIN_REQUEST_CODE || mResult == null) {
            return false;
        }
        // The Result is moved to a local before replying, so a later result with the same code
        // fails the null check above.
        MethodChannel.Result result = mResult;
        mResult = null;
        if (resultCode == Activity.RESULT_OK) {
            try {
                // User info is read back through UserInfoUtils with the current activity; a null
                // return is reported as an error instead of a success.
                MZTUserInfo userInfo = UserInfoUtils.getUserInfo(mActivity.get());
                if (userInfo != null) {
                    String organizationInfo = JSON.toJSONString(userInfo);
                    result.success(organizationInfo);
                } else {
                    result.error("-1", "获取信息失败", "获取信息失败");
                }
            } catch (Exception s) {
                // Exceptions from reading or serializing the user info become an error whose
                // details are the exception text.
                result.error("-1", "获取信息失败", s.toString());
            }
        } else {
            result.error("-1", "登录已取消", "登录已取消");
        }
        return true;
    }
}
