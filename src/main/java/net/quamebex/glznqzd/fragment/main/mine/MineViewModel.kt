/*
 * Loads the data for the "mine" screen: two service lists and the access-control guards.
 * getFixItem and getBanner each fetch a service list and post it to its own LiveData. The guard
 * load runs in two stages. getBlock fetches the blocks and then calls getGuards once per block.
 * Each guard answer raises requestCount, and publishGuardsIfDone merges the guards once the count
 * reaches the number of blocks. getGuards relies on the userInfo, blocks and requestCount that
 * getBlock sets first.
 */
package net.quamebex.glznqzd.fragment.main.mine

import android.text.TextUtils
import androidx.lifecycle.MutableLiveData
import net.melvono.base.activity.BaseViewModel
import net.melvono.base.utils.JsonUtils
import net.quamebex.glznqzd.bean.BaseBean
import net.quamebex.glznqzd.bean.UserInfo
import net.quamebex.glznqzd.bean.accesscontrol.AccessControlBlock
import net.quamebex.glznqzd.bean.accesscontrol.AccessControlGuard
import net.quamebex.glznqzd.bean.home.HomeServiceItem
import net.quamebex.glznqzd.okhttp.OkHttp
import net.quamebex.glznqzd.utils.UserInfoUtils

class MineViewModel: BaseViewModel() {
    /**
     * Holds the merged guard list; only publishGuardsIfDone sets it.
     */
    var liveDataGuides: MutableLiveData<List<AccessControlGuard>> = MutableLiveData()
    /**
     * Filled by getBanner with the classType "2" service list.
     */
    var getMyService: MutableLiveData<List<HomeServiceItem>> = MutableLiveData()

    /**
     * Filled by getFixItem with the classType "6" service list.
     */
    var getFixService: MutableLiveData<List<HomeServiceItem>> = MutableLiveData()

    /**
     * Counts guard requests answered in the current round, including skipped blocks; it is
     * compared against blocks.size.
     */
    var requestCount = 0


    /**
     * Sends no headers and no token; the endpoint goes in the gl_url parameter, and classType
     * selects which list comes back.
     */
    fun getFixItem() {
        val url = "https://portal.example/api/app-api/myservice/list"

        val headers: Map<String, String>? = null

        val params = HashMap<String, String>()
        params["gl_url"] = url
        params["classType"] = "6"

        OkHttp().getMap(headers, params, object : OkHttp.OnPostListener{
            override fun onFailure(msg: String?) {
                showBad(msg)
            }

            override fun onSuccess(json: String?) {
                val baseBean =
                    JsonUtils.toObject<BaseBean>(json, BaseBean::class.java)

                // These service calls treat "200" as success, unlike the access-control calls,
                // which expect "0"; any other code shows the server message.
                if ("200" == baseBean.code) {
                    val result =
                        JsonUtils.toList(baseBean.data, HomeServiceItem::class.java)

                    getFixService.value = result
                } else {
                    showBad(baseBean.msg)
                }
            }

        } )
    }

    /**
     * Same request as getFixItem but with classType "2", so its result goes to getMyService
     * instead.
     */
    fun getBanner() {
        val url = "https://portal.example/api/app-api/myservice/list"

        val headers: Map<String, String>? = null

        val params = HashMap<String, String>()
        params["gl_url"] = url
        params["classType"] = "2"

        OkHttp().getMap(headers, params, object : OkHttp.OnPostListener{
            override fun onFailure(msg: String?) {
                showBad(msg)
            }

            override fun onSuccess(json: String?) {
                val baseBean =
                    JsonUtils.toObject<BaseBean>(json, BaseBean::class.java)

                if ("200" == baseBean.code) {
                    val result =
                        JsonUtils.toList(baseBean.data, HomeServiceItem::class.java)

                    getMyService.value = result
                } else {
                    showBad(baseBean.msg)
                }
            }

        } )
    }

    /**
     * Replaced only when getBlock receives a non-empty list; getGuards attaches each block's
     * guards to it.
     */
    var blocks: List<AccessControlBlock> = emptyList()
    /**
     * Cached by getBlock and reused by getGuards, so getGuards run before any getBlock sends no
     * auth headers or token.
     */
    private var userInfo: UserInfo? = null

