/*
 * First step of account deletion: shows a two-part explanation and an agreement line whose blue
 * part opens the deletion agreement page, and lets the confirm button work only while the agree
 * box is ticked. Confirm opens DeleteAccountActivity with request code 1. When that returns
 * RESULT_OK this screen also sets RESULT_OK and finishes, so the result reaches whatever started
 * it.
 */
package net.quamebex.glznqzd.activity.mine.account

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import net.melvono.base.activity.BaseAppActivity
import net.quamebex.glznqzd.R
import net.quamebex.glznqzd.databinding.ActivityVerifyAccountBinding
import net.quamebex.glznqzd.utils.NavigationUtils

class VerifyAccountActivity : BaseAppActivity<ActivityVerifyAccountBinding, VerifyAccountViewModel>() {
    override fun getTitleName(): String {
        return "注销账户"
    }

    override fun initData() {}

    // 初始化文字
    private fun initContent() {
        val string1 = SpannableString(resources.getString(R.string.activity_delete_account_state1))
        val string2 = SpannableString(resources.getString(R.string.activity_delete_account_state2))


        //拼接字符串
        string1.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {}
            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.color = resources.getColor(R.color.black_292931)
                ds.isFakeBoldText = false
                ds.isUnderlineText = false /* 去除超链接的下划线 */
            }
        }, 0, string1.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        string2.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {}
            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.color = resources.getColor(R.color.blue_016EFF)
                ds.isFakeBoldText = false
                ds.isUnderlineText = false /* 去除超链接的下划线 */
            }
        }, 0, string2.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

        // Clearing before appending keeps each part with its own span and means a repeated call
        // does not duplicate the text.
        binding!!.tvContent.text = ""
        binding!!.tvContent.append(string1)
        binding!!.tvContent.append(string2)
        binding!!.tvContent.highlightColor = Color.TRANSPARENT //设置点击后的颜色为透明，否则会一直出现高亮
        // LinkMovementMethod is what routes taps to ClickableSpan.onClick; without it no span here
        // would respond.
        binding!!.tvContent.movementMethod = LinkMovementMethod.getInstance()
        binding!!.tvContent.isLongClickable = false
    }

    // 初始化点击事件
    private fun initListener() {
        binding!!.cbAgree.setOnCheckedChangeListener { buttonView, isChecked ->
            if (isChecked) {
                binding!!.tvConfirm.setBackgroundResource(R.drawable.bg_blue_circle_5dp)
                binding!!.tvConfirm.isClickable = true
            } else {
                binding!!.tvConfirm.setBackgroundResource(R.drawable.bg_gray_circle_5dp)
                binding!!.tvConfirm.isClickable = false
            }
        }
        binding!!.tvConfirm.setOnClickListener {
            val intent = Intent(this, DeleteAccountActivity::class.java)
            // Request code 1 is the one onActivityResult checks.
            startActivityForResult(intent, 1)
        }
        // setOnClickListener makes a view clickable, so this must come after it; otherwise confirm
        // would work before the box is ticked.
        binding!!.tvConfirm.isClickable = false
    }

    // 初始化协议
    private fun initXieYi() {
        val string1 = SpannableString(resources
                .getString(R.string.activity_delete_account_protocol_state))
        val string2 = SpannableString(resources
                .getString(R.string.activity_delete_account_protocol))
        //拼接字符串
        string1.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {}
            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.color = resources.getColor(R.color.black_292931)
                ds.isFakeBoldText = false
                ds.isUnderlineText = false /* 去除超链接的下划线 */
            }
        }, 0, string1.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        string2.setSpan(object : ClickableSpan() {
            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.color = resources.getColor(R.color.blue_016EFF)
                ds.isFakeBoldText = false
                ds.isUnderlineText = false /* 去除超链接的下划线 */
            }

            override fun onClick(widget: View) {
                NavigationUtils.navigation(this@VerifyAccountActivity,
                        "http://203.0.113.10:11188/qzdh5/static/zxxy.html",
                        "注销协议")
            }
        }, 0, string2.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        binding!!.tvXieyi.text = ""
        binding!!.tvXieyi.append(string1)
        binding!!.tvXieyi.append(string2)
        binding!!.tvXieyi.highlightColor = Color.TRANSPARENT //设置点击后的颜色为透明，否则会一直出现高亮
        binding!!.tvXieyi.movementMethod = LinkMovementMethod.getInstance()
        binding!!.tvXieyi.isLongClickable = false
    }

    override fun initView() {
        initListener()
        initContent()
        initXieYi()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a RESULT_OK from request 1 closes this screen; a cancel or back press returns the
        // user here to try again.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            setResult(Activity.RESULT_OK)
            finish()
        }
    }
}
