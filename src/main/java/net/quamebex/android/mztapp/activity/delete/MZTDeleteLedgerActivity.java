/*
 * Closes the user's account. The mobile field is filled from stored user info. The user requests
 * an SMS code (service "012", MSG_TYPE "3"), which starts a 60-second countdown on the send
 * button. The user then enters the code, plus the login password when type is 1. After a
 * confirmation dialog, service "092" is called with the user id, token, code and, for type 1, the
 * AES-encrypted password. On success the stored user info is cleared, RESULT_OK is set and the
 * screen closes.
 */
package net.quamebex.android.mztapp.activity.delete;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.HashMap;

import net.quamebex.android.mztapp.R;
import net.quamebex.android.mztapp.activity.MZTBaseActivity;
import net.quamebex.android.mztapp.bean.BaseBean;
import net.quamebex.android.mztapp.bean.MZTUserInfo;
import net.quamebex.android.mztapp.constant.MZTConstant;
import net.quamebex.android.mztapp.dialog.MZTAlertDialog;
import net.quamebex.android.mztapp.myinterface.OnMZTTimerListener;
import net.quamebex.android.mztapp.mythread.TimerThread;
import net.quamebex.android.mztapp.okhttp.MZTOkHttp;
import net.quamebex.android.mztapp.utils.CardUtils;
import net.quamebex.android.mztapp.utils.DialogUtils;
import net.quamebex.android.mztapp.utils.JsonUtils;
import net.quamebex.android.mztapp.utils.PlatStringUtil;
import net.quamebex.android.mztapp.utils.ToastUtils;
import net.quamebex.android.mztapp.utils.UserInfoUtils;

/**
 * <p> 注销账户
 */
