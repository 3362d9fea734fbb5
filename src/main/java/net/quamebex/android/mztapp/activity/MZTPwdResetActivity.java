/*
 * Lets a user set or reset the account password. The title lookup decides from the stored user
 * info whether this is a first password, a reset or a recovery, and that choice drives the header
 * text, the loading message and the success message. The SMS code and user id come from the
 * launching intent. Tapping next validates the two password fields and, if they pass, posts the
 * encrypted new password with the code and user id. On success, a dialog closes both the
 * mobile-verification screen and this one.
 */
package net.quamebex.android.mztapp.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import java.util.HashMap;

import net.quamebex.android.mztapp.R;
import net.quamebex.android.mztapp.bean.MZTUserInfo;
import net.quamebex.android.mztapp.constant.MZTConstant;
import net.quamebex.android.mztapp.dialog.MZTTipDialog;
import net.quamebex.android.mztapp.okhttp.MZTOkHttp;
import net.quamebex.android.mztapp.utils.ActivityUtils;
import net.quamebex.android.mztapp.utils.JsonUtils;
import net.quamebex.android.mztapp.utils.MatchUtils;
import net.quamebex.android.mztapp.utils.PlatStringUtil;
import net.quamebex.android.mztapp.utils.ToastUtils;
import net.quamebex.android.mztapp.utils.UserInfoUtils;
import net.quamebex.base.myview.EditTextWithDel;

/**
 * 重置账户密码Activity
 */
public class MZTPwdResetActivity extends MZTBaseActivity {

    EditTextWithDel etNewPwd;
    EditTextWithDel etConfirmPwd;
    TextView tvResetText;
    /**
     * Set only in getTitleName; it is true for the first-password and recovery cases and false
     * only when the stored user already has a password.
     */
    private boolean isSetPass;
    private String code;
    private String userId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // 防止截屏
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.mzt_activity_pwd_reset;
    }

    @Override
    protected void initData() {
        // Both extras are read as sent; a missing one is null and is put into the request map
        // unchanged.
        code = getIntent().getStringExtra("code");
        userId = getIntent().getStringExtra("userId");
        // Reads isSetPass, which only getTitleName assigns; if that has not run yet, the field is
        // still false and the reset wording shows.
        if (isSetPass) {
            tvResetText.setText("请设置您的账户密码");
        } else {
            tvResetText.setText("请重置您的账户密码");
        }

    }

    @Override
    protected void initView() {
        MatchUtils.matchPassword(this, etNewPwd);
        MatchUtils.matchPassword(this, etConfirmPwd);

    }


    @Override
    protected String getTitleName() {
        MZTUserInfo userInfo = UserInfoUtils.getUserInfo(this);
        // Example: a stored user with an empty USER_PASS gets the set-password title, and one with
        // a non-empty USER_PASS gets the reset title. With no stored user, the recovery title is
        // used, and isSetPass is still true, so the set wording appears in the messages.
        if (userInfo != null && TextUtils.isEmpty(userInfo.getUSER_PASS())) {
            isSetPass = true;
            return "设置密码";
        } else if (userInfo != null && !TextUtils.isEmpty(userInfo.getUSER_PASS())) {
            isSetPass = false;
            return "重置密码";
        } else {
            isSetPass = true;
            return "密码找回";
        }

    }
    /**
     * 重置页面密码
     */
    private void resetPwd() {
        //显示加载框
        if (isSetPass) {
            showLoadingDialog("设置中");
        } else {
            showLoadingDialog("重置中");
        }

        HashMap<String, Object> params = new HashMap<>();
        params.put("INVOKESERVICE_CODE", "013");
        // 接口调用方的密钥 是
        params.put("INVOKECALLER_CODE", MZTConstant.invokecallerCode);
        params.put("USER_ID", userId);
        // 新密码
        params.put("USER_PASS",
                PlatStringUtil.getAesEncrypt(etNewPwd.getText().toString().trim()));

        params.put("USER_SMSVALIDCODE", code);

        new MZTOkHttp().postMap(params, new MZTOkHttp.OnPostListener() {
            @Override
            public void onFailure(String msg) {
                // The loading dialog is hidden on both paths, so a failed request does not leave
                // it on screen.
                hideLoadingDialog();
                ToastUtils.showBad(MZTPwdResetActivity.this, msg);
            }

            @Override
            public void onSuccess(String result) {
                hideLoadingDialog();
                // The response counts as success only when its success field reads the string
                // "true"; any other value shows the response's msg text as an error toast.
                if ("true".equals(JsonUtils.toString(result, "success"))) {// 密码设置或重置成功
                    final MZTTipDialog dialog = new MZTTipDialog(MZTPwdResetActivity.this);
                    dialog.setTitle("提示");
                    if (isSetPass) {
                        dialog.setMessage("设置密码成功");
                    } else {
                        dialog.setMessage("重置密码成功");
                    }
                    dialog.setOk("确定", new MZTTipDialog.OnButtonClickListener() {

                        @Override
                        public void onClick() {
                            dialog.dismiss();
                            // The verify-mobile screen is closed as well as this one, so the user
                            // does not land back on the SMS step.
                            ActivityUtils.finishActivity(MZTVerifyMobileActivity.class);
                            finish();
                        }
                    });
                    dialog.show();
                } else {
                    ToastUtils.showBad(MZTPwdResetActivity.this, JsonUtils.toString(result, "msg"));
                }
            }
        });
    }

    public void onClick(View view) {
        switch (view.getId()) {
            // Only the next button is handled; any other id reaches default and does nothing.
            case R.ViewId.tvNext:
                if (checkForm()) {
                    resetPwd();
                }
                break;
            default:
                break;
        }}

    /**
     * 匹配是否满足文本框格式最低标准
     **/
    private boolean checkForm() {
        // The trimmed pair is judged by MatchUtils.checkPassword alone, and its verdict is
        // returned unchanged.
        if (!MatchUtils.checkPassword(this, etNewPwd.getText().toString().trim(),
                etConfirmPwd.getText().toString().trim())) {
            return false;
        }
        return true;
    }
}
