/*
 * Builds a SendAuth.Resp from the launching intent's extras, passes it to the shared response
 * handler and then finishes at once, so the activity shows nothing itself.
 */
package net.quamebex.dingding.ddauth

import android.app.Activity
import android.os.Bundle

import com.android.dingtalk.share.ddsharemodule.message.SendAuth

import net.quamebex.dingding.handler.FluddResponseHandler

class DDAuthActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Any missing extra yields null, which is copied into the response unchanged.
        val code = intent.getStringExtra("authCode")
        val state = intent.getStringExtra("state")
        val error = intent.getStringExtra("error")

        val resp = SendAuth.Resp()
        resp.mErrStr = error
        resp.code = code
        resp.state = state
        FluddResponseHandler.handleResponse(resp)
        finish()
    }
}
