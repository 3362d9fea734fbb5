/*
 * Runs the bank-card real-name form: it collects name, ID number, card number, the bank-registered
 * mobile and an SMS code, then submits them with the record id passed in by the caller. If the
 * caller's level-3 record is present and its status is not -1, name and ID come from stored user
 * info and their fields are locked. Requesting a code starts a 60-second countdown on a
 * TimerThread that drives the code button. A successful submit updates the stored user info and
 * finishes with RESULT_OK. The back key and title back button both go through a quit confirmation,
 * and finish interrupts the timer.
 */
package net.quamebex.android.mztapp.activity;

import android.content.Intent;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.HashMap;

import net.quamebex.android.mztapp.R;
import net.quamebex.android.mztapp.bean.BaseBean;
import net.quamebex.android.mztapp.bean.MZTUserInfo;
import net.quamebex.android.mztapp.bean.mine.AuthenCode;
import net.quamebex.android.mztapp.constant.ErrorCode;
import net.quamebex.android.mztapp.constant.MZTConstant;
import net.quamebex.android.mztapp.dialog.MZTAlertDialog;
import net.quamebex.android.mztapp.dialog.MZTTipDialog;
import net.quamebex.android.mztapp.myinterface.OnMZTTimerListener;
import net.quamebex.android.mztapp.mythread.TimerThread;
import net.quamebex.android.mztapp.okhttp.MZTOkHttp;
import net.quamebex.android.mztapp.utils.CardUtils;
import net.quamebex.android.mztapp.utils.DialogUtils;
import net.quamebex.android.mztapp.utils.IDCardUtils;
import net.quamebex.android.mztapp.utils.JsonUtils;
import net.quamebex.android.mztapp.utils.ToastUtils;
import net.quamebex.android.mztapp.utils.UserInfoUtils;
import net.quamebex.android.mztapp.utils.VerifyUtils;

public class MZTPersonBankAuthenActivity extends MZTBaseActivity {

    EditText etIdCardName;
    EditText etIdCardNumber;
    EditText etCreditNumber;
    EditText etMobile;
    EditText etVerifyCode;
    TextView tvVerify;
    ImageView ivSelect;
    TextView tvXieYi;
    TextView tvConfirm;

    private MZTUserInfo userInfo;
    //        是否同意
    private boolean select = false;
    //    是否更新
    private String isAgupdate = "";
    //    身份证名字
    private String idCardName;
    //    身份证号码
    private String idCardNumber;
    //    三级认证
    private AuthenCode authenCodeL3;
    /**
     * Record whose AUTHRECORD_ID is sent with the submission, read from the "authen_code" extra.
     */
    private AuthenCode authenCode;
    /**
     * Countdown thread, created in initData and interrupted in finish.
     */
    private TimerThread thread;

    @Override
    protected int getLayoutId() {
        return R.layout.mzt_activity_person_bank_card_authen;
    }

    @Override
    protected void initData() {
        authenCodeL3 = getIntent().getParcelableExtra("authen_code_l3");
        authenCode = getIntent().getParcelableExtra("authen_code");
        this.userInfo = UserInfoUtils.getUserInfo(this);
        this.thread = new TimerThread();
        // The thread reports the remaining seconds. Above zero, the button shows the count, turns
        // gray and is disabled; at zero it returns to its prompt text, blue colour and enabled
        // state.
        this.thread.setOnTimerListener(new OnMZTTimerListener() {
            @Override
            public void onCarry(int countdown) {
                if (countdown > 0) {
                    tvVerify.setText("倒计时" + countdown + "s");
                    tvVerify.setTextColor(getResources().getColor(R.color.
                            mzt_login_text_gray_color));
                    tvVerify.setEnabled(false);
                } else {
                    tvVerify.setText("获取验证码");
                    tvVerify.setTextColor(getResources().getColor(R.color.
                            mzt_login_text_blue_color));
                    tvVerify.setEnabled(true);
                }
            }
        });
    }

