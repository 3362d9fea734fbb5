/*
 * Collects a name, ID card number, bank card number, bank-reserved mobile and a typed SMS code,
 * then posts them for bank-card identity verification. The verify button checks only the mobile
 * and requests an SMS through getVerifyCode. On success it starts a TimerThread, whose onCarry
 * callback drives the button's countdown text and enabled state. The confirm button runs isOk,
 * then submitData, which picks its service code from the fromType extra read in initData. A
 * successful submit returns RESULT_OK and finishes, and finish also interrupts the timer thread.
 */
package net.quamebex.android.mztapp.activity.verify;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import java.util.HashMap;

import net.quamebex.android.mztapp.R;
import net.quamebex.android.mztapp.activity.MZTBaseActivity;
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
import net.quamebex.android.mztapp.utils.VerifyUtils;

/**
 * 银行卡认证
 */
public class MZTBankCardVerifyActivity extends MZTBaseActivity {

    /**
     * Not assigned in this class; the view binding sets them, so they stay package-private and are
     * null until binding runs.
     */
    EditText etIdCardName;
    EditText etIdCardNumber;
    EditText etCreditNumber;
    EditText etMobile;
    EditText etVerifyCode;
    TextView tvVerify;

    private TimerThread thread;

    private MZTUserInfo userInfo;
    /**
     * initData overwrites this initializer, and a missing extra there yields 0, which makes
     * submitData send nothing.
     */
    private int fromType = 1;
    private String newMobile;
    /**
     * SMS code handed in by the launching screen and sent as USER_SMSVALIDCODE; it is separate
     * from the bank SMS code the user types into etVerifyCode.
     */
    private String verifyCode;

