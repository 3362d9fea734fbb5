/*
 * Lets a logged-in user replace the account's mobile number. The saved user info supplies the old
 * number, which is shown masked while the full value is kept in that view's tag for comparisons.
 * Tapping the verify button checks the new number. For user type 1 it first asks the server
 * whether the number is already registered, then requests an SMS code and starts a 60-second
 * countdown that disables the button. Tapping next checks all inputs, then either submits the
 * change directly or verifies the SMS code and hands off to another verification screen, whose OK
 * result saves the new number and closes this screen.
 */
package net.quamebex.android.mztapp.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import java.util.HashMap;

import net.quamebex.android.mztapp.R;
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
import net.quamebex.android.mztapp.utils.VerifyUtils;
import net.quamebex.base.myview.VerificationCodeView;

public class MZTModifyMobileActivity extends MZTBaseActivity {
    /**
     * Request code for the real-name verification screen; onActivityResult handles it the same way
     * as REQUEST_SELECT_VERIFY.
     */
    public static final int REQUEST_REAL_NAME = 1;
    public static final int REQUEST_SELECT_VERIFY = 2;


    /**
     * These view fields are filled by MZTModifyMobileActivity_ViewBinding, which assigns them
     * directly, so they must not be private.
     */
    TextView tvOldMobile;
    EditText etNewMobile;
    EditText etPicCode;
    VerificationCodeView cvPicCode;
    EditText etVerifyCode;
    TextView tvVerify;

    /**
     * Loaded in initData and read by initView and the request methods; it is changed in place and
     * written back through UserInfoUtils after a successful change.
     */
    private MZTUserInfo userInfo;
    /**
     * Drives the SMS resend countdown; onDestroy interrupts it.
     */
    private TimerThread thread;

    @Override
    protected int getLayoutId() {
        return R.layout.mzt_activity_modify_mobile;
    }

    @Override
    protected String getTitleName() {
        return "修改手机号码";
    }


