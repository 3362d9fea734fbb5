/*
 * Runs the SMS-verified account deletion screen. initData loads the stored user and prepares a
 * countdown thread, and initView shows the user's mobile number read-only. The tv_verify button
 * requests an SMS code and starts a 60-second countdown that keeps the button disabled. The
 * tv_next button first checks the picture code and the SMS code on the device; if they pass, the
 * user's auth level picks the path. Level 0 posts the deletion directly, while higher levels
 * verify the SMS code and hand over to a real-name or verify-choice screen, whose RESULT_OK
 * finishes the deletion here. Every success path ends in doDeleteAction, which clears the stored
 * user and returns RESULT_OK.
 */
package net.quamebex.android.mztapp.activity.delete;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager.LayoutParams;
import android.widget.EditText;
import android.widget.TextView;

import java.util.HashMap;

import butterknife.OnClick;

import net.quamebex.android.mztapp.R;
import net.quamebex.android.mztapp.activity.MZTBaseActivity;
import net.quamebex.android.mztapp.activity.verify.MZTRealNameVerifyActivity;
import net.quamebex.android.mztapp.activity.verify.MZTSelectVerifyActivity;
import net.quamebex.android.mztapp.bean.BaseBean;
import net.quamebex.android.mztapp.bean.MZTUserInfo;
import net.quamebex.android.mztapp.constant.MZTConstant;
import net.quamebex.android.mztapp.myinterface.OnMZTTimerListener;
import net.quamebex.android.mztapp.mythread.TimerThread;
import net.quamebex.android.mztapp.okhttp.MZTOkHttp;
import net.quamebex.android.mztapp.utils.CardUtils;
import net.quamebex.android.mztapp.utils.DialogUtils;
import net.quamebex.android.mztapp.utils.JsonUtils;
import net.quamebex.android.mztapp.utils.ToastUtils;
import net.quamebex.android.mztapp.utils.UserInfoUtils;
import net.quamebex.base.myview.VerificationCodeView;

/**
 * 账户注销 校验验证码
 */

public class MZTDeletePersonActivity extends MZTBaseActivity {
    /**
     * Request codes for the two identity screens; onActivityResult treats both the same, so the
     * only requirement is that they differ from each other.
     */
    public static final int REQUEST_REAL_NAME = 1;
    public static final int REQUEST_SELECT_VERIFY = 2;

    /**
     * These views are filled in by the view binding class and set back to null by its unbind.
     */
    TextView etMobile;
    EditText etPicCode;
    VerificationCodeView cvPicCode;
    EditText etVerifyCode;
    TextView tvVerify;

    /**
     * Stored user read once in initData; operateNext and both post methods read its level, id,
     * token and mobile from it.
     */
    private MZTUserInfo userInfo;

