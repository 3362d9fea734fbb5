/*
 * Screen where a logged-in user changes their password. The title bar's right button validates
 * three ButterKnife-bound fields and calls the SDK's modifyUserPwd. A rejected old password is
 * reported later by a broadcast, which a receiver shows as a toast. onCreate registers that
 * receiver and onDestroy unregisters it, so the two calls must stay paired.
 */
package com.bellelin.imm.ui.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bellelin.basdk.BAIM;
import com.bellelin.imm.R;
import com.bellelin.imm.ui.widget.BAClearTextView;
import com.bellelin.imm.util.AntiShakeUtils;
import com.bellelin.imm.util.BAToastUtils;
import com.bellelin.imm.util.BAUtil;

/**
 * 修改密码
 */
public class BAModifyPasswordActivity extends BABaseActivity {
    @BindView(R.id.act_old_password)
    BAClearTextView actOldPassword;
    @BindView(R.id.act_new_password)
    BAClearTextView actNewPassword;
    @BindView(R.id.act_confirm_password)
    BAClearTextView actConfirmPassword;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.im_activity_modify_pwd);
        ButterKnife.bind(this);
        initTitleView(findViewById(R.id.view_modify_pwd_title));

        titleName.setText(R.string.im_text_modify_password);

        titleRightFun1.setText(R.string.im_text_ensure);
        titleRightFun1.setVisibility(View.VISIBLE);
        // Checks stop at the first failure, so only one toast shows. They run in this order: blank
        // new password, new same as old, confirmation mismatch, Chinese characters, then more than
        // 20 characters. Example: old "abc" and new "abc" trips the second check even if the
        // confirmation differs. The old password is never checked for emptiness.
        titleRightFun1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AntiShakeUtils.isInvalidClick(v)) {
                    return;
                }
                HideSoftInput();
                String oldPwd = actOldPassword.getText().toString();
                String newPwd = actNewPassword.getText().toString();
                String confirmPwd = actConfirmPassword.getText().toString();
                // Only this blank check trims the text. The equality and length checks use the raw
                // text, so "  ab " counts as 5 characters.
                if (TextUtils.isEmpty(newPwd.trim())) {
                    BAToastUtils.showShortToast(R.string.im_new_pwd_not_empty);
                    return;
                } else if (oldPwd.equals(newPwd)) {
                    BAToastUtils.showShortToast(R.string.im_newpwd_same_oldpwd);
                    return;
                } else if (!newPwd.equals(confirmPwd)) {
                    BAToastUtils.showShortToast(R.string.im_confirm_pwd_not_right);
                    return;
                } else if (BAUtil.isChinese(newPwd)) {
                    BAToastUtils.showShortToast(R.string.im_password_not_contain_chinese);
                    return;
                } else if (newPwd.length() > 20) {
                    BAToastUtils.showShortToast(R.string.im_password_length_limited);
                    return;
                }

                // Only the not-logged-in code (-4) is handled here, and any other value shows
                // nothing.
                int ret = BAIM.getInstance().modifyUserPwd(oldPwd, newPwd);
                // -4: 用户未登录
                if (ret == -4) {
                    BAToastUtils.showShortToast(R.string.im_user_not_login);
                    return;
                }
            }
        });

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.bellelin.imm.onPwdChangeFailed");
        this.registerReceiver(receiver, intentFilter);
    }

    /**
     * This is a field initializer, so the receiver already exists when onCreate registers it even
     * though it is declared below.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("com.bellelin.imm.onPwdChangeFailed")) {
                BAToastUtils.showShortToast(R.string.im_old_pwd_check_failed);
            }
        }
    };

    @Override
    protected void onDestroy() {
        // This matches the register call in onCreate; without it the receiver would stay
        // registered for a destroyed activity.
        this.unregisterReceiver(receiver);
        super.onDestroy();
    }
}