    @Override
    protected void initData() {
        userInfo = UserInfoUtils.getUserInfo(this);
        thread = new TimerThread();
        // The listener gets the seconds left. Above zero the button shows the count, turns gray
        // and is disabled; at zero it goes back to its blue "get code" text and is enabled again.
        thread.setOnTimerListener(new OnMZTTimerListener() {
            @Override
            public void onCarry(int countdown) {
                if (countdown > 0) {
                    tvVerify.setText("倒计时" + countdown + "s");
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
        // Shows a masked form of the stored number, using the "MOBILE" rule of
        // CardUtils.getIgnoreStr.
        String mobile = CardUtils.getIgnoreStr(userInfo.getUSER_MOBILE(), "MOBILE");
        tvOldMobile.setText(mobile);
        // The full number goes in the tag so verifyNewMobile and isOK can compare against it while
        // the visible text stays masked.
        tvOldMobile.setTag(getString(userInfo.getUSER_MOBILE()));
    }

    public void onClick(View view) {
        int viewId = view.getId();
        // The view binding class wires both of these ids to this method.
        if (viewId == R.id.tv_verify) {
            verifyNewMobile();
        } else if (viewId == R.id.tv_next) {
            if (isOK()) {
                operateNext();
            } else {
                // A failed input check also gives a new image code, so the user has to read it
                // again before retrying.
                cvPicCode.refreshCode();
            }
        }
    }

    /**
     * 验证新手机号码是否合法
     */
    private void verifyNewMobile() {
        // The first three checks match those in isOK. Each failure shows a toast and sends
        // nothing.
        String oldMobile = (String) tvOldMobile.getTag();
        final String newMobile = etNewMobile.getText().toString().trim();
        if (TextUtils.isEmpty(newMobile)) {
            ToastUtils.showBad(this, "请输入新手机号码");
        } else if (!VerifyUtils.isMobile(newMobile)) {
            ToastUtils.showBad(this, getResources().getString(R.string.check_mobile));
        } else if (oldMobile.equals(newMobile)) {
            ToastUtils.showBad(this, "新手机号码不能与旧手机号码相同");
        } else {
            // Only user type 1 runs the registration check first; any other type goes straight to
            // requesting the SMS code.
            if (userInfo.getUSER_TYPE() == 1) {
                this.showLoadingDialog("获取中");
                HashMap<String, Object> param = new HashMap<>();
                param.put("INVOKESERVICE_CODE", "032");
                param.put("INVOKECALLER_CODE", MZTConstant.invokecallerCode);
                param.put("USER_MOBILE", newMobile);
                param.put("USER_TYPE", "1");
                MZTOkHttp mztOkHttp = new MZTOkHttp();
                mztOkHttp.postMap(param, new MZTOkHttp.OnPostListener() {
                    @Override
                    public void onFailure(String response) {
                        hideLoadingDialog();
                        ToastUtils.showBad(MZTModifyMobileActivity.this, response);
                    }

                    @Override
                    public void onSuccess(String response) {
                        BaseBean baseBean = (BaseBean) JsonUtils.toObject(response, BaseBean.class);
                        // A success reply to this query means the number is already registered, so
                        // the flow stops with a message. Any other reply counts as free, and the
                        // code request follows with the loading dialog still showing.
                        if (baseBean.isSuccess()) {
                            hideLoadingDialog();
                            ToastUtils.showBad(MZTModifyMobileActivity.this, "该手机号已被注册");
                        } else {
                            getNewMobileVerifyCode(newMobile);
                        }
                    }
                });
            } else {
                // The dialog is shown here because getNewMobileVerifyCode hides it on every path
                // but never shows it.
                showLoadingDialog("获取中");
                getNewMobileVerifyCode(newMobile);
            }
        }
    }

    /**
     * 获取验证码
     *
     * @param newMobile // 新手机号码
     */
    private void getNewMobileVerifyCode(final String newMobile) {
        // Expects the caller to have shown the loading dialog already; both callbacks hide it
        // first.
        HashMap<String, Object> param = new HashMap<>();
        param.put("INVOKESERVICE_CODE", "012");
        param.put("INVOKECALLER_CODE", MZTConstant.invokecallerCode);
        param.put("USER_MOBILE", newMobile);
        param.put("MSG_TYPE", "2");
        MZTOkHttp mztOkHttp = new MZTOkHttp();
        mztOkHttp.postMap(param, new MZTOkHttp.OnPostListener() {
            @Override
            public void onFailure(String response) {
                hideLoadingDialog();
                ToastUtils.showBad(MZTModifyMobileActivity.this, getString(response));
            }

            @Override
            public void onSuccess(String response) {
                hideLoadingDialog();
                BaseBean baseBean = (BaseBean) JsonUtils.toObject(response, BaseBean.class);
                if (baseBean.isSuccess()) {
                    // The toast names only the last four digits of the new number. The countdown
                    // then starts from 60 seconds, which disables the verify button.
                    ToastUtils.showOk(MZTModifyMobileActivity.this, "短信验证码已发送至尾号为" + CardUtils.getLast4(newMobile) + "，请注意查收");
                    thread.setCountdown(60);
                    thread.start();
                } else {
                    // On a non-success reply the server message appears in a dialog and the
                    // countdown is not started, so the button stays usable.
                    DialogUtils.showTipDialog(MZTModifyMobileActivity.this, baseBean.getMsg());
                }
            }
        });
    }

    /**
     * 输入数据校验
     */
    private boolean isOK() {
        // Repeats the mobile checks from verifyNewMobile because the number may have been edited
        // after the code was requested. It then checks the image code and the SMS code, returning
        // false with a toast at the first failure.
        String oldMobile = (String) tvOldMobile.getTag();
        String newMobile = etNewMobile.getText().toString().trim();
        // The typed image code is lowercased and then compared exactly with what
        // getVerificationCode returns.
        String picCode = etPicCode.getText().toString().trim().toLowerCase();
        String verifyCode = etVerifyCode.getText().toString().trim();
        if (TextUtils.isEmpty(newMobile)) {
            ToastUtils.showBad(this, "请输入新手机号码");
            return false;
        } else if (!VerifyUtils.isMobile(newMobile)) {
            ToastUtils.showBad(this, getResources().getString(R.string.check_mobile));
            return false;
        } else if (oldMobile.equals(newMobile)) {
            ToastUtils.showBad(this, "新手机号码不能与旧手机号码相同");
            return false;
        } else if (TextUtils.isEmpty(picCode)) {
            ToastUtils.showBad(this, "请输入图形验证码");
            return false;
        } else if (!picCode.equals(cvPicCode.getVerificationCode()))

        {
            ToastUtils.showBad(this, "图形验证码错误");
            return false;
        } else if (TextUtils.isEmpty(verifyCode)) {
            // The SMS code is only checked for being present here; its value is checked by the
            // server request that follows.
            ToastUtils.showBad(this, getResources().getString(R.string.check_message_code));
            return false;
        }
        return true;
    }

    private void operateNext() {
        // Type 2 users and users at auth level 0 submit the change directly; others verify the SMS
        // code first. For example, a type 1 user at level 1 goes to postVerify and then to the
        // real-name screen, and at level 2 goes to the select-verify screen.
        if (userInfo.getUSER_TYPE() == 2) {
            postModify();
        } else {
            if (userInfo.getUSER_AUTHLEVEL() == 0) {
                postModify();
            } else {
                postVerify();
            }
        }
    }

    /**
     * 修改手机号码
     */
    private void postModify() {
        // Reads the fields again at submit time; onClick calls this only right after isOK passed
        // on the same values.
        final String newMobile = etNewMobile.getText().toString().trim();
        final String verifyCode = etVerifyCode.getText().toString().trim();
        this.showLoadingDialog("提交中");
        HashMap<String, Object> param = new HashMap<>();
        param.put("INVOKESERVICE_CODE", "030");
        param.put("INVOKECALLER_CODE", MZTConstant.invokecallerCode);
        param.put("USER_MOBILE", newMobile);
        param.put("USER_ID", userInfo.getUSER_ID());
        param.put("USER_TOKEN", userInfo.getUSER_TOKEN());
        param.put("USER_SMSVALIDCODE", verifyCode);
        MZTOkHttp mztOkHttp = new MZTOkHttp();
        mztOkHttp.postMap(param, new MZTOkHttp.OnPostListener() {
            @Override
            public void onFailure(String response) {
                hideLoadingDialog();
                ToastUtils.showBad(MZTModifyMobileActivity.this, getString(response));
            }

            @Override
            public void onSuccess(String response) {
                hideLoadingDialog();
                BaseBean baseBean = (BaseBean) JsonUtils.toObject(response, BaseBean.class);
                if (baseBean.isSuccess()) {
                    ToastUtils.showOk(MZTModifyMobileActivity.this, "手机号修改成功！");
                    // Updates the in-memory info first, then saves it, so later reads of the saved
                    // user info see the new number.
                    userInfo.setUSER_MOBILE(newMobile);
                    // 保存用户信息
                    UserInfoUtils.setUserInfo(MZTModifyMobileActivity.this, userInfo);

                    MZTModifyMobileActivity.this.setResult(RESULT_OK);
                    MZTModifyMobileActivity.this.finish();
                } else {
                    // When the server rejects the request, a fresh image code is shown so the user
                    // must enter it again.
                    cvPicCode.refreshCode();
                    ToastUtils.showBad(MZTModifyMobileActivity.this, getString(baseBean.getMsg()));
                }
            }
        });
    }

    /**
     * 校验输入短信
     */
    private void postVerify() {
        // Sends the same fields as postModify but under a different service code. A success here
        // does not change the saved number; that happens only when a follow-up screen returns OK.
        final String newMobile = etNewMobile.getText().toString().trim();
        final String verifyCode = etVerifyCode.getText().toString().trim();
        this.showLoadingDialog("提交中");
        HashMap<String, Object> param = new HashMap<>();
        param.put("INVOKESERVICE_CODE", "H055");
        param.put("INVOKECALLER_CODE", MZTConstant.invokecallerCode);
        param.put("USER_MOBILE", newMobile);
        param.put("USER_ID", userInfo.getUSER_ID());
        param.put("USER_TOKEN", userInfo.getUSER_TOKEN());
        param.put("USER_SMSVALIDCODE", verifyCode);
        MZTOkHttp mztOkHttp = new MZTOkHttp();
        mztOkHttp.postMap(param, new MZTOkHttp.OnPostListener() {
            @Override
            public void onFailure(String response) {
                hideLoadingDialog();
                ToastUtils.showBad(MZTModifyMobileActivity.this, getString(response));
            }

            @Override
            public void onSuccess(String response) {
                hideLoadingDialog();
                BaseBean baseBean = (BaseBean) JsonUtils.toObject(response, BaseBean.class);
                if (baseBean.isSuccess()) {
                    // Only users above level 0 reach this point. Level 1 goes to real-name
                    // verification and level 2 or higher to the select screen; both get fromType
                    // 1, the new number and the SMS code as extras.
                    if (userInfo.getUSER_AUTHLEVEL() < 2) {
                        Intent intent = new Intent(MZTModifyMobileActivity.this, MZTRealNameVerifyActivity.class);
                        intent.putExtra("fromType", 1);
                        intent.putExtra("newMobile", newMobile);
                        intent.putExtra("verifyCode", verifyCode);
                        MZTModifyMobileActivity.this.startActivityForResult(intent, REQUEST_REAL_NAME);
                    } else {
                        Intent intent = new Intent(MZTModifyMobileActivity.this, MZTSelectVerifyActivity.class);
                        intent.putExtra("fromType", 1);
                        intent.putExtra("newMobile", newMobile);
                        intent.putExtra("verifyCode", verifyCode);
                        MZTModifyMobileActivity.this.startActivityForResult(intent, REQUEST_SELECT_VERIFY);
                    }
                } else {
                    cvPicCode.refreshCode();
                    ToastUtils.showBad(MZTModifyMobileActivity.this, getString(baseBean.getMsg()));
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or other results leave this screen open and the saved number unchanged.
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_REAL_NAME || requestCode == REQUEST_SELECT_VERIFY) {
                ToastUtils.showOk(MZTModifyMobileActivity.this, "手机号修改成功！");
                // The new number is read from the input field, not from the returned intent.
                userInfo.setUSER_MOBILE(etNewMobile.getText().toString().trim());
                // 保存用户信息
                UserInfoUtils.setUserInfo(MZTModifyMobileActivity.this, userInfo);
                setResult(RESULT_OK);
                finish();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Interrupts the countdown thread when the screen is destroyed.
        thread.interrupt();
    }
}
