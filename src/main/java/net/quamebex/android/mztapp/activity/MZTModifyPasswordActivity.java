/*
 * Lets the user change the login password. initView applies MatchUtils rules to the new and
 * confirm fields. Submitting runs local checks, then sends the old and new passwords, both passed
 * through PlatStringUtil.getAesEncrypt, with the saved user id and token. On a success reply the
 * encrypted new password is stored in the saved user info and the screen closes with RESULT_OK;
 * otherwise the server message is shown and the screen stays open.
 */
package net.quamebex.android.mztapp.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;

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

/**
 * MZTModifyPasswordActivity:MZT修改密码
 *
 */

public class MZTModifyPasswordActivity extends MZTBaseActivity {

    EditText etOldPassword;
    EditText etNewPassword;
    EditText etAgainPassword;

    /**
     * Loaded in initData; it supplies the id and token for the request and is written back after a
     * success.
     */
    private MZTUserInfo MZTUserInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // FLAG_SECURE is set before super.onCreate, so the window where passwords are typed is
        // kept out of screenshots and the recent-apps preview from the start.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.mzt_activity_modify_password;
    }

    @Override
    protected String getTitleName() {
        return "修改密码";
    }


    @Override
    protected void initData() {
        MZTUserInfo = UserInfoUtils.getUserInfo(this);
    }

    @Override
    protected void initView() {
        MatchUtils.matchPassword(this, etNewPassword);
        MatchUtils.matchPassword(this, etAgainPassword);
    }

    public void onClick(View view) {
        int viewId = view.getId();
        if (viewId == R.id.tv_submit) {
            submitData();
        }
    }

    /**
     * 提交数据到服务器
     */
    private void submitData() {
        String oldPassword = etOldPassword.getText().toString().trim();
        // Checks run in order and return at the first failure with a toast, so no request is sent.
        if (TextUtils.isEmpty(oldPassword)) {
            ToastUtils.showBad(this, "请输入旧密码");
            return;
        }
        final String newPassword = etNewPassword.getText().toString().trim();
        // Only the lower bound is checked here: 5 characters are rejected and 6 pass.
        if (TextUtils.isEmpty(newPassword) || newPassword.length() < 6) {
            ToastUtils.showBad(this, "请输入6-16位的新密码");
            return;
        }
        String againPassword = etAgainPassword.getText().toString().trim();
        if (TextUtils.isEmpty(againPassword)) {
            ToastUtils.showBad(this, "请输入确认密码");
            return;
        }
        // Both values are trimmed before this comparison, so "abc123 " and "abc123" count as the
        // same.
        if (!newPassword.equals(againPassword)) {
            ToastUtils.showBad(this, "两次输入密码须一致");
            return;
        }
        this.showLoadingDialog("提交中");
        HashMap<String, Object> param = new HashMap<>();
        param.put("INVOKESERVICE_CODE", "003");
        param.put("INVOKECALLER_CODE", MZTConstant.invokecallerCode);
        param.put("USER_ID", MZTUserInfo.getUSER_ID());
        param.put("USER_TOKEN", MZTUserInfo.getUSER_TOKEN());
        // The old and new passwords are sent only in encrypted form.
        param.put("USER_OLDPASS", PlatStringUtil.getAesEncrypt(oldPassword));
        param.put("USER_PASS", PlatStringUtil.getAesEncrypt(newPassword));
        MZTOkHttp mztOkHttp = new MZTOkHttp();
        mztOkHttp.postMap(param, new MZTOkHttp.OnPostListener() {
            @Override
            public void onFailure(String response) {
                hideLoadingDialog();
                ToastUtils.showBad(MZTModifyPasswordActivity.this, getString(response));
            }

            @Override
            public void onSuccess(String response) {
                hideLoadingDialog();
                BaseBean baseBean = (BaseBean) JsonUtils.toObject(response, BaseBean.class);
                if (baseBean.isSuccess()) {
                    ToastUtils.showOk(MZTModifyPasswordActivity.this, "密码修改成功！");
                    // 更新密码数据成功
                    MZTUserInfo.setUSER_PASS(PlatStringUtil.getAesEncrypt(newPassword));
                    // 保存用户信息
                    UserInfoUtils.setUserInfo(MZTModifyPasswordActivity.this, MZTUserInfo);

                    MZTModifyPasswordActivity.this.setResult(RESULT_OK);
                    MZTModifyPasswordActivity.this.finish();
                } else {
                    ToastUtils.showBad(MZTModifyPasswordActivity.this, getString(baseBean.getMsg()));
                }
            }
        });
    }
}
