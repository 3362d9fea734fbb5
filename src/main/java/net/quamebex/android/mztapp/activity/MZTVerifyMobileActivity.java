/*
 * Verifies the user's mobile number by SMS before a password reset, then opens MZTPwdResetActivity
 * with the user id, the SMS code and the password type. initData gets the user from stored info or
 * from the intent extras and sets up a countdown thread that disables the get-code button while it
 * runs. A tap on tv_verify posts a send-SMS request; on success it starts the 60-second countdown
 * and opens the keyboard. A tap on tv_next first checks the on-screen picture code locally and
 * only then posts the SMS code for checking. The Next button looks active only once the picture
 * code has 4 characters and the SMS code has 6.
 */
package net.quamebex.android.mztapp.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import java.util.HashMap;

import net.quamebex.android.mztapp.R;
import net.quamebex.android.mztapp.bean.BaseBean;
import net.quamebex.android.mztapp.bean.MZTUserInfo;
import net.quamebex.android.mztapp.constant.MZTConstant;
import net.quamebex.android.mztapp.myabstract.MyTextWatcher;
import net.quamebex.android.mztapp.myinterface.OnMZTTimerListener;
import net.quamebex.android.mztapp.mythread.TimerThread;
import net.quamebex.android.mztapp.okhttp.MZTOkHttp;
import net.quamebex.android.mztapp.utils.CardUtils;
import net.quamebex.android.mztapp.utils.DialogUtils;
import net.quamebex.android.mztapp.utils.JsonUtils;
import net.melvono.base.utils.SoftInputUtils;
import net.quamebex.android.mztapp.utils.ToastUtils;
import net.quamebex.android.mztapp.utils.UserInfoUtils;
import net.quamebex.base.myview.VerificationCodeView;

/**
 * 验证手机号(短信验证)
 */
