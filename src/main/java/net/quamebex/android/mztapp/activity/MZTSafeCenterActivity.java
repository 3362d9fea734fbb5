/*
 * Security-center screen whose one action is starting account deletion. A click reads the stored
 * user and opens one of two deletion screens depending on the user type. When that screen returns
 * RESULT_OK, this screen also reports RESULT_OK and closes.
 */
package net.quamebex.android.mztapp.activity;

import android.content.Intent;
import android.view.View;

import net.quamebex.android.mztapp.R;
import net.quamebex.android.mztapp.activity.delete.MZTDeletePersonActivity;
import net.quamebex.android.mztapp.activity.delete.MZTDeleteSelectActivity;
import net.quamebex.android.mztapp.bean.MZTUserInfo;
import net.quamebex.android.mztapp.utils.UserInfoUtils;

public class MZTSafeCenterActivity extends MZTBaseActivity {
    @Override
    protected void initData() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.mzt_activity_safe_center;
    }

    @Override
    protected String getTitleName() {
        return "安全中心";
    }

    @Override
    protected void initView() {
    }

    public void onClick(View view) {
        if (view.getId() == R.id.tv_goto_delete) {//注销账户
            //根据用户信息跳转不同界面
            MZTUserInfo userInfo = UserInfoUtils.getUserInfo(this);
            // With no stored user info there is no account to act on, so the click does nothing.
            if (userInfo == null) {
                return;
            }
            // User type 2 opens MZTDeleteSelectActivity and any other type opens
            // MZTDeletePersonActivity, both under request code 1.
            if (userInfo.getUSER_TYPE() == 2) {
                startActivityForResult(new Intent(this, MZTDeleteSelectActivity.class), 1);
            } else {
                startActivityForResult(new Intent(this, MZTDeletePersonActivity.class), 1);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result for request 1 is passed back; if the deletion screen is
        // cancelled, this screen stays open.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }
}
