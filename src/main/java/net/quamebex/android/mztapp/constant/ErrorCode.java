/*
 * Checks a server JSON reply for session failures and tells the caller whether to go on. The reply
 * is parsed into BaseBean. Code "-1" offers a new login in a dialog, and code "-2" shows the
 * server message and opens login directly. In both cases stored user info for the current activity
 * is cleared, and the method returns false.
 */
package net.quamebex.android.mztapp.constant;

import android.app.Activity;
import android.content.Intent;

import net.quamebex.android.mztapp.activity.MZTLoginActivity;
import net.quamebex.android.mztapp.bean.BaseBean;
import net.quamebex.android.mztapp.dialog.MZTAlertDialog;
import net.quamebex.android.mztapp.utils.ActivityUtils;
import net.quamebex.android.mztapp.utils.JsonUtils;
import net.quamebex.android.mztapp.utils.LoadingUtils;
import net.quamebex.android.mztapp.utils.StartMZTActivity;
import net.quamebex.android.mztapp.utils.ToastUtils;
import net.quamebex.android.mztapp.utils.UserInfoUtils;

/**
 * 错误码工具
 */
public class ErrorCode {

    // 登录过期
    private static final String HY_TOKEN_OVER = "-1";

    // 令牌错误
    private static final String HY_TOKEN_ERROR = "-2";

    // 身份证已被绑定
    public static final String HY_SFZ_USED = "10";

    /**
     * 判断异常Code是否继续执行
     *
     * @param json 返回数据
     * @return 是否继续操作
     */
    public static boolean canOperateContinue(String json) {
        BaseBean baseBean = (BaseBean) JsonUtils.toObject(json, BaseBean.class);

        if (HY_TOKEN_OVER.equals(baseBean.getCode())) {
            // The loading indicator is hidden first so it is not left showing once the request
            // stops here.
            LoadingUtils.hideProgress();

            final Activity activity = ActivityUtils.getCurrentActivity();
            // Only when user info is still stored is it cleared and the dialog shown; otherwise
            // the method just returns false.
            if (null != UserInfoUtils.getUserInfo(activity)) {
                UserInfoUtils.clearUserInfo(activity);
                MZTAlertDialog alertDialog = new MZTAlertDialog(activity);
                // setOutCancel(false) leaves Back and outside touches inactive, so the user must
                // pick one of the two buttons.
                alertDialog.setTitle("提示").setMessage("您的登录状态已过期，为确保您的服务体验，请重新登录").setOk("重新登录", new MZTAlertDialog.OnButtonClickListener() {
                    @Override
                    public void onClick() {
                        // 跳转登录
                        Intent intent = new Intent(activity, MZTLoginActivity.class);
                        StartMZTActivity.start(activity, intent, MZTLoginActivity.LOGIN_REQUEST_CODE);
                    }
                }).setCancel("取消", new MZTAlertDialog.OnButtonClickListener() {
                    @Override
                    public void onClick() {
                        Intent intent = new Intent(CommonValues.BROADCASE_RECEIVER_ACTION);

                        // Cancel broadcasts the shared action with loginCancel set to true, so
                        // registered receivers learn that the user declined to log in again.
                        intent.putExtra("loginCancel", true);

                        // 发送动作
                        activity.sendBroadcast(intent);
                    }
                }).setOutCancel(false);
                alertDialog.show();
            }
            // Returns false whether or not the dialog was shown, so the caller stops in both
            // cases.
            return false;
        } else {
            if (HY_TOKEN_ERROR.equals(baseBean.getCode())) {
                LoadingUtils.hideProgress();

                Activity activity = ActivityUtils.getCurrentActivity();
                if (null != UserInfoUtils.getUserInfo(activity)) {
                    // getString turns a null msg into an empty string before the toast shows it.
                    ToastUtils.showBad(activity, getString(baseBean.getMsg()));
                    UserInfoUtils.clearUserInfo(activity);
                    // 跳转登录
                    Intent intent = new Intent(activity, MZTLoginActivity.class);
                    StartMZTActivity.start(activity, intent, MZTLoginActivity.LOGIN_REQUEST_CODE);
                }
                return false;
            }
            // Any other code, including HY_SFZ_USED, returns true and is left to the caller.
            return true;
        }
    }

    /**
     * 处理字符串
     *
     * @param text 字符串
     * @return 处理后的字符串
     */
    private static String getString(String text) {
        // Null becomes an empty string; any other string, even a blank one, is returned as is.
        if (null == text) {
            return "";
        }
        return text;
    }
}
