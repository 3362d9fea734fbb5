/*
 * Loads the user's access-control blocks, then sends one guard-list request per block, and hands
 * the guards to liveDataGuides once every block is accounted for; it also sends open-door
 * requests. onCreate reads the user info and calls getBlock. A successful getBlock fans out to
 * getGuards for each block. Each guard response, and each block skipped for lack of a zoneId,
 * increments requestCount and calls publishGuardsIfDone, which waits until that count equals
 * blocks.size. Every request carries the access token both as a bearer header and as a token
 * parameter, and the endpoint travels in gl_url.
 */
package net.quamebex.glznqzd.activity.home.door

import android.text.TextUtils

import androidx.lifecycle.MutableLiveData

import java.util.HashMap

import net.melvono.base.activity.BaseViewModel
import net.melvono.base.utils.JsonUtils
import net.quamebex.glznqzd.bean.BaseBean
import net.quamebex.glznqzd.bean.UserInfo
import net.quamebex.glznqzd.bean.accesscontrol.AccessControlBlock
import net.quamebex.glznqzd.bean.accesscontrol.AccessControlGuard
import net.quamebex.glznqzd.okhttp.OkHttp
import net.quamebex.glznqzd.utils.UserInfoUtils

class OpenDoorViewModel : BaseViewModel() {

    private var userInfo: UserInfo? = null

    /**
     * Replaced on each successful block load; its size is the target that requestCount must reach.
     */
    var blocks: List<AccessControlBlock> = emptyList()
    /**
     * Counts guard-list responses, success or failure, plus blocks skipped for lack of a zoneId,
     * and is compared with blocks.size to spot the last one.
     */
    var requestCount = 0
    /**
     * Receives one value per block that has guards, not a single combined list.
     */
    var liveDataGuides = MutableLiveData<List<AccessControlGuard>>()

    private fun getBlock() {
        val headers = HashMap<String, String>()
        userInfo?.let {
            // With no user info, neither this header nor the token parameter is sent.
            headers["Authorization"] = "Bearer ${it.accessToken}"
        }
        val params = HashMap<String, String>()
        params["gl_url"] = "https://portal.example/api/access-api/accesscontrol/block"
        userInfo?.let {
            params["token"] = (it.accessToken)
        }

        showLoading("")
        OkHttp().getMap(headers, params, object : OkHttp.OnPostListener {
            override fun onSuccess(json: String) {
                val baseBean = JsonUtils.toObject(json, BaseBean::class.java) as BaseBean
                // Only code "0" counts as success; any other code hides loading and shows the
                // server's msg.
                if (baseBean.code == "0") {
                    blocks =
                        JsonUtils.toList(baseBean.data, AccessControlBlock::class.java)
                    if (blocks.isNotEmpty()) {
                        blocks.forEach {
                            // The guard requests run asynchronously and may finish in any order,
                            // so publishing depends on the count reached, not on which block
                            // answers last.
                            getGuards(it)
                        }
                    } else {
                        hideLoading()
                    }

                } else {
                    hideLoading()
                    showBad(baseBean.msg)
                }
            }

            override fun onFailure(message: String) {
                hideLoading()
                showBad(message)
            }
        })
    }

    fun getGuards(block: AccessControlBlock) {
        // A block with an empty or null zoneId is counted as done without a request, so the total
        // can still reach blocks.size. Example: with 3 blocks and one lacking a zoneId, this makes
        // the count 1, and the two responses bring it to 3 and publish.
        if (TextUtils.isEmpty(block.zoneId)) {
            requestCount ++
            if (requestCount == blocks.size) hideLoading()
            publishGuardsIfDone()
            return
        }
        val headers = HashMap<String, String>()
        userInfo?.let {
            headers["Authorization"] = "Bearer ${it.accessToken}"
        }
        val params = HashMap<String, String>()
        params["gl_url"] = "https://portal.example/api/access-api/accesscontrol/list"
        userInfo?.let { params["token"] = (it.accessToken) }
        // zoneId is added only when user info exists, along with the token.
        userInfo?.let { params["zoneId"] = (block.zoneId) }
        OkHttp().getMap(headers, params, object : OkHttp.OnPostListener {
            override fun onSuccess(json: String) {
                requestCount ++
                hideLoading()
                val baseBean = JsonUtils.toObject(json, BaseBean::class.java) as BaseBean
                if (baseBean.code == "0") {
                    val guards =
                        JsonUtils.toList(baseBean.data, AccessControlGuard::class.java)
                    if (guards.isNotEmpty()) {
                        // The guards are kept on the block so that publishGuardsIfDone can read
                        // them after all requests finish. Street and community are copied so that
                        // each row carries its block's location.
                        block.guards = guards
                        guards.forEach {
                            it.street = block.street
                            it.community = block.community
                        }
                    }
                } else {
                    showBad(baseBean.msg)
                }
                // Also reached on an error code, so a rejected block still counts toward
                // completion.
                publishGuardsIfDone()
            }

            override fun onFailure(message: String) {
                requestCount ++
                hideLoading()
                showBad(message)
                publishGuardsIfDone()
            }
        })
    }

    private fun publishGuardsIfDone() {
        // publish the guards only once every block request has returned
        if (requestCount == blocks.size){
            // Sets the value once per block that has guards, and the activity appends each
            // emitted list; a block skipped or failed has none, and a null would crash addAll.
            blocks.forEach { block ->
                block.guards?.let { liveDataGuides.value = it }
            }
        }
    }

    /**
     * userInfo must be loaded before getBlock, because getBlock builds its headers and token from
     * it.
     */
    override fun onCreate() {
        super.onCreate()
        userInfo = (UserInfoUtils.getUserInfo())
        getBlock()
    }

    fun openDoor(devId: String) {
        // An empty devId returns silently, with no request and no message.
        if (TextUtils.isEmpty(devId)) return
        val headers = HashMap<String, String>()
        userInfo?.let {
            headers["Authorization"] = "Bearer ${it.accessToken}"
        }
        val params = HashMap<String, String>()
        params["gl_url"] = "https://portal.example/api/access-api/accesscontrol/open"
        userInfo?.let {
            params["token"] = (it.accessToken)
            // devId is sent only when user info exists.
            params["devId"] = (devId)
        }
        showLoading("")
        OkHttp().getMap(headers, params, object : OkHttp.OnPostListener {
            override fun onSuccess(json: String) {
                hideLoading()
                val baseBean = JsonUtils.toObject(json, BaseBean::class.java) as BaseBean
                if (baseBean.code == "0") {
                    // The result message depends only on the response code; the data field is not
                    // read.
                    showOk("开门成功！")
                } else {
                    showBad("开门失败！")
                }
            }

            override fun onFailure(message: String) {
                hideLoading()
                showBad(message)
            }
        })
    }
}