public class MZTVerifyMobileActivity extends MZTBaseActivity {
    /**
     * These view fields are filled by the view binding class before initView runs, so they are
     * null during any earlier step.
     */
    TextView tvMobile;
    EditText etPicCode;
    VerificationCodeView cvPicCode;
    EditText etVerifyCode;
    TextView tvVerify;
    TextView tvNext;
    private MZTUserInfo userInfo;
    /**
     * Read from the intent with a default of 1 and only passed on to MZTPwdResetActivity.
     */
    private int passwordType;
    /**
     * Created once in initData; getMessageCode starts it and onDestroy interrupts it.
     */
    private TimerThread thread;
    /**
     * Message 0 is sent 300 ms after a code is sent successfully, so the keyboard opens shortly
     * after the toast.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                SoftInputUtils.showSoftInput1(MZTVerifyMobileActivity.this);
            }
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.mzt_activity_verify_mobile;
    }

    @Override
    protected void initData() {
        passwordType = getIntent().getIntExtra("passwordType", 1);
        userInfo = UserInfoUtils.getUserInfo(this);
        // Without stored user info, for example before login, the activity builds the user from
        // the extras: mobile, userId, userType (default 1) and userLevel (default 0).
        if (userInfo == null) {
            userInfo = new MZTUserInfo();
            userInfo.setUSER_MOBILE(getIntent().getStringExtra("mobile"));
            userInfo.setUSER_ID(getIntent().getStringExtra("userId"));
            userInfo.setUSER_TYPE(getIntent().getIntExtra("userType", 1));
            userInfo.setUSER_AUTHLEVEL(getIntent().getIntExtra("userLevel", 0));
        }
        thread = new TimerThread();
        thread.setOnTimerListener(new OnMZTTimerListener() {
            @Override
            public void onCarry(int depth) {
                // A depth above 0 shows the seconds left in gray and disables the button; 0 or
                // less restores the blue "获取验证码" text and enables it again.
                if (depth > 0) {
                    tvVerify.setText("倒计时" + depth + "s");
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
        // Shows the mobile number in the masked form CardUtils gives for type "MOBILE", not the
        // raw number.
        tvMobile.setText(CardUtils.getIgnoreStr(userInfo.getUSER_MOBILE(), "MOBILE"));
        etPicCode.addTextChangedListener(new MyTextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                setBtnClickable();
            }
        });
        etVerifyCode.addTextChangedListener(new MyTextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                setBtnClickable();
            }
        });
        // Next starts gray and unclickable; the two text watchers re-evaluate it on every edit.
        tvNext.setClickable(false);
        tvNext.setBackgroundResource(R.drawable.mzt_bg_gray_circle_5dp);
    }

    private void setBtnClickable() {
        // Lengths are counted after trimming. For example, " aB3x " (4) with "123456" (6) enables
        // Next, while a 5-digit SMS code keeps it gray.
        if (etPicCode.getText().toString().trim().length() == 4 && etVerifyCode.getText().toString().trim().length() == 6) {
            tvNext.setClickable(true);
            tvNext.setBackgroundResource(R.drawable.mzt_bg_login_blue_btn_5dp);
        } else {
            tvNext.setClickable(false);
            tvNext.setBackgroundResource(R.drawable.mzt_bg_gray_circle_5dp);
        }
    }

    /**
     * tv_verify and tv_next are the only ids the binding routes here.
     */
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.ViewId.tv_verify) {
            getMessageCode();
        } else if (id == R.ViewId.tv_next) {
            if (isOk()) {
                verifyMobile();
            } else {
                // A wrong picture code gets a new image, so the next attempt has to match a fresh
                // code.
                cvPicCode.refreshCode();
            }
        }
    }

    /**
     * Any answer hides the loading dialog first. A transport failure shows the error text, and a
     * reply whose isSuccess is false shows bean.getMsg in a dialog.
     */
    private void getMessageCode() {
        showLoadingDialog("发送中");
        HashMap<String, Object> params = new HashMap<>();
        params.put("INVOKESERVICE_CODE", "012");
        params.put("INVOKECALLER_CODE", MZTConstant.invokecallerCode);
        params.put("USER_MOBILE", userInfo.getUSER_MOBILE());
        params.put("MSG_TYPE", "3");
        MZTOkHttp okHttp = new MZTOkHttp();
        okHttp.postMap(params, new MZTOkHttp.OnPostListener() {
            @Override
            public void onFailure(String data) {
                hideLoadingDialog();
                ToastUtils.showBad(MZTVerifyMobileActivity.this, data);
            }

            @Override
            public void onSuccess(String data) {
                hideLoadingDialog();
                BaseBean bean = (BaseBean) JsonUtils.toObject(data, BaseBean.class);
                if (bean.isSuccess()) {
                    ToastUtils.showOk(MZTVerifyMobileActivity.this, "短信验证码已发送至尾号为" + CardUtils.getLast4(userInfo.getUSER_MOBILE()) + "，请注意查收");
                    // The countdown starts only after the server accepts the request, so a failed
                    // send leaves the button enabled.
                    handler.sendEmptyMessageDelayed(0, 300);
                    thread.setCountdown(60);
                    thread.start();
                } else {
                    DialogUtils.showTipDialog(MZTVerifyMobileActivity.this, bean.getMsg());
                }
            }
        });
    }

    private boolean isOk() {
        // The trimmed input is lower-cased before the exact comparison, so "AB12" matches only if
        // the view's code is "ab12".
        if (!etPicCode.getText().toString().trim().toLowerCase().equals(cvPicCode.getVerificationCode())) {
            ToastUtils.showBad(this, "图形验证码错误");
            return false;
        }
        return true;
    }

    /**
     * Posts the mobile number with the trimmed SMS code. Only an isSuccess reply moves on to the
     * reset screen, and any other reply shows its message as a toast.
     */
    private void verifyMobile() {
        showLoadingDialog("验证中");
        HashMap<String, Object> params = new HashMap<>();
        params.put("INVOKESERVICE_CODE", "031");
        params.put("INVOKECALLER_CODE", MZTConstant.invokecallerCode);
        params.put("USER_MOBILE", userInfo.getUSER_MOBILE());
        params.put("VALID_CODE", etVerifyCode.getText().toString().trim());
        MZTOkHttp okHttp = new MZTOkHttp();
        okHttp.postMap(params, new MZTOkHttp.OnPostListener() {
            @Override
            public void onFailure(String data) {
                hideLoadingDialog();
                ToastUtils.showBad(MZTVerifyMobileActivity.this, data);
            }

            @Override
            public void onSuccess(String data) {
                hideLoadingDialog();
                BaseBean bean = (BaseBean) JsonUtils.toObject(data, BaseBean.class);
                if (bean.isSuccess()) {
                    ToastUtils.showOk(MZTVerifyMobileActivity.this, "验证成功");
                    Intent intent = new Intent(MZTVerifyMobileActivity.this, MZTPwdResetActivity.class);
                    intent.putExtra("userId", userInfo.getUSER_ID());
                    // The reset screen gets the same trimmed code that the server just accepted.
                    intent.putExtra("code", etVerifyCode.getText().toString().trim());
                    intent.putExtra("passwordType", passwordType);
                    startActivity(intent);
                } else {
                    ToastUtils.showBad(MZTVerifyMobileActivity.this, bean.getMsg());
                }
            }
        });
    }

    @Override
    protected String getTitleName() {
        return "账户校验";
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Interrupting the countdown thread when the activity is destroyed stops it from running
        // on after the screen is gone.
        thread.interrupt();
    }
}