    @Override
    protected void initView() {
        // A level-3 record with status -1 is treated like having no record, so the name and ID
        // fields stay editable.
        if (authenCodeL3 != null && authenCodeL3.getAUTHRECORD_STATUS() !=
                -1) {
            // The field holds getIgnoreStr's form of the stored name rather than the raw value,
            // which is why isOk reads userInfo instead of these locked fields.
            etIdCardName.setText(CardUtils.getIgnoreStr(userInfo.getUSER_NAME
                    (), "NAME"));
            etIdCardName.setEnabled(false);
            etIdCardNumber.setText(CardUtils.getIgnoreStr(userInfo.getUSER_IDCARD()
                    , "SFZ"));
            etIdCardNumber.setEnabled(false);
        } else {
            etIdCardName.setEnabled(true);
            etIdCardNumber.setEnabled(true);
        }

        // The title bar's back button shares the quit confirmation with the hardware back key.
        setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setQuitAction();
            }
        });
        initXieYi();
    }

    @Override
    protected String getTitleName() {
        return "银行卡认证";
    }

    /**
     * Builds the agreement line from three spans. Only the middle title opens the agreement in a
     * web view; the leading text and trailing space have empty click handlers and only set colour,
     * bold and no underline.
     */
    private void initXieYi() {
        SpannableString ss1 = new SpannableString("我同意");
        SpannableString ss2 = new SpannableString("《福建省社会用户实名认证和授权平台用户协议》");
        SpannableString ss4 = new SpannableString(" ");
        ss1.setSpan(new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(getResources().getColor(R.color.mzt_login_text_gray_color));
                ds.setFakeBoldText(true);
                ds.setUnderlineText(false);
            }

            @Override
            public void onClick(View widget) {
            }
        }, 0, ss1.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss2.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent intent = new Intent(MZTPersonBankAuthenActivity.this, MZTCordovaWebViewActivity.class);
                intent.putExtra("webview_url", "https://portal.example:8304/webpages/background/unifiedlogin/userprotocol.html");
                startActivity(intent);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(getResources().getColor(R.color.mzt_login_text_blue_color));
                ds.setFakeBoldText(true);
                ds.setUnderlineText(false);
            }
        }, 0, ss2.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss4.setSpan(new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(getResources().getColor(R.color.mzt_transparent));
                ds.setFakeBoldText(true);
                ds.setUnderlineText(false);
            }

            @Override
            public void onClick(View widget) {
            }
        }, 0, ss4.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Cleared first so the appends always start from an empty line.
        tvXieYi.setText("");
        tvXieYi.append(ss1);
        tvXieYi.append(ss2);
        tvXieYi.append(ss4);
        tvXieYi.setHighlightColor(Color.TRANSPARENT);
        // LinkMovementMethod lets the ClickableSpans receive taps, and the transparent highlight
        // colour hides the tap background on a span.
        tvXieYi.setMovementMethod(LinkMovementMethod.getInstance());
        tvXieYi.setLongClickable(false);
    }

    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_verify:
                // Runs the same mobile checks as isOk before a code is requested, so a blank or
                // malformed number never reaches the server.
                String s = etMobile.getText().toString().trim();
                if (TextUtils.isEmpty(s)) {
                    ToastUtils.showBad(this, "请输入银行预留的手机号码");
                    return;
                }
                if (!VerifyUtils.isMobile(s)) {
                    ToastUtils.showBad(this, getResources().getString(R.string.check_mobile));
                    return;
                }
                getVerifyCode(s);
                break;
            case R.id.tv_confirm:
                if (isOk()) {
                    submitData();
                }
                break;
            case R.id.iv_select:
                // Only toggles the agreement flag and its icon; isOk refuses to submit while the
                // flag is false.
                select = !select;
                if (select) {
                    ivSelect.setImageResource(R.mipmap.mzt_select_blue_full);
                } else {
                    ivSelect.setImageResource(R.mipmap.mzt_select_gray);
                }
                break;
        }
    }

    /**
     * Besides validating, this sets idCardName and idCardNumber, which submitData and setUserInfo
     * later read, so it must pass before every submit. Checks run in order (name, ID, card number,
     * mobile, code, agreement) and stop at the first failure with a toast.
     */
    private boolean isOk() {
        if (authenCodeL3 != null && authenCodeL3.getAUTHRECORD_STATUS() !=
                -1) {
            // The locked fields hold display text, so the raw stored name and ID number are used
            // instead.
            idCardName = userInfo.getUSER_NAME();
            idCardNumber = userInfo.getUSER_IDCARD();
        } else {
            idCardName = etIdCardName.getText().toString().trim();
            idCardNumber = etIdCardNumber.getText().toString().trim();
        }
        if (TextUtils.isEmpty(idCardName)) {
            ToastUtils.showBad(this, "请输入您真实的姓名");
            return false;
        }
        if (TextUtils.isEmpty(idCardNumber)) {
            ToastUtils.showBad(this, "请输入您本人身份证号");
            return false;
        }
        if (TextUtils.isEmpty(etCreditNumber.getText().toString().trim())) {
            ToastUtils.showBad(this, "请输入您本人的银行卡号");
            return false;
        }
        String s = etMobile.getText().toString().trim();
        if (TextUtils.isEmpty(s)) {
            ToastUtils.showBad(this, "请输入银行预留的手机号码");
            return false;
        }
        if (!VerifyUtils.isMobile(s)) {
            ToastUtils.showBad(this, getResources().getString(R.string.check_mobile));
            return false;
        }

        String s1 = etVerifyCode.getText().toString().trim();
        if (TextUtils.isEmpty(s1)) {
            ToastUtils.showBad(this, "请输入验证码");
            return false;
        }
        // The code must be exactly six characters after trimming, so "12345" or "1234567" is
        // rejected here.
        if (s1.length() != 6) {
            ToastUtils.showBad(this, getResources().getString(R.string.check_message_code));
            return false;
        }
        if (!select) {
            ToastUtils.showBad(this, "请同意《福建省社会用户实名认证和授权平台用户协议》");
            return false;
        }
        return true;
    }

    /**
     * Requests an SMS code for the given number with service 012 and message type 4. Only a
     * successful response starts the 60-second countdown; otherwise the server's message is shown
     * in a tip dialog.
     */
    private void getVerifyCode(String phone) {
        showLoadingDialog("获取中");
        HashMap<String, Object> map = new HashMap<>();
        map.put("INVOKESERVICE_CODE", "012");
        map.put("INVOKECALLER_CODE", MZTConstant.invokecallerCode);
        map.put("USER_MOBILE", phone);
        map.put("MSG_TYPE", "4");
        new MZTOkHttp().postMap(map, new MZTOkHttp.OnPostListener() {
            @Override
            public void onFailure(String errorResponse) {
                hideLoadingDialog();
                ToastUtils.showBad(MZTPersonBankAuthenActivity.this, errorResponse);
            }

            @Override
            public void onSuccess(String successResponse) {
                hideLoadingDialog();
                BaseBean baseBean = (BaseBean) JsonUtils.toObject(successResponse,
                        BaseBean.class);
                if (baseBean.isSuccess()) {
                    // The toast re-reads the mobile field and shows its last four characters.
                    ToastUtils.showOk(MZTPersonBankAuthenActivity.this, "短信验证码已发送至尾号为" +
                            CardUtils.getLast4(etMobile.getText().toString().trim()) + "，请注意查收");
                    thread.setCountdown(60);
                    thread.start();
                } else {
                    DialogUtils.showTipDialog(MZTPersonBankAuthenActivity.this,
                            baseBean.getMsg());
                }
            }
        });
    }

    /**
     * Sends the bank details, the name and ID fixed by the last isOk, the record id from the
     * caller and the current isAgupdate flag.
     */
    private void submitData() {
        showLoadingDialog("认证中");
        HashMap<String, Object> map = new HashMap<>();
        map.put("INVOKESERVICE_CODE", "H026");
        map.put("INVOKECALLER_CODE", MZTConstant.invokecallerCode);
        map.put("USER_ID", userInfo.getUSER_ID());
        map.put("USER_TOKEN", userInfo.getUSER_TOKEN());
        map.put("AUTHRECORD_BANKNO", etCreditNumber.getText().toString
                ().trim());
        map.put("AUTHRECORD_BANKPHONE", etMobile.getText().toString()
                .trim());
        map.put("AUTHRECORD_ID", authenCode.getAUTHRECORD_ID());
        map.put("SMS_CODE", etVerifyCode.getText().toString().trim
                ());
        map.put("USER_NAME", idCardName);
        map.put("USER_IDCARD", idCardNumber);
        map.put("IS_AGUPDATE", isAgupdate);
        new MZTOkHttp().postMap(map, new MZTOkHttp.OnPostListener() {
            @Override
            public void onFailure(String errorResponse) {
                hideLoadingDialog();
                ToastUtils.showBad(MZTPersonBankAuthenActivity.this, errorResponse);
            }

            @Override
            public void onSuccess(String successResponse) {
                hideLoadingDialog();
                BaseBean baseBean = (BaseBean) JsonUtils.toObject(successResponse,
                        BaseBean.class);
                if (baseBean.isSuccess()) {
                    DialogUtils.showTipDialog(MZTPersonBankAuthenActivity.this, "提示", "恭喜银行卡认证通过。", "确定",
                            new MZTTipDialog.OnButtonClickListener() {
                                @Override
                                public void onClick() {
                                    setUserInfo();
                                }
                            });
                } else if (ErrorCode.HY_SFZ_USED.equals(baseBean.getCode())) {
                    new MZTAlertDialog(MZTPersonBankAuthenActivity.this).setTitle
                            ("提示").setMessage(baseBean.getMsg()).setOk("确认使用",
                            new MZTAlertDialog.OnButtonClickListener() {
                                @Override
                                public void onClick() {
                                    isAgupdate = "1";
                                    submitData();
                                }
                            }).setCancel("暂不使用", null).show();
                } else {
                    DialogUtils.showTipDialog(MZTPersonBankAuthenActivity.this,
                            baseBean.getMsg());
                }
            }
        });
    }

    /**
     * Applies the result locally: USER_AUTHLEVEL 2 and NATION_LEVEL 5, which the result screen
     * maps to level entry 3, plus the verified name, the ID and a sex derived from the ID number.
     * The info is saved before RESULT_OK is set and the activity finishes.
     */
    private void setUserInfo() {
        userInfo.setUSER_AUTHLEVEL(2);
        userInfo.setNATION_LEVEL(5);
        userInfo.setUSER_NAME(idCardName);
        userInfo.setUSER_IDCARD(idCardNumber);
        userInfo.setPOPULATION_SEX(IDCardUtils.getSexByIDCard(idCardNumber));
        UserInfoUtils.setUserInfo(this, userInfo);
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consuming the back key-down and returning true stops the default back handling from
        // closing the screen without the confirmation.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            setQuitAction();

            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * Only the confirm button finishes the activity; the cancel button is given no listener.
     */
    private void setQuitAction() {
        new MZTAlertDialog(MZTPersonBankAuthenActivity.this).setTitle
                ("提示").setMessage
                ("退出后您的认证信息不会保存，确定要退出吗？").setOk("坚决退出", new MZTAlertDialog
                .OnButtonClickListener() {
            @Override
            public void onClick() {
                finish();
            }
        }).setCancel("继续认证", null).show();
    }

    @Override
    public void finish() {
        super.finish();

        // Runs on each finish call, including the quit dialog and a successful verification, so
        // the countdown thread is interrupted on those paths.
        thread.interrupt();
    }
}
