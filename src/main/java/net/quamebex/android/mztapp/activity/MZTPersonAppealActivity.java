/*
 * Runs an account-authentication appeal: the user enters a bank card number and its phone number,
 * requests an SMS code, accepts the user agreement, and submits. A successful first submission
 * (service "121") prompts a face check through LiveCheckUtils. The face data is then sent with the
 * same fields to service "122" on a background thread. The results come back through mHandler, and
 * on success the stored MZTUserInfo is updated, RESULT_OK is set and the screen closes. The SMS
 * countdown lives in a shared TimerThread, and finish() stops both the timer and any pending
 * handler messages.
 */
package net.quamebex.android.mztapp.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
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
import java.util.Map;

import net.quamebex.android.mztapp.R;
import net.quamebex.android.mztapp.bean.BaseBean;
import net.quamebex.android.mztapp.bean.MZTUserInfo;
import net.quamebex.android.mztapp.constant.MZTConstant;
import net.quamebex.android.mztapp.dialog.MZTAlertDialog;
import net.quamebex.android.mztapp.dialog.MZTTipDialog;
import net.quamebex.android.mztapp.myinterface.OnFaceCheckListener;
import net.quamebex.android.mztapp.myinterface.OnMZTTimerListener;
import net.quamebex.android.mztapp.mythread.TimerThread;
import net.quamebex.android.mztapp.okhttp.MZTOkHttp;
import net.quamebex.android.mztapp.utils.CardUtils;
import net.quamebex.android.mztapp.utils.DialogUtils;
import net.quamebex.android.mztapp.utils.IDCardUtils;
import net.quamebex.android.mztapp.utils.JsonUtils;
import net.quamebex.android.mztapp.utils.LiveCheckUtils;
import net.quamebex.android.mztapp.utils.ToastUtils;
import net.quamebex.android.mztapp.utils.UserInfoUtils;
import net.quamebex.android.mztapp.utils.VerifyUtils;

/**
 * 账号认证申诉类
 */

public class MZTPersonAppealActivity extends MZTBaseActivity {

    /**
     * Created once in initData and started after each successful SMS request; finish() interrupts
     * it.
     */
    private TimerThread thread;//定时器线程
    private MZTUserInfo userInfo;//用户信息类
    /**
     * Agreement checkbox state, toggled by taps on ivSelect; isOk refuses submission while it is
     * false.
     */
    private boolean select = false;
    /**
     * Set only by handler message 2 (the face-check response reported USE_OVER "1"); after that
     * the post-submit dialog refuses to launch another face check.
     */
    private boolean isFaceUseOver = false;//人脸识别是否次数已用完

    /**
     * The nine views below are assigned by MZTPersonAppealActivity_ViewBinding and nulled again by
     * its unbind().
     */
    TextView tvIdCardName;
    TextView tvIdCardNumber;
    EditText etCreditNumber;
    EditText etMobile;
    EditText etVerifyCode;
    TextView tvVerifyCode;
    TextView tvIdentityOk;
    ImageView ivSelect;
    TextView tvXieYi;

    /**
     * Receives results from appealAuthenticate's worker thread and applies them on the thread that
     * built this field, which is the main thread during activity construction. what codes: 0
     * request failure toast, 1 server rejection dialog, 2 rejection with attempts used up, 3
     * success. Every code first hides the loading dialog opened by appealAuthenticate.
     */
    private Handler mHandler = new Handler() {

        @SuppressWarnings("unchecked")
        @Override
        public void handleMessage(Message msg) {
            hideLoadingDialog();
            switch (msg.what) {
                case 0:
                    ToastUtils.showBad(MZTPersonAppealActivity.this, getString((String) msg.obj));
                    break;
                case 1:
                    DialogUtils.showTipDialog(MZTPersonAppealActivity.this, (String)msg.obj);
                    break;
                case 2:
                    isFaceUseOver = true;
                    DialogUtils.showTipDialog(MZTPersonAppealActivity.this, (String)msg.obj);
                    break;
                case 3:
                    // setUserInfo saves the new identity, sets RESULT_OK and finishes, so the
                    // toast below is shown as the screen closes.
                    setUserInfo();
                    ToastUtils.showOk(MZTPersonAppealActivity.this, getString((String) msg.obj));
                    break;
                default:
                    break;
            }
        }

    };

    @Override
    protected int getLayoutId() {
        return R.layout.mzt_activity_person_appeal;
    }

    @Override
    protected String getTitleName() {
        return "认证申诉";
    }

