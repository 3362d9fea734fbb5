/*
 * Sets a new password for the stored user. Both entries are checked by MatchUtils, and the
 * password is AES-encrypted through PlatStringUtil. It is then posted with the user id and token
 * under service code 068. On success the stored user info is updated and the screen closes with
 * RESULT_OK. Eye icons switch each field between shown and masked text on their own. Every call to
 * finish sends a broadcast telling whether the password was set.
 */
package net.quamebex.android.mztapp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;

import java.util.HashMap;

import net.quamebex.android.mztapp.R;
import net.quamebex.android.mztapp.bean.BaseBean;
import net.quamebex.android.mztapp.bean.MZTUserInfo;
import net.quamebex.android.mztapp.constant.MZTConstant;
import net.quamebex.android.mztapp.okhttp.MZTOkHttp;
import net.quamebex.android.mztapp.utils.JsonUtils;
import net.quamebex.android.mztapp.utils.MatchUtils;
import net.quamebex.android.mztapp.utils.PlatStringUtil;
import net.quamebex.android.mztapp.utils.ToastUtils;
import net.quamebex.android.mztapp.utils.UserInfoUtils;

public class MZTSetPasswordActivity extends MZTBaseActivity {

    EditText etPassword;
    EditText etPasswordAgain;
    ImageView ivShowPassword;
    ImageView ivShowConfirm;
    /**
     * Both start false, which matches masked text, and each flips on every tap of its eye icon.
     */
    private boolean isCanSee;
    private boolean isConfirmCanSee;
    /**
     * Set only after a successful server reply; finish reads it for the broadcast, so any other
     * exit reports false.
     */
    private boolean isPwdSuccess;
    private MZTUserInfo MZTUserInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // FLAG_SECURE is added before super.onCreate, so it applies from the start and keeps this
        // window out of screenshots and screen recording.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.mzt_activity_set_password;
    }

    @Override
    protected String getTitleName() {
        return "";
    }

    @Override
    protected void initData() {
        // The stored user read here supplies the id and token for the request and receives the new
        // password on success, so setPassword needs it to be non-null.
        MZTUserInfo = UserInfoUtils.getUserInfo(this);
    }

    @Override
    protected void initView() {
        MatchUtils.matchPassword(this, etPassword);
        MatchUtils.matchPassword(this, etPasswordAgain);
    }

    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.tv_submit) {//提交
            setPassword();
        } else if (id == R.id.tv_xieyi) {//协议
            Intent intent = new Intent(this, MZTCordovaWebViewActivity.class);
            intent.putExtra("webview_url", "https://portal.example:8304/webpages/background/unifiedlogin/userprotocol.html");
            startActivity(intent);
        } else if (id == R.id.iv_show_password) {//展示密码
            // HideReturnsTransformationMethod shows the characters and
            // PasswordTransformationMethod masks them. The icon and the flag change together, so
            // the first tap shows the text and sets isCanSee to true, and the next tap masks it
            // again.
            if (!isCanSee) {
                etPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                ivShowPassword.setImageResource(R.mipmap.mzt_login_psw_show);
                isCanSee = true;
            } else {
                etPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
                ivShowPassword.setImageResource(R.mipmap.mzt_login_pwd_hide);
                isCanSee = false;
            }
        } else if (id == R.id.iv_show_confirm) {//展示确认密码
            // The same toggle for the confirmation field, with its own flag, so the two fields can
            // be shown or masked independently.
            if (!isConfirmCanSee) {
                etPasswordAgain.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                ivShowConfirm.setImageResource(R.mipmap.mzt_login_psw_show);
                isConfirmCanSee = true;
            } else {
                etPasswordAgain.setTransformationMethod(PasswordTransformationMethod.getInstance());
                ivShowConfirm.setImageResource(R.mipmap.mzt_login_pwd_hide);
                isConfirmCanSee = false;
            }
        }
    }

    private void setPassword() {
        // Both inputs are trimmed, so leading or trailing spaces never become part of the
        // password.
        final String password = etPassword.getText().toString().trim();
        String confirmPassword = etPasswordAgain.getText().toString().trim();

        // If checkPassword rejects the pair, nothing is sent and no loading dialog is shown.
        if (!MatchUtils.checkPassword(this, password, confirmPassword)) return;

        showLoadingDialog("设置中");
        HashMap<String, Object> map = new HashMap<>();
        map.put("INVOKESERVICE_CODE", "068");
        map.put("INVOKECALLER_CODE", MZTConstant.invokecallerCode);
        map.put("USER_ID", MZTUserInfo.getUSER_ID());
        map.put("USER_TOKEN", MZTUserInfo.getUSER_TOKEN());
        // Only the encrypted form is sent. The plain value is kept in the final local so the
        // success callback can encrypt it again for local storage.
        map.put("USER_PASS", PlatStringUtil.getAesEncrypt(password));

        new MZTOkHttp().postMap(map, new MZTOkHttp.OnPostListener() {
            @Override
            public void onFailure(String error) {
                hideLoadingDialog();
                ToastUtils.showBad(MZTSetPasswordActivity.this, getString(error));
            }

            @Override
            public void onSuccess(String json) {
                hideLoadingDialog();
                BaseBean responseBean = (BaseBean) JsonUtils.toObject(json, BaseBean.class);
                if (responseBean.isSuccess()) {
                    ToastUtils.showOk(MZTSetPasswordActivity.this, "密码设置成功");
                    //用户密码赋值
                    MZTUserInfo.setUSER_PASS(PlatStringUtil.getAesEncrypt(password));
                    //设置用户信息
                    UserInfoUtils.setUserInfo(MZTSetPasswordActivity.this, MZTUserInfo);
                    // The flag is set before finish runs, so the broadcast that finish sends
                    // reports success.
                    isPwdSuccess = true;
                    setResult(RESULT_OK);
                    finish();
                } else {
                    ToastUtils.showBad(MZTSetPasswordActivity.this, getString(responseBean.getMsg()));
                }
            }
        });
    }

    @Override
    public void finish() {
        // This runs on every exit, including the success path above and a back press, so the
        // receiver always gets isPwdSuccess, while iNDLogin is always true.
        super.finish();
        // The action string is the only link to the receiver, so it must match the action that
        // receiver registers for.
        Intent intent = new Intent("net.quamebex.android.mztapp.constant.BroadcastReceiver");
        intent.putExtra("isPwdSuccess", isPwdSuccess);
        intent.putExtra("iNDLogin", true);
        sendBroadcast(intent);

    }
}
