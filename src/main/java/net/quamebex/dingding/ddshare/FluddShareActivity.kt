/*
 * Receives an incoming intent and asks the shared share API to dispatch it back to this activity
 * as an event handler. Responses go to the shared response handler, after which the activity
 * closes, and requests are only logged.
 */
package net.quamebex.dingding.ddshare

import android.app.Activity
import android.os.Bundle
import android.util.Log

import com.android.dingtalk.share.ddsharemodule.IDDAPIEventHandler
import com.android.dingtalk.share.ddsharemodule.IDDShareApi
import com.android.dingtalk.share.ddsharemodule.message.BaseReq
import com.android.dingtalk.share.ddsharemodule.message.BaseResp

import net.quamebex.dingding.handler.FluddMethodHandler
import net.quamebex.dingding.handler.FluddResponseHandler

open class FluddShareActivity: Activity(), IDDAPIEventHandler {

     override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        try {
            // With no API, or nothing dispatched, the activity closes.
            val iddShareApi: IDDShareApi? = FluddMethodHandler.getIddShareApi()
            // The != true test puts a null API and a false result from handleIntent into the same
            // branch.
            if (iddShareApi?.handleIntent(intent, this) != true) {
                finish()
            }
        } catch (e: Exception) {
            // Any exception while dispatching also closes the activity instead of leaving it open.
            e.printStackTrace()
            Log.d("DDShare","e===========>$e")
            finish()
        }
    }

    /**
     * Only logs; unlike onResp, this does not finish the activity.
     */
    override fun onReq(baseReq: BaseReq) {
        Log.d("DDShare","onReq=============>")
    }

    override fun onResp(baseResp: BaseResp) {
        // The response is handed on before finish(), so it reaches the handler even though the
        // activity closes.
        FluddResponseHandler.handleResponse(baseResp)
        finish()
    }

}