    @Override
    protected int getLayoutId() {
        return R.layout.mzt_activity_bank_card_verify;
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {
        // submitData handles only 1 and 2; any other value, including this default of 0, makes the
        // submit a no-op.
        fromType = getIntent().getIntExtra("fromType", 0);
        newMobile = getIntent().getStringExtra("newMobile");
        verifyCode = getIntent().getStringExtra("verifyCode");
        // Supplies USER_ID and USER_TOKEN for submitData.
        userInfo = UserInfoUtils.getUserInfo(this);
        thread = new TimerThread();
        thread.setOnTimerListener(new OnMZTTimerListener() {
            @Override
            public void onCarry(int num) {
                // A positive num means the countdown is running. The button shows, for example,
                // 倒计时60s in gray and is disabled, so no new SMS can be requested until the count
                // reaches zero and the blue, enabled 获取验证码 label returns.
                if (num > 0) {
                    tvVerify.setText("倒计时" + num + "s");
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
    protected String getTitleName() {
        return "身份核验";
    }


    /**
     * The view binding wires both tv_verify and tv_confirm to this method, which dispatches by
     * view id.
     */
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_verify) {
            // Applies the same empty and format checks as isOk, but to the mobile alone, since
            // only the number is needed to send the SMS.
            String mobile = etMobile.getText().toString().trim();
            if (TextUtils.isEmpty(mobile)) {
                ToastUtils.showBad(this, "请输入银行预留的手机号码");
                return;
            }
            if (!VerifyUtils.isMobile(mobile)) {
                ToastUtils.showBad(this, getResources().getString(R.string.check_mobile));
                return;
            }
            getVerifyCode(mobile);
        } else if (id == R.id.tv_confirm) {
            if (isOk()) {
                submitData();
            }
        }
    }

    /**
     * 获得手机验证码
     */
    private void getVerifyCode(final String mobile) {
        // Both callbacks hide the dialog, so it is never left up after the request ends.
        showLoadingDialog("获取中");
        final HashMap<String, Object> map = new HashMap<>();
        map.put("INVOKESERVICE_CODE", "012");
        map.put("INVOKECALLER_CODE", MZTConstant.invokecallerCode);
        map.put("USER_MOBILE", mobile);
        map.put("MSG_TYPE", "4");
        new MZTOkHttp().postMap(map, new MZTOkHttp.OnPostListener() {
            @Override
            public void onFailure(String code) {
                hideLoadingDialog();
                ToastUtils.showBad(MZTBankCardVerifyActivity.this, code);
            }

            @Override
            public void onSuccess(String result) {
                hideLoadingDialog();
                BaseBean baseBean = JsonUtils.toObject(result, BaseBean.class);
                if (baseBean.isSuccess()) {
                    ToastUtils.showOk(MZTBankCardVerifyActivity.this, "短信验证码已发送至尾号为"
                            + CardUtils.getLast4(mobile) + "，请注意查收");
                    // The 60-second countdown starts only after a successful send, so a failed
                    // request leaves the button enabled. A server-side failure is shown in a
                    // dialog rather than a toast.
                    thread.setCountdown(60);
                    thread.start();
                } else {
                    DialogUtils.showTipDialog(MZTBankCardVerifyActivity.this, baseBean.getMsg());
                }
            }
        });
    }

    /**
     * 判断信息是否完整
     */
    private boolean isOk() {
        // Fields are checked in screen order, and the first empty or invalid one shows its toast
        // and stops the check, so the user sees one message at a time.
        String idCardName = etIdCardName.getText().toString().trim();
        if (TextUtils.isEmpty(idCardName)) {
            ToastUtils.showBad(this, "请输入您真实的姓名");
            return false;
        }
        String idCardNumber = etIdCardNumber.getText().toString().trim();
        if (TextUtils.isEmpty(idCardNumber)) {
            ToastUtils.showBad(this, "请输入您本人身份证号");
            return false;
        }
        String creditNumber = etCreditNumber.getText().toString().trim();
        if (TextUtils.isEmpty(creditNumber)) {
            ToastUtils.showBad(this, "请输入您本人的银行卡号");
            return false;
        }
        String mobile = etMobile.getText().toString().trim();
        if (TextUtils.isEmpty(mobile)) {
            ToastUtils.showBad(this, "请输入银行预留的手机号码");
            return false;
        }
        if (!VerifyUtils.isMobile(mobile)) {
            ToastUtils.showBad(this, getResources().getString(R.string.check_mobile));
            return false;
        }
        String verifyCode = etVerifyCode.getText().toString().trim();
        if (TextUtils.isEmpty(verifyCode)) {
            ToastUtils.showBad(this, "请输入验证码");
            return false;
        }
        // The typed bank code must be exactly six characters after trimming; "12345" or "1234567"
        // fail here with the check_message_code string.
        if (verifyCode.length() != 6) {
            ToastUtils.showBad(this, getResources().getString(R.string.check_message_code));
            return false;
        }
        return true;
    }

    /**
     * 提交核验
     */
    private void submitData() {
        HashMap<String, Object> map = new HashMap<>();
        // fromType 1 sends H056 with the new mobile from the intent and 2 sends H057 without it.
        // Any other value returns before the loading dialog appears.
        switch (fromType) {
            case 1:
                map.put("INVOKESERVICE_CODE", "H056");
                map.put("USER_MOBILE", newMobile);
                break;
            case 2:
                map.put("INVOKESERVICE_CODE", "H057");
                break;
            default:
                return;
        }
        map.put("INVOKECALLER_CODE", MZTConstant.invokecallerCode);
        map.put("USER_ID", userInfo.getUSER_ID());
        map.put("USER_TOKEN", userInfo.getUSER_TOKEN());
        // USER_SMSVALIDCODE carries the code from the intent, while BANK_SMSCODE below carries the
        // code typed on this screen.
        map.put("USER_SMSVALIDCODE", verifyCode);
        map.put("AUTH_TYPE", "3");
        map.put("USER_NAME", etIdCardName.getText().toString().trim());
        map.put("USER_IDCARD", etIdCardNumber.getText().toString().trim());
        map.put("AUTHRECORD_BANKNO", etCreditNumber.getText().toString().trim());
        map.put("AUTHRECORD_BANKPHONE", etMobile.getText().toString().trim());
        map.put("BANK_SMSCODE", etVerifyCode.getText().toString().trim());
        showLoadingDialog("核验中");
        new MZTOkHttp().postMap(map, new MZTOkHttp.OnPostListener() {
            @Override
            public void onFailure(String code) {
                hideLoadingDialog();
                ToastUtils.showBad(MZTBankCardVerifyActivity.this, code);
            }

            @Override
            public void onSuccess(String result) {
                hideLoadingDialog();
                BaseBean baseBean = JsonUtils.toObject(result, BaseBean.class);
                if (baseBean.isSuccess()) {
                    // RESULT_OK lets the launching screen tell a completed verification from a
                    // back press.
                    setResult(RESULT_OK);
                    finish();
                } else {
                    ToastUtils.showBad(MZTBankCardVerifyActivity.this, baseBean.getMsg());
                }
            }
        });
    }

    @Override
    public void finish() {
        super.finish();
        // The countdown thread is interrupted whenever the activity finishes, after a successful
        // submit or otherwise.
        thread.interrupt();
    }
}
