/*
 * Shows the account security menu with two entries. Resetting the password opens ResetPwdActivity.
 * Deleting the account opens VerifyAccountActivity for a result. When that result comes back as
 * RESULT_OK under request code 1, this screen closes as well.
 */
package net.quamebex.glznqzd.activity.mine.safe

import android.app.Activity
import android.content.Intent
import android.view.View

import net.melvono.base.activity.BaseAppActivity
import net.quamebex.glznqzd.R
import net.quamebex.glznqzd.activity.mine.account.VerifyAccountActivity
import net.quamebex.glznqzd.activity.mine.pwd.ResetPwdActivity
import net.quamebex.glznqzd.databinding.ActivityAccountSafeBinding

class AccountSafeActivity : BaseAppActivity<ActivityAccountSafeBinding, AccountSafeViewModel>(),
    View.OnClickListener {

    /**
     * The screen keeps no data of its own, so there is nothing to load.
     */
    override fun initData() {

    }

    override fun initView() {
        binding.llResetPwd.setOnClickListener(this)
        binding.llDeleteAccount.setOnClickListener(this)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Request code 1 ties the result to the delete-account launch; any other code or a
        // cancelled result keeps this screen open.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            finish()
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.ll_reset_pwd -> {
                startActivity(Intent(this, ResetPwdActivity::class.java))
            }
            R.id.ll_delete_account -> {
                startActivityForResult(Intent(this, VerifyAccountActivity::class.java), 1)
            }
        }
    }

    override fun getTitleName(): String = "账号安全"

}