    @Override
    protected int getLayoutId() {
        return R.layout.mzt_activity_delete_person;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Marks the window secure before the base class runs, so a screen that shows the phone
        // number and codes is kept out of screenshots and non-secure displays.
        getWindow().addFlags(LayoutParams.FLAG_SECURE);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected String getTitleName() {
        return "账户注销";
    }

    @Override
    protected void initData() {
        userInfo = UserInfoUtils.getUserInfo(this);
        thread = new TimerThread();
        // The listener gets the remaining seconds. Any positive value shows the countdown in gray
        // and disables the button, for example 60 shows 倒计时60s. Zero or less restores the get-code
        // label, the blue color and the enabled state.
        thread.setOnTimerListener(new OnMZTTimerListener() {
            @Override
            public void onCarry(int time) {
                if (time > 0) {
                    tvVerify.setText("倒计时" + time + "s");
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
        // With a stored user the field is locked to the stored number, so getVerifyCode reads the
        // account's own phone; without one the field stays as laid out.
        if (userInfo != null) {
            etMobile.setEnabled(false);
            etMobile.setText(getString(userInfo.getUSER_MOBILE()));
        }
    }

    @OnClick({R.ViewId.tv_verify, R.ViewId.tv_next})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.ViewId.tv_verify:
                getVerifyCode();
                break;
            case R.ViewId.tv_next:
                // A failed check refreshes the picture code, so after each failed attempt the user
                // must read a new image.
                if (isOk()) {
                    operateNext();
                } else {
                    cvPicCode.refreshCode();
                }
                break;
            default:
        }
    }

    private void getVerifyCode() {
        // The number comes from the field rather than from userInfo, so an empty field stops here
        // with a toast before any request is sent.
        final String USER_MOBILE = etMobile.getText().toString().trim();
        if (TextUtils.isEmpty(USER_MOBILE)) {
            ToastUtils.showBad(this, "请输入您的手机号码");
            return;
        }
        HashMap<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("INVOKESERVICE_CODE", "012");
        paramsMap.put("INVOKECALLER_CODE", MZTConstant.invokecallerCode);
        paramsMap.put("USER_MOBILE", USER_MOBILE);
        paramsMap.put("MSG_TYPE", "3");//3、注销账号时获取验证码
        showLoadingDialog("获取中");
        MZTOkHttp mztOkHttp = new MZTOkHttp();
        mztOkHttp.postMap(paramsMap, new MZTOkHttp.OnPostListener() {
            @Override
            public void onFailure(String errMsg) {
                hideLoadingDialog();
                ToastUtils.showBad(MZTDeletePersonActivity.this, getString(errMsg));
            }

            @Override
            public void onSuccess(String result) {
                hideLoadingDialog();
                BaseBean baseBean = JsonUtils.toObject(result, BaseBean.class);
                // Only a success response starts the 60-second countdown; a server rejection shows
                // its message in a dialog and leaves the button enabled.
                if (baseBean.isSuccess()) {
                    ToastUtils.showOk(MZTDeletePersonActivity.this, "短信验证码已发送至尾号为" + CardUtils.getLast4(USER_MOBILE) + "，请注意查收");
                    thread.setCountdown(60);
                    thread.start();
                } else {
                    DialogUtils.showTipDialog(MZTDeletePersonActivity.this, baseBean.getMsg());
                }
            }
        });
    }

    private boolean isOk() {
        // The typed picture code is trimmed and lowercased before an exact match with the view's
        // current code, so 'AB3d ' is compared as 'ab3d'. The picture code is checked first, then
        // the SMS code, and the first failure shows its toast and returns false.
        String code = etPicCode.getText().toString().trim().toLowerCase();
        if (TextUtils.isEmpty(code)) {
            ToastUtils.showBad(this,"请输入图形验证码");
            return false;
        } else if (!code.equals(cvPicCode.getVerificationCode())) {
            ToastUtils.showBad(this,"图形验证码错误");
            return false;
        }
        String verifyCode = etVerifyCode.getText().toString().trim();
        if (TextUtils.isEmpty(verifyCode)) {
            ToastUtils.showBad(this,getResources().getString(R.string.check_message_code));
            return false;
        }
        return true;
    }

    private void operateNext() {
        // Auth level 0 skips the verification step and deletes at once; any other value, including
        // a negative one, goes through postVerify.
        if (userInfo.getUSER_AUTHLEVEL() == 0) {
            postDelete();
        } else {
            postVerify();
        }
    }

    private void postDelete() {
        // Deletes the account with the stored user id and token plus the SMS code. Only a success
        // response reaches doDeleteAction; a failure leaves the user on this screen to try again.
        final String verifyCode = etVerifyCode.getText().toString().trim();
        HashMap<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("INVOKESERVICE_CODE", "092");
        paramsMap.put("INVOKECALLER_CODE", MZTConstant.invokecallerCode);
        paramsMap.put("USER_ID", userInfo.getUSER_ID());
        paramsMap.put("USER_TOKEN", userInfo.getUSER_TOKEN());
        paramsMap.put("USER_SMSVALIDCODE", verifyCode);
        showLoadingDialog("注销中");
        MZTOkHttp mztOkHttp = new MZTOkHttp();
        mztOkHttp.postMap(paramsMap, new MZTOkHttp.OnPostListener() {
            @Override
            public void onFailure(String errMsg) {
                hideLoadingDialog();
                ToastUtils.showBad(MZTDeletePersonActivity.this, getString(errMsg));
            }

            @Override
            public void onSuccess(String result) {
                hideLoadingDialog();
                BaseBean baseBean = JsonUtils.toObject(result, BaseBean.class);
                if (baseBean.isSuccess()) {
                    doDeleteAction();
                } else {
                    ToastUtils.showBad(MZTDeletePersonActivity.this, getString(baseBean.getMsg()));
                }
            }
        });
    }

    private void postVerify() {
        // Checks the SMS code against the stored mobile number. On success, levels below 2 go to
        // the real-name screen and levels 2 and up go to the verify-choice screen, and both get
        // fromType 2 and the entered code.
        final String verifyCode = etVerifyCode.getText().toString().trim();
        showLoadingDialog("验证中");
        HashMap<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("INVOKESERVICE_CODE", "031");
        paramsMap.put("INVOKECALLER_CODE", MZTConstant.invokecallerCode);
        paramsMap.put("USER_MOBILE", userInfo.getUSER_MOBILE());
        paramsMap.put("VALID_CODE", verifyCode);
        MZTOkHttp mztOkHttp = new MZTOkHttp();
        mztOkHttp.postMap(paramsMap, new MZTOkHttp.OnPostListener() {
            @Override
            public void onFailure(String errMsg) {
                hideLoadingDialog();
                ToastUtils.showBad(MZTDeletePersonActivity.this, errMsg);
            }

            @Override
            public void onSuccess(String result) {
                hideLoadingDialog();
                BaseBean baseBean = JsonUtils.toObject(result, BaseBean.class);
                if (baseBean.isSuccess()) {
                    if (userInfo.getUSER_AUTHLEVEL() < 2) {
                        Intent intent = new Intent(MZTDeletePersonActivity.this, MZTRealNameVerifyActivity.class);
                        intent.putExtra("fromType", 2);//从注销进来
                        intent.putExtra("verifyCode", verifyCode);
                        startActivityForResult(intent, REQUEST_REAL_NAME);
                    } else {
                        Intent intent = new Intent(MZTDeletePersonActivity.this, MZTSelectVerifyActivity.class);
                        intent.putExtra("fromType", 2);//从注销进来
                        intent.putExtra("verifyCode", verifyCode);
                        startActivityForResult(intent, REQUEST_SELECT_VERIFY);
                    }
                } else {
                    ToastUtils.showBad(MZTDeletePersonActivity.this, baseBean.getMsg());
                }
            }
        });
    }

    private void doDeleteAction() {
        // This is the single exit for a completed deletion: it clears the locally stored user,
        // returns RESULT_OK to whatever started this screen, then closes it.
        ToastUtils.showOk(this, "注销账户成功！");
        UserInfoUtils.clearUserInfo(this);//清除用户信息
        setResult(RESULT_OK);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // If either identity screen returns RESULT_OK, the deletion is completed here; a cancel or
        // any other result leaves this screen open.
        if ((requestCode == REQUEST_REAL_NAME || requestCode == REQUEST_SELECT_VERIFY) && resultCode == RESULT_OK) {
            doDeleteAction();
        }
    }

    /**
     * Created in initData and started only after a successful code request.
     */
    private TimerThread thread;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Interrupts the countdown thread when the screen is destroyed; the field is non-null here
        // because initData has already run.
        thread.interrupt();
    }
}