public class MZTDeleteLedgerActivity extends MZTBaseActivity {
    EditText etVerifyCode;
    TextView tvVerify;
    TextView etMobile;/* 手机*/
    EditText etPassword;/* 登录密码*/
    LinearLayout llLoginPassword;
    /**
     * Read from the "type" intent extra, which defaults to 1, so the password is required unless a
     * caller passes another value.
     */
    private int type = 1; // 为 1 时需输入登录密码
    private MZTUserInfo userInfo;
    /**
     * Countdown shared between the SMS request, which starts it, and onDestroy, which interrupts
     * it.
     */
    private TimerThread thread;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // 设置窗口标志为 FLAG_SECURE
        Window window = getWindow();
        // FLAG_SECURE keeps the window out of screenshots and non-secure displays. It is added
        // before super.onCreate so it is in place before any content is shown.
        window.addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.mzt_activity_delete_ledger;
    }

    @Override
    protected void initData() {
        userInfo = UserInfoUtils.getUserInfo(this);
        type = getIntent().getIntExtra("type", 1);

        // 倒计时器
        thread = new TimerThread();
        // A carry above 0 shows the remaining seconds and disables the button, e.g. carry 42 gives
        // "倒计时42s". A carry of 0 or below restores the "获取验证码" label and re-enables it.
        thread.setOnTimerListener(new OnMZTTimerListener() {
            @Override
            public void onCarry(int carry) {
                if (carry > 0) {
                    tvVerify.setText("倒计时" + carry + "s");
                    tvVerify.setTextColor(getResources().getColor(R.color.mzt_login_text_gray_color));
                    tvVerify.setEnabled(false);
                } else {
                    tvVerify.setText("获取验证码");
                    tvVerify.setTextColor(getResources().getColor(R.color.mzt_login_text_blue_color));
                    tvVerify.setEnabled(true);
                }
            }
        });

    }

    @Override
    protected void initView() {
        // initView relies on userInfo and type having been set by initData. The mobile field is
        // locked, so the SMS request always uses the stored number.
        if (userInfo != null) {
            etMobile.setEnabled(false);
            etMobile.setText(getString(userInfo.getUSER_MOBILE()));
        }
        if (type == 1) {
            llLoginPassword.setVisibility(View.VISIBLE);
        } else {
            llLoginPassword.setVisibility(View.GONE);
        }
    }

    public void onClick(View view) {
        int viewId = view.getId();
        if (viewId == R.id.tv_verify) {
            getVerifyCode();
        } else if (viewId == R.id.tv_do_delete) {
            operateNext();
        }
    }

    /**
     * 获取验证码
     */
    private void getVerifyCode() {
        // Empty only when no stored user info filled the field.
        final String mobile = etMobile.getText().toString().trim();

        if (TextUtils.isEmpty(mobile)) {
            ToastUtils.showBad(this, "请输入您的手机号码");
            return;
        }

        HashMap<String, Object> params = new HashMap<>();
        params.put("INVOKESERVICE_CODE", "012");
        params.put("INVOKECALLER_CODE", MZTConstant.invokecallerCode);
        params.put("USER_MOBILE", mobile);
        params.put("MSG_TYPE", "3");

        showLoadingDialog("获取中");
        new MZTOkHttp().postMap(params, new MZTOkHttp.OnPostListener() {
            @Override
            public void onFailure(String errMsg) {
                hideLoadingDialog();
                ToastUtils.showBad(MZTDeleteLedgerActivity.this, getString(errMsg));
            }

            @Override
            public void onSuccess(String data) {
                hideLoadingDialog();
                BaseBean baseBean = (BaseBean) JsonUtils.toObject(data, BaseBean.class);
                if (baseBean.isSuccess()) {
                    ToastUtils.showOk(MZTDeleteLedgerActivity.this, "短信验证码已发送至尾号为" +
                            CardUtils.getLast4(mobile) + "，请注意查收");
                    // The countdown starts only after the server accepts the SMS request, so a
                    // failed request leaves the button usable.
                    thread.setCountdown(60);
                    thread.start();
                } else {
                    DialogUtils.showTipDialog(MZTDeleteLedgerActivity.this, baseBean.getMsg());
                }
            }
        });
    }

    /**
     * 请求下一步
     */
    private void operateNext() {
        // Fields are checked in order (password when required, then the SMS code), and only the
        // first missing one is reported.
        if (type == 1) {
            if (TextUtils.isEmpty(etPassword.getText().toString().trim())) {
                ToastUtils.showBad(this, "请输入登录密码");
                return;
            }
        }
        if (TextUtils.isEmpty(etVerifyCode.getText().toString().trim())) {
            ToastUtils.showBad(this, "请输入短信验证码");
            return;
        }
        // postDelete runs only from the OK button; "暂不注销" passes no listener and just dismisses
        // the dialog.
        new MZTAlertDialog(MZTDeleteLedgerActivity.this).setTitle("提示").setMessage("注销后您的账户信息、认证信息、服务使用等内容将清空，确认要注销吗？")
                .setCancel("暂不注销", null)
                .setOk("确定", new MZTAlertDialog.OnButtonClickListener() {
                    @Override
                    public void onClick() {
                        postDelete();
                    }
                }).show();
    }

    /**
     * 请求销户
     */
    private void postDelete() {
        String verifyCode = etVerifyCode.getText().toString().trim();

        HashMap<String, Object> params = new HashMap<>();
        params.put("INVOKESERVICE_CODE", "092");
        params.put("INVOKECALLER_CODE", MZTConstant.invokecallerCode);
        // Id and token come from the userInfo snapshot loaded in initData, not re-read from
        // storage.
        params.put("USER_ID", userInfo.getUSER_ID());
        params.put("USER_TOKEN", userInfo.getUSER_TOKEN());
        params.put("USER_SMSVALIDCODE", verifyCode);
        // The password is trimmed before encryption, so leading and trailing spaces are never
        // sent.
        if (type == 1) {
            // 登录密码随注销请求发给服务核验
            params.put("USER_PASS", PlatStringUtil.getAesEncrypt(etPassword.getText().toString().trim()));
        }
        showLoadingDialog("注销中");
        new MZTOkHttp().postMap(params, new MZTOkHttp.OnPostListener() {
            @Override
            public void onFailure(String errMsg) {
                hideLoadingDialog();
                ToastUtils.showBad(MZTDeleteLedgerActivity.this, getString(errMsg));
            }

            @Override
            public void onSuccess(String data) {
                hideLoadingDialog();
                BaseBean baseBean = (BaseBean) JsonUtils.toObject(data, BaseBean.class);
                if (baseBean.isSuccess()) {
                    doDeleteAction();
                } else {
                    ToastUtils.showBad(MZTDeleteLedgerActivity.this, getString(baseBean.getMsg()));
                }
            }
        });
    }

    /**
     * 注销后操作
     */
    private void doDeleteAction() {
        ToastUtils.showOk(MZTDeleteLedgerActivity.this, "注销账户成功！");

        // Stored user info is cleared before RESULT_OK is set and the screen closes, so the caller
        // that receives the result finds no logged-in user.
        UserInfoUtils.clearUserInfo(this);
        // 设置 Activity 结果
        setResult(RESULT_OK);

        // 关闭当前 Activity
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Interrupts the countdown thread once the screen is destroyed.
        thread.interrupt();
    }

    @Override
    protected String getTitleName() {
        return "账户注销";
    }
}