    fun getBlock() {
        userInfo = UserInfoUtils.getUserInfo()
        val headers = HashMap<String, String>()
        if (userInfo != null) {
            // The same access token goes out as a Bearer header, as QuameBex-Auth and as the token
            // parameter; without a user all three are omitted.
            headers["Authorization"] = "Bearer " + userInfo!!.accessToken
            headers["QuameBex-Auth"] = userInfo!!.accessToken
        }
        val params = HashMap<String, String>()
        params["gl_url"] = "https://portal.example/api/app-api/accesscontrol/block"
        if (userInfo != null) {
            params["token"] = userInfo!!.accessToken
        }
        // The loader is hidden on failure, on a non-"0" code, on an empty list, or by the guard
        // callbacks.
        showLoading("")
        OkHttp().getMap(headers, params, object : OkHttp.OnPostListener {
            override fun onFailure(msg: String) {
                hideLoading()
            }

            override fun onSuccess(json: String) {
                val baseBean = JsonUtils.toObject(
                    json,
                    BaseBean::class.java
                ) as BaseBean
                if ("0" == baseBean.code) {
                    val result = JsonUtils.toList(baseBean.data, AccessControlBlock::class.java)
                    // With no blocks no guard request runs, so the loader is hidden here.
                    if (!result.isEmpty()) {
                        // Resetting before the fan-out stops answers from an earlier round
                        // counting toward this one; with three blocks, publishing waits for three
                        // answers.
                        requestCount = 0
                        blocks = result
                        for (block in blocks) {
                            getGuards(block)
                        }
                    } else {
                        hideLoading()
                    }
                } else {
                    hideLoading()
                }
            }
        })
    }

    fun getGuards(block: AccessControlBlock) {
        // A block without zoneId sends no request, so it counts as answered here.
        if (TextUtils.isEmpty(block.zoneId)) {
            requestCount++
            hideLoading()
            publishGuardsIfDone()
            return
        }
        val headers = HashMap<String, String>()
        if (userInfo != null) {
            headers["Authorization"] = "Bearer " + userInfo!!.accessToken
            headers["QuameBex-Auth"] = userInfo!!.accessToken
        }
        val params = HashMap<String, String>()
        params["gl_url"] = "https://portal.example/api/app-api/accesscontrol/list"
        if (userInfo != null) {
            params["token"] = userInfo!!.accessToken
            // zoneId is sent only together with the token, so without a user the request carries
            // no zone.
            params["zoneId"] = block.zoneId
        }
        OkHttp().getMap(headers, params, object : OkHttp.OnPostListener {
            override fun onFailure(msg: String) {
                requestCount++
                hideLoading()
                publishGuardsIfDone()
            }

            override fun onSuccess(json: String) {
                // Counting before parsing means a failed parse of the code or a non-"0" reply
                // still counts toward completion.
                requestCount++
                hideLoading()
                val baseBean = JsonUtils.toObject(
                    json,
                    BaseBean::class.java
                ) as BaseBean
                if ("0" == baseBean.code) {
                    val result = JsonUtils.toList(
                        baseBean.data,
                        AccessControlGuard::class.java
                    )
                    // An empty or unsuccessful result leaves block.guards as it was, possibly
                    // null.
                    if (!result.isEmpty()) {
                        block.guards = result
                        for (acg in result) {
                            // Each guard copies street and community from its block, so the merged
                            // list still shows where it belongs.
                            acg.street = block.street
                            acg.community = block.community
                        }
                    }
                }
                publishGuardsIfDone()
            }
        })
    }

    /**
     * Runs after every guard answer. With three blocks, the counts 1 and 2 publish nothing, and
     * count 3 publishes. Blocks whose guards are null add nothing to the list.
     */
    private fun publishGuardsIfDone() {
        // publish only once every block's request has answered
        if (requestCount == blocks.size) {
            // Every block's guards go out together, in block order, as one list.
            val guards = mutableListOf<AccessControlGuard>()
            for (block in blocks) {
                block.guards?.let { guards.addAll(it) }
            }
            liveDataGuides.value = guards
        }
    }


}