    @Override
    protected void initData() {
        // Loaded once here; postData and appealAuthenticate read its id and token, and setUserInfo
        // edits and saves this same instance.
        userInfo = UserInfoUtils.getUserInfo(this);

        thread = new TimerThread();
        thread.setOnTimerListener(new OnMZTTimerListener() {

            @Override
            public void onCarry(int countdown) {
                // Any countdown above zero shows the remaining seconds in gray and disables the
                // button. Zero restores the blue "get code" text and re-enables it, so a new
                // request cannot start mid-countdown.
                if(countdown > 0){
                    tvVerifyCode.setText("倒计时" + countdown + "s");
                    tvVerifyCode.setTextColor(getResources().getColor(R.color.mzt_login_text_gray_color));
                    tvVerifyCode.setEnabled(false);
                }else{
                    tvVerifyCode.setText("获取验证码");
                    tvVerifyCode.setTextColor(getResources().getColor(R.color.mzt_login_text_blue_color));
                    tvVerifyCode.setEnabled(true);
                }
            }
        });
    }

    @Override
    protected void initView() {
        // The toolbar back button and the hardware back key (onKeyDown) both go through the same
        // quit confirmation.
        setBackListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                setQuitAction();

            }
        });

        // The name and ID number come from the launching intent and are shown through
        // CardUtils.getIgnoreStr with a type tag, not as raw text; postData still sends the raw
        // extras.
        tvIdCardName.setText(CardUtils.getIgnoreStr(getIntent().getStringExtra("idCardName"), "NAME"));
        tvIdCardNumber.setText(CardUtils.getIgnoreStr(getIntent().getStringExtra("idCardNumber"), "SFZ"));

        initXieYi();
    }

    private void initXieYi() {
        // 协议
        SpannableString spannableStringXieYi = new SpannableString("我同意");
        // The prefix is a ClickableSpan only so it can be drawn gray and bold through
        // updateDrawState; its click does nothing, and ticking the box is left to ivSelect.
        ClickableSpan clickableSpanXieYi = new ClickableSpan() {
            @Override
            public void onClick(View widget) {

            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(getResources().getColor(R.color.mzt_login_text_gray_color));
                ds.setFakeBoldText(true); //加粗
                ds.setUnderlineText(false);    //去掉下划线
            }
        };
        spannableStringXieYi.setSpan(clickableSpanXieYi, 0, spannableStringXieYi.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        // 协议
        SpannableString spannableStringXieYi2 = new SpannableString("《示例统一身份平台用户协议》");
        ClickableSpan clickableSpanXieYi2 = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                // Opens the agreement in MZTCordovaWebViewActivity, passing the page address in
                // the "webview_url" extra.
                Intent intent = new Intent(MZTPersonAppealActivity.this, MZTCordovaWebViewActivity.class);
                intent.putExtra("webview_url", "https://portal.example:8304/webpages/background/unifiedlogin/userprotocol.html");
                startActivity(intent);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(getResources().getColor(R.color.mzt_login_text_blue_color));
                ds.setFakeBoldText(true); //加粗
                ds.setUnderlineText(false);    //去掉下划线
            }
        };
        spannableStringXieYi2.setSpan(clickableSpanXieYi2, 0, spannableStringXieYi2.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        // 末尾空格
        SpannableString spannableStringSpace0 = new SpannableString(" ");
        // A tap to the right of the text resolves to the last character offset. This transparent,
        // no-op span is last, so it receives such taps instead of the agreement link.
        ClickableSpan clickableSpanSpace0 = new ClickableSpan() {
            @Override
            public void onClick(View widget) {

            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(getResources().getColor(R.color.mzt_transparent));
                ds.setFakeBoldText(true); //加粗
                ds.setUnderlineText(false);    //去掉下划线
            }
        };
        spannableStringSpace0.setSpan(clickableSpanSpace0, 0, spannableStringSpace0.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        // 拼接资源
        tvXieYi.setText("");
        tvXieYi.append(spannableStringXieYi);
        tvXieYi.append(spannableStringXieYi2);
        tvXieYi.append(spannableStringSpace0);
        // A highlight colour of 0 hides the background flash that LinkMovementMethod shows on a
        // tapped span.
        tvXieYi.setHighlightColor(0);
        tvXieYi.setMovementMethod(LinkMovementMethod.getInstance());
        tvXieYi.setLongClickable(false);
    }

    /**
     * Shared click handler wired by the view binding for the code button, the checkbox and the
     * submit button.
     */
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.tv_verify_code) {
            // The mobile number is checked before any request: empty input gets its own prompt,
            // and a bad format gets the check_mobile message.
            if (TextUtils.isEmpty(etMobile.getText().toString().trim())) {
                ToastUtils.showBad(this, "请输入手机号");
            } else if (!VerifyUtils.isMobile(etMobile.getText().toString().trim())) {
                ToastUtils.showBad(this, getResources().getString(R.string.check_mobile));
            } else {
                //请求数据
                getVerifyCode();
            }
        } else if (id == R.id.iv_select) {
            select = !select;
            if (select) {
                ivSelect.setImageResource(R.mipmap.mzt_select_blue_full);
            } else {
                ivSelect.setImageResource(R.mipmap.mzt_select_gray);
            }
        } else if (id == R.id.tv_identity_ok) {
            if(isOk()){
                //提交数据
                postData();
            }
        }
    }

    //获取验证码
    private void getVerifyCode(){
        // Requests an SMS code for the entered mobile from service "012" with MSG_TYPE "4". Only a
        // success response starts the 60-second countdown.
        showLoadingDialog("获取中");
        HashMap<String, Object> params = new HashMap<>();
        params.put("INVOKESERVICE_CODE", "012");
        params.put("INVOKECALLER_CODE", MZTConstant.invokecallerCode);
        params.put("USER_MOBILE", etMobile.getText().toString().trim());
        params.put("MSG_TYPE", "4");

        new MZTOkHttp().postMap(params, new MZTOkHttp.OnPostListener() {

            @Override
            public void onFailure(String msg) {
                hideLoadingDialog();
                ToastUtils.showBad(MZTPersonAppealActivity.this, msg);
            }

            @Override
            public void onSuccess(String result) {
                hideLoadingDialog();
                BaseBean baseBean = ((BaseBean)JsonUtils.toObject(result, BaseBean.class));

                if (baseBean.isSuccess()) {
                    // The toast quotes only the last four digits of the mobile, taken by
                    // CardUtils.getLast4.
                    ToastUtils.showOk(MZTPersonAppealActivity.this, "短信验证码已发送至尾号为" + CardUtils.getLast4(etMobile.getText().toString().trim()) + "，请注意查收");
                    thread.setCountdown(60);
                    thread.start();
                }else{
                    DialogUtils.showTipDialog(MZTPersonAppealActivity.this, baseBean.getMsg());
                }
            }
        });
    }

    //提交数据
    private void postData(){
        // First submission step: sends the card, phone, SMS code and ID details to service "121".
        // It only verifies them; success leads to the face check, and the appeal itself is made by
        // appealAuthenticate.
        showLoadingDialog("提交中");
        HashMap<String, Object> params = new HashMap<>();
        params.put("INVOKESERVICE_CODE", "121");
        params.put("INVOKECALLER_CODE", MZTConstant.invokecallerCode);
        params.put("USER_ID", userInfo.getUSER_ID());
        params.put("USER_TOKEN", userInfo.getUSER_TOKEN());
        params.put("AUTHRECORD_BANKNO", etCreditNumber.getText().toString().trim());
        params.put("AUTHRECORD_BANKPHONE", etMobile.getText().toString().trim());
        params.put("SMS_CODE", etVerifyCode.getText().toString().trim());
        params.put("USER_NAME", getString(getIntent().getStringExtra("idCardName")));
        params.put("USER_IDCARD", getString(getIntent().getStringExtra("idCardNumber")));

        // A long-term ID sends IS_LONGTERM "1" and no dates. Otherwise it sends "-1" plus the
        // start and end dates from the intent extras "idCardStart" and "idCardEnd".
        if(getIntent().getBooleanExtra("isLongTerm", false)){
            params.put("IS_LONGTERM", "1");
        }else{
            params.put("IS_LONGTERM", "-1");
            params.put("CERTS_EFFECTDATE", getString(getIntent().getStringExtra("idCardStart")));
            params.put("CERTS_VALIDDATE", getString(getIntent().getStringExtra("idCardEnd")));
        }

        new MZTOkHttp().postMap(params, new MZTOkHttp.OnPostListener() {

            @Override
            public void onFailure(String msg) {
                hideLoadingDialog();
                ToastUtils.showBad(MZTPersonAppealActivity.this, msg);
            }

            @Override
            public void onSuccess(String result) {
                hideLoadingDialog();
                BaseBean baseBean = ((BaseBean)JsonUtils.toObject(result, BaseBean.class));

                if (baseBean.isSuccess()) {
                    DialogUtils.showTipDialog(MZTPersonAppealActivity.this, "提示", "为确保账户信息安全，请验证您的人像信息。", "人像识别", new MZTTipDialog.OnButtonClickListener() {
                        @Override
                        public void onClick() {
                            // isFaceUseOver is still false after postData succeeds unless an
                            // earlier face-check submission returned USE_OVER "1", in which case
                            // the dialog explains the daily limit instead of starting a new check.
                            if (isFaceUseOver) {
                                DialogUtils.showTipDialog(MZTPersonAppealActivity.this, "您今日人脸识别校验失败已达5次，无法继续申诉，请次日进行操作。");
                            } else {
                                goToLiveAuthenticate();
                            }
                        }
                    });
                }else{
                    // A failure with no data payload shows its message as a toast. With a payload,
                    // USE_OVER is read from it to decide whether to lock the submit button.
                    if (TextUtils.isEmpty(baseBean.getData())) {
                        ToastUtils.showBad(MZTPersonAppealActivity.this, baseBean.getMsg());
                    } else {
                        String overStr = getString(JsonUtils.toString(baseBean.getData(), "USE_OVER"));

                        // USE_OVER "1" stops clicks on the submit button and swaps in the
                        // light-blue background so it looks disabled; nothing in this class
                        // enables it again.
                        if (overStr.equals("1")) {
                            tvIdentityOk.setClickable(false);
                            tvIdentityOk.setBackground(getResources().getDrawable(R.drawable.mzt_bg_login_blue_light_btn_5dp));
                            DialogUtils.showTipDialog(MZTPersonAppealActivity.this, baseBean.getMsg());
                        } else {
                            DialogUtils.showTipDialog(MZTPersonAppealActivity.this, baseBean.getMsg());
                        }
                    }
                }
            }
        });
    }

    /**
     * Starts the face check. Only a successful result carries the image data and code on to
     * appealAuthenticate; a failure just shows sucStr as a toast.
     */
    private void goToLiveAuthenticate(){
        LiveCheckUtils.checkFace(this, new OnFaceCheckListener() {
            @Override
            public void onResult(boolean isSuc, String kSImageData, String imgCode, String sucStr) {
                if (isSuc) {
                    appealAuthenticate(kSImageData, imgCode);
                } else {
                    ToastUtils.showBad(MZTPersonAppealActivity.this, sucStr);
                }
            }
        });
    }

    //申诉认证
    private void appealAuthenticate(final String kSImageData, final String imgCode){
        // Second submission step. It sends the same fields as postData plus the face-check data,
        // and every outcome reaches the UI as a mHandler message, whose handling also closes this
        // loading dialog.
        showLoadingDialog("申诉中");
        // The request is built on a new thread, which also reads the EditText contents and intent
        // extras, so the values sent are whatever the fields hold at that moment.
        new Thread(new Runnable() {
            @Override
            public void run() {
                //发送实名认证请求
                HashMap<String, Object> params = new HashMap<>();
                params.put("INVOKESERVICE_CODE", "122");
                params.put("INVOKECALLER_CODE", MZTConstant.invokecallerCode);
                params.put("USER_ID", userInfo.getUSER_ID());
                params.put("USER_TOKEN", userInfo.getUSER_TOKEN());
                params.put("AUTHRECORD_BANKNO", etCreditNumber.getText().toString().trim());
                params.put("AUTHRECORD_BANKPHONE", etMobile.getText().toString().trim());
                params.put("SMS_CODE", etVerifyCode.getText().toString().trim());
                params.put("USER_NAME", getString(getIntent().getStringExtra("idCardName")));
                params.put("USER_IDCARD", getString(getIntent().getStringExtra("idCardNumber")));

                if(getIntent().getBooleanExtra("isLongTerm", false)){
                    params.put("IS_LONGTERM", "1");
                }else{
                    params.put("IS_LONGTERM", "-1");
                    params.put("CERTS_EFFECTDATE", getString(getIntent().getStringExtra("idCardStart")));
                    params.put("CERTS_VALIDDATE", getString(getIntent().getStringExtra("idCardEnd")));
                }

                // Adds the face-check fields: IMG_CODE and MEG_LIVEDATA from LiveCheckUtils, plus
                // fixed scene, liveness-type and plug-type codes.
                params.put("IMG_CODE", imgCode);
                params.put("INVOKELOG_SCENECODE", "SCENE_2");
                params.put("MEG_LIVEDATA", kSImageData);
                params.put("LIVENESS_TYPE", "meglive");
                params.put("PLUG_TYPE", "4");

                new MZTOkHttp().postMap(params, new MZTOkHttp.OnPostListener() {

                    @Override
                    public void onFailure(String msg) {
                        mHandler.sendMessage(mHandler.obtainMessage(0, msg));
                    }

                    @Override
                    public void onSuccess(String result) {
                        BaseBean baseBean = ((BaseBean)JsonUtils.toObject(result, BaseBean.class));

                        if (baseBean.isSuccess()) {
                            mHandler.sendMessage(mHandler.obtainMessage(3, "账号申诉成功！"));
                        }else{
                            // Unlike postData, the data payload is read for USE_OVER even when it
                            // may be empty. Only the exact string "1" sends message 2, which sets
                            // isFaceUseOver; anything else sends message 1.
                            String overStr = getString(JsonUtils.toString(baseBean.getData(), "USE_OVER"));

                            if (overStr.equals("1")) {
                                mHandler.sendMessage(mHandler.obtainMessage(2, baseBean.getMsg()));
                            } else {
                                mHandler.sendMessage(mHandler.obtainMessage(1, baseBean.getMsg()));
                            }
                        }
                    }
                });
            }
        }).start();
    }

    //设置本地数据
    private void setUserInfo(){
        //更新用户信息
        userInfo.setUSER_AUTHLEVEL(2);
        // After a successful appeal, the auth level is set to 2 and the nation level to 5, and the
        // name and ID number are taken from the intent.
        userInfo.setNATION_LEVEL(5);
        userInfo.setUSER_NAME(getString(getIntent().getStringExtra("idCardName")));
        userInfo.setUSER_IDCARD(getString(getIntent().getStringExtra("idCardNumber")));
        // The sex is worked out from the ID card number by IDCardUtils, not entered by the user.
        userInfo.setPOPULATION_SEX(IDCardUtils.getSexByIDCard(getIntent().getStringExtra("idCardNumber")));
        // Persists the edited userInfo and returns RESULT_OK to the caller before closing.
        UserInfoUtils.setUserInfo(this,userInfo);
        setResult(Activity.RESULT_OK);
        finish();
    }

    /**
     * Checks the fields in a fixed order and stops at the first problem, so only one toast
     * appears. For example, an empty card number and an empty mobile give only the card prompt.
     * The agreement tick is checked last.
     */
    private boolean isOk(){
        boolean isOk = true;

        if (TextUtils.isEmpty(etCreditNumber.getText().toString().trim())) {
            isOk = false;
            ToastUtils.showBad(this, "请输入银行卡号");
        } else if (TextUtils.isEmpty(etMobile.getText().toString().trim())) {
            isOk = false;
            ToastUtils.showBad(this, "请输入手机号");
        } else if (!VerifyUtils.isMobile(etMobile.getText().toString().trim())) {
            isOk = false;
            ToastUtils.showBad(this, getResources().getString(R.string.check_mobile));
        } else if (TextUtils.isEmpty(etVerifyCode.getText().toString().trim())) {
            isOk = false;
            ToastUtils.showBad(this, getResources().getString(R.string.check_message_code));
        } else if (!select) {
            isOk = false;
            ToastUtils.showBad(this, "请同意《示例统一身份平台用户协议》");
        }

        return isOk;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the ACTION_DOWN of the back key is handled; returning true consumes it, so the
        // activity closes only through the dialog's confirm button.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            // 按下返回键时弹出退出确认
            setQuitAction();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Confirms leaving, because the entered authentication details are not saved; "continue"
     * passes a null listener and just dismisses.
     */
    private void setQuitAction(){
        new MZTAlertDialog(this).setTitle("提示").setMessage("退出后您的认证信息不会保存，确定要退出吗？")
                .setOk("坚决退出", new MZTAlertDialog.OnButtonClickListener() {
                    @Override
                    public void onClick() {
                        finish();
                    }
                })
                .setCancel("继续认证", null)
                .show();
    }

    @Override
    public void finish() {
        super.finish();
        // Drops queued handler messages so a late result, such as message 3 calling setUserInfo
        // and finish again, is not handled after closing. It also interrupts the countdown thread.
        mHandler.removeCallbacksAndMessages(null);
        thread.interrupt();
    }
}
