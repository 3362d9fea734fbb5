/*
 * Runs two account requests for a context: fetching the user's authentication list and checking
 * whether the stored token is still valid. Each request starts as soon as its listener is set
 * through the matching setter. It reads the stored MZTUserInfo, posts a service code with the user
 * id and token through MZTOkHttp, and shows a loading dialog until the reply arrives. It then
 * reports the parsed BaseBean result to the listener.
 */
package net.quamebex.android.mztapp.utils;

import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.quamebex.android.mztapp.activity.MZTLoginActivity;
import net.quamebex.android.mztapp.bean.BaseBean;
import net.quamebex.android.mztapp.bean.MZTUserInfo;
import net.quamebex.android.mztapp.bean.mine.AuthenCode;
import net.quamebex.android.mztapp.constant.MZTConstant;
import net.quamebex.android.mztapp.okhttp.MZTOkHttp;

public class APIUtils {
    private Context context;
    /**
     * Passed to MZTOkHttp.postMap for the token check only. The default true lets
     * ErrorCode.canOperateContinue drop a rejected reply before it reaches this class.
     */
    private boolean goLogin = true;
    private OnCheckTokenStatus onCheckTokenStatus;
    private OnUserAuthentication onUserAuthentication;
    private List<AuthenCode> authenCodes;

    public APIUtils(Context context) {
        this.context = context;
    }

    public void setOnUserAuthentication(OnUserAuthentication onUserAuthentication) {
        this.onUserAuthentication = onUserAuthentication;
        // Setting the listener sends the request at once, and setting it again sends another
        // request.
        getIdentityList();
    }

    public void setOnCheckTokenStatus(OnCheckTokenStatus onCheckTokenStatus) {
        this.onCheckTokenStatus = onCheckTokenStatus;
        checkToken();
    }

    /**
     * Stores goLogin before the check starts, so checkToken uses the new value.
     */
    public void setOnCheckTokenStatus(boolean goLogin, OnCheckTokenStatus onCheckTokenStatus) {
        this.goLogin = goLogin;
        this.onCheckTokenStatus = onCheckTokenStatus;
        checkToken();
    }

    // 获取认证信息
    private void getIdentityList() {
        MZTUserInfo userInfo = UserInfoUtils.getUserInfo(context);
        // Without stored user info, the login activity is started with LOGIN_REQUEST_CODE and
        // onUserAuth is never called.
        if (userInfo == null) {
            StartMZTActivity.start(context, new Intent(context, MZTLoginActivity.class), MZTLoginActivity.LOGIN_REQUEST_CODE);
            return;
        }

        HashMap<String, Object> params = new HashMap<>();
        // Service code 117 selects the authentication list, and the caller code, user id and token
        // go with it.
        params.put("INVOKESERVICE_CODE", "117");
        params.put("INVOKECALLER_CODE", MZTConstant.invokecallerCode);
        params.put("USER_ID", userInfo.getUSER_ID());
        params.put("USER_TOKEN", userInfo.getUSER_TOKEN());

        // The dialog is shown before posting and hidden first in both callbacks, so it closes
        // whether the request fails or succeeds.
        LoadingUtils.showProgress(context, "加载中");
        MZTOkHttp okHttp = new MZTOkHttp();
        okHttp.postMap(params, new MZTOkHttp.OnPostListener() {
            @Override
            public void onFailure(String errorMsg) {
                LoadingUtils.hideProgress();
                if (onUserAuthentication != null) {
                    onUserAuthentication.onUserAuth(null, errorMsg);
                }
            }

            @Override
            public void onSuccess(String content) {
                LoadingUtils.hideProgress();
                // If parsing throws, MZTOkHttp's onResponse catches and logs the exception, so the
                // listener gets no callback; the dialog is already hidden by then.
                BaseBean baseBean = (BaseBean) JsonUtils.toObject(content, BaseBean.class);
                if (baseBean.isSuccess()) {
                    authenCodes = new ArrayList<>();
                    // The list is read from the datas field of the response data and kept in
                    // authenCodes, replacing any earlier result.
                    authenCodes.addAll(JsonUtils.toList(JsonUtils.toString(baseBean.getData(), "datas"), AuthenCode.class));
                    if (onUserAuthentication != null) {
                        onUserAuthentication.onUserAuth(authenCodes, "获取认证数据成功");
                    }
                } else {
                    if (onUserAuthentication != null) {
                        onUserAuthentication.onUserAuth(null, baseBean.getMsg());
                    }
                }
            }
        });
    }

    // 验证Token
    private void checkToken() {
        MZTUserInfo userInfo = UserInfoUtils.getUserInfo(context);
        // Unlike getIdentityList, missing user info is reported as an invalid token instead of
        // opening the login screen.
        if (userInfo == null) {
            if (onCheckTokenStatus != null) {
                onCheckTokenStatus.onStatus(false, "Token失效");
            }
            return;
        }

        HashMap<String, Object> params = new HashMap<>();
        // Service code 004 selects the token check.
        params.put("INVOKESERVICE_CODE", "004");
        params.put("INVOKECALLER_CODE", MZTConstant.invokecallerCode);
        params.put("USER_ID", userInfo.getUSER_ID());
        params.put("USER_TOKEN", userInfo.getUSER_TOKEN());

        LoadingUtils.showProgress(context, "加载中");
        MZTOkHttp okHttp = new MZTOkHttp();
        okHttp.postMap(goLogin, params, new MZTOkHttp.OnPostListener() {
            @Override
            public void onFailure(String errorMsg) {
                LoadingUtils.hideProgress();
                if (onCheckTokenStatus != null) {
                    onCheckTokenStatus.onStatus(false, errorMsg);
                }
            }

            @Override
            public void onSuccess(String content) {
                LoadingUtils.hideProgress();
                BaseBean baseBean = (BaseBean) JsonUtils.toObject(content, BaseBean.class);
                // isValid is true only when isSuccess is set. Request errors and unsuccessful
                // responses both give false with a message.
                if (baseBean.isSuccess()) {
                    if (onCheckTokenStatus != null) {
                        onCheckTokenStatus.onStatus(true, "Token有效");
                    }
                } else {
                    if (onCheckTokenStatus != null) {
                        onCheckTokenStatus.onStatus(false, baseBean.getMsg());
                    }
                }
            }
        });
    }

    public interface OnUserAuthentication {
        void onUserAuth(List<AuthenCode> authenCodes, String msg);
    }

    public interface OnCheckTokenStatus {
        void onStatus(boolean isValid, String msg);
    }
}
