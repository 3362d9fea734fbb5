/*
 * Gates the launch of a caller's screen behind two server checks, first the caller code and then
 * the saved login. start() verifies MZTConstant.invokecallerCodeTemp once and caches it in
 * invokecallerCode. startActivity() then reads the stored user and has the server validate its id
 * and token before launching the intent. A failed login check opens MZTLoginActivity instead.
 * Every launch uses startActivityForResult with the caller's requestCode, so context must be an
 * Activity. Scan login opens ScanLoginActivity only for a decrypted, valid login code and a
 * logged-in user.
 */
package net.quamebex.android.mztapp.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import java.util.HashMap;

import net.quamebex.android.mztapp.activity.MZTLoginActivity;
import net.quamebex.android.mztapp.activity.ScanLoginActivity;
import net.quamebex.android.mztapp.bean.ARCode;
import net.quamebex.android.mztapp.bean.BaseBean;
import net.quamebex.android.mztapp.bean.MZTUserInfo;
import net.quamebex.android.mztapp.constant.MZTConstant;
import net.quamebex.android.mztapp.okhttp.MZTOkHttp;

/**
 * @DESC 启动组件Activity
 */
public class StartMZTActivity {

    /**
     * 界面跳转<br/>
     * 会自动判断调用方传过来的授权码<br/>
     * 如果授权码为空，则会在授权成功后启动界面<br/>
     * 否则检测本地用户信息有效性，并启动界面<br/>
     * 如果检验不通过，则启动登录
     *
     * @param context activity
     * @param intent  intent
     */
    public static void start(Context context, Intent intent, int requestCode) {
        // 如果授权码为空，则检测外部调用方的授权码
        if (TextUtils.isEmpty(MZTConstant.invokecallerCode)) {
            // Once verified, the code stays in MZTConstant.invokecallerCode, so later calls skip
            // this network round trip.
            checkInvokecallerCode(context, intent, requestCode);
        } else {
            // 否则直接启动界面
            startActivity(context, intent, requestCode);
        }
    }

    /**
     * 启动界面
     *
     * @param context act
     * @param intent  intent
     */
    private static void startActivity(Context context, Intent intent, int requestCode) {
        MZTUserInfo userInfo = UserInfoUtils.getUserInfo(context);
        // With no saved user info the call goes straight to login, using the caller's requestCode
        // so the result returns to the same handler.
        if (userInfo == null) {
            ((Activity) context).startActivityForResult(new Intent(context, MZTLoginActivity.class), requestCode);
            return;
        }
        getUserInfoByServe(context, userInfo, intent, requestCode);
    }

    /**
     * 检测调用方传过来的授权码
     * 检测通过后保存该授权码并启动界面
     *
     * @param context context
     * @param intent  intent
     */
    private static void checkInvokecallerCode(final Context context, final Intent intent, final int requestCode) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("INVOKESERVICE_CODE", "004");
        // The request carries the pending code; only a success reply promotes it.
        map.put("INVOKECALLER_CODE", MZTConstant.invokecallerCodeTemp);
        new MZTOkHttp().postMap(map, new MZTOkHttp.OnPostListener() {
            @Override
            public void onFailure(String error) {
                ToastUtils.showBad(context, error);
            }

            @Override
            public void onSuccess(String data) {
                BaseBean baseBean = (BaseBean) JsonUtils.toObject(data, BaseBean.class);
                if (baseBean.isSuccess()) {
                    // The code is promoted before launching so that the request in
                    // getUserInfoByServe sends the verified value.
                    MZTConstant.invokecallerCode = MZTConstant.invokecallerCodeTemp;
                    startActivity(context, intent, requestCode);
                } else {
                    // On rejection nothing is launched and the user only sees the server message.
                    ToastUtils.showBad(context, baseBean.getMsg());
                }
            }
        });
    }

    /**
     * 获取个人信息并检验有效性
     *
     * @param context  context
     * @param userInfo u
     * @param intent   intent
     */
    private static void getUserInfoByServe(final Context context, MZTUserInfo userInfo, final Intent intent, final int requestCode) {
        // The progress dialog is hidden in both callbacks.
        LoadingUtils.showProgress(context, "");
        HashMap<String, Object> map = new HashMap<>();
        map.put("INVOKESERVICE_CODE", "033");
        map.put("INVOKECALLER_CODE", MZTConstant.invokecallerCode);
        map.put("USER_ID", userInfo.getUSER_ID());
        map.put("USER_TOKEN", userInfo.getUSER_TOKEN());
        new MZTOkHttp().postMap(map, new MZTOkHttp.OnPostListener() {
            @Override
            public void onFailure(String error) {
                ToastUtils.showBad(context, error);
                LoadingUtils.hideProgress();
            }

            @Override
            public void onSuccess(String data) {
                LoadingUtils.hideProgress();
                BaseBean baseBean = (BaseBean) JsonUtils.toObject(data, BaseBean.class);
                if (baseBean.isSuccess()) {
                    ((Activity) context).startActivityForResult(intent, requestCode);
                } else {
                    // When the server rejects the saved login, it is wiped (which also broadcasts
                    // a logout) before login is shown again, so the stale token is not kept.
                    UserInfoUtils.clearUserInfo(context);
                    ((Activity) context).startActivityForResult(new Intent(context, MZTLoginActivity.class), requestCode);
                }
            }
        });
    }


    /**
     * app内网页扫码登录
     */
    public static boolean startScanLoginActivity(Activity act, String qrCodeScanResult) {
        // Because && short-circuits, isLogin, which may open the login flow as a side effect, runs
        // only for a valid login code.
        if (isLoginCode(qrCodeScanResult) && isLogin(act)) {
            //若二维码合法且已登录
            Intent intent = new Intent(act, ScanLoginActivity.class);
            intent.putExtra("code", qrCodeScanResult);
            act.startActivity(intent);
            return true;
        } else {
            return false;
        }
    }

    /**
     * 判断二维码是否为web登陆二维码
     */
    private static boolean isLoginCode(String code) {
        String aesDecrypt = AESOperator.aesDecrypt(code);
        // A decrypted result equal to the literal "bad base-64", or one lacking braces, is
        // rejected before any JSON parse.
        if (!"bad base-64".equals(aesDecrypt) && aesDecrypt.contains("{") && aesDecrypt.contains("}")) {
            ARCode aRcode = (ARCode) JsonUtils.toObject(aesDecrypt, ARCode.class);
            // Only DATA_TYPE 1 with a non-empty DATA_VALUE counts as a web login code.
            if (aRcode != null && aRcode.getDATA_TYPE() == 1 && !TextUtils.isEmpty(aRcode.getDATA_VALUE())) {

                return true;
            }
        }
        return false;
    }

    private static boolean isLogin(Activity act) {
        // An empty saved user id means not logged in. Login is then started through start(), so
        // the caller code is checked first, and false keeps the scan screen closed.
        if (TextUtils.isEmpty(UserInfoUtils.getUserId(act))) {
            StartMZTActivity.start(act, new Intent(act, MZTLoginActivity.class), MZTLoginActivity.LOGIN_REQUEST_CODE);
            return false;
        } else {
            return true;
        }
    }
}
