/*
 * Lets the user pick how to confirm account deletion. Either option opens MZTDeleteLedgerActivity
 * under one request code, with type 1 for rl_password or type 2 for rl_verify_code. When that
 * screen returns RESULT_OK, this one passes RESULT_OK up and closes, so a completed deletion
 * closes both screens.
 */
package net.quamebex.android.mztapp.activity.delete;

import android.content.Intent;
import android.view.View;

import butterknife.OnClick;

import net.quamebex.android.mztapp.R;
import net.quamebex.android.mztapp.activity.MZTBaseActivity;

/**
 * 选择注销方式
 */

public class MZTDeleteSelectActivity extends MZTBaseActivity {
    /**
     * Both options share this code, so onActivityResult cannot tell which one was chosen and
     * treats them alike.
     */
    private static final int REUQEST_DELETE_LEDGER = 1;

    @Override
    protected int getLayoutId() {
        return R.layout.mzt_activity_delete_select;
    }

    @Override
    protected String getTitleName() {
        return "账户注销";
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {

    }

    @OnClick({R.ViewId.rl_password, R.ViewId.rl_verify_code})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.ViewId.rl_password:
                Intent intent = new Intent(this, MZTDeleteLedgerActivity.class);
                intent.putExtra("type", 1);
                startActivityForResult(intent, REUQEST_DELETE_LEDGER);
                break;
            case R.ViewId.rl_verify_code:
                intent = new Intent(this, MZTDeleteLedgerActivity.class);
                intent.putExtra("type", 2);
                startActivityForResult(intent, REUQEST_DELETE_LEDGER);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancel or any other result keeps this screen open so the user can choose again.
        if (requestCode == REUQEST_DELETE_LEDGER && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }
}
