/*
 * Loads data for a personal page: two service lists fetched by class type into getMyService and
 * getFixService, and access-control guards gathered across blocks into liveDataGuides. getBlock
 * reads the user, fetches the block list, stores it in blocks and then calls getGuards once per
 * block. Each guard response adds to requestCount, and when the count reaches blocks.size the
 * guards of every block are flattened into one list. userInfo, blocks and requestCount are shared
 * between these calls, so getGuards relies on getBlock having set them first. Service requests
 * report failures through showBad, while access-control failures are never shown to the user.
 */
package net.quamebex.glznqzd.fragment.mine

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

class NewMineViewModel : BaseViewModel() {
    /**
     * Counts finished guard requests, failed ones and skipped blocks included, so it can be
     * compared with blocks.size. getBlock sets it afresh for each new list of blocks.
     */
    var requestCount = 0
    /**
     * Set by getBlock and read by getGuards for its auth headers; it stays null until getBlock has
     * run, and also when no user is stored.
     */
    private var userInfo: UserInfo? = null
    /**
     * Holds the last non-empty block list from getBlock; an empty or failed response leaves the
     * earlier list in place. getGuards compares requestCount with its size and reads each entry's
     * guards.
     */
    var blocks: List<AccessControlBlock> = emptyList()
    var liveDataGuides = MutableLiveData<List<AccessControlGuard>>()
    var getMyService = MutableLiveData<List<HomeServiceItem>>()
    var getFixService = MutableLiveData<List<HomeServiceItem>>()

    /**
     * Requests the service list with classType 2 and posts the parsed items to getMyService;
     * success here is code "200", not the "0" the access-control calls expect.
     */
    fun getBanner() {
        val header: MutableMap<String, String>? = null
        val form: MutableMap<String, String> = HashMap()
        form["gl_url"] = "https://ysgl.gl.gov.cn/api/quamebex-xft-api/myservice/list"
        form["classType"] = "2"
        OkHttp().getMap(header, form, object : OkHttp.OnPostListener {
            override fun onFailure(msg: String) {
                showBad(msg)
            }

            override fun onSuccess(json: String) {
                val bean = JsonUtils.toObject(json, BaseBean::class.java) as BaseBean?
                if ("200" == bean!!.code) {
                    val svideoHomes: List<HomeServiceItem> = JsonUtils.toList(
                        bean.data,
                        HomeServiceItem::class.java
                    )
                    getMyService.setValue(svideoHomes)
                } else {
                    // A non-200 code posts nothing and shows the server's msg instead.
                    showBad(bean.msg)
                }
            }
        })
    }


    fun getBlock() {
        userInfo = UserInfoUtils.getUserInfo()
        val headMap: MutableMap<String, String> = HashMap()
        if (userInfo != null) {
            // The same access token goes into the Authorization, QuameBex-Auth and form "token"
            // fields. Without a user, none of them is sent.
            headMap["Authorization"] = "Bearer " + userInfo!!.accessToken
            headMap["QuameBex-Auth"] = userInfo!!.accessToken
        }
        val form: MutableMap<String, String> = HashMap()
        form["gl_url"] = "https://ysgl.gl.gov.cn/api/quamebex-xft-api/accesscontrol/block"
        if (userInfo != null) {
            form["token"] = userInfo!!.accessToken
        }
        // The loader is hidden by this callback on every path except when guard requests are
        // started, where the first guard response hides it.
        showLoading("")
        OkHttp().getMap(headMap, form, object : OkHttp.OnPostListener {
            override fun onFailure(msg: String) {
                hideLoading()
            }

            override fun onSuccess(json: String) {
                val bean = JsonUtils.toObject(json, BaseBean::class.java) as BaseBean?
                if ("0" == bean!!.code) {
                    val blocks: List<AccessControlBlock> = JsonUtils.toList(
                        bean.data,
                        AccessControlBlock::class.java
                    )
                    if (blocks.isNotEmpty()) {
                        // The qualifier is needed because the local blocks shadows the field, and
                        // getGuards and its callbacks read the field.
                        this@NewMineViewModel.blocks = blocks
                        // Blocks without a zoneId never send a request, so they start out counted
                        // as finished. Example: three blocks, one with an empty zoneId, start the
                        // count at 1; after the two guard responses it reaches 3 and the combined
                        // list is posted.
                        requestCount = blocks.count { TextUtils.isEmpty(it.zoneId) }
                        // With no zoneId at all no guard request runs to hide the loader.
                        if (requestCount == blocks.size) hideLoading()
                        // When every block lacks a zoneId, each call returns at once and
                        // liveDataGuides is not posted for this list.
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

    /**
     * Same flow as getBanner, but with classType 6 and posting to getFixService.
     */
    fun getFixItem() {
        val header: MutableMap<String, String>? = null
        val form: MutableMap<String, String> = HashMap()
        form["gl_url"] = "https://ysgl.gl.gov.cn/api/quamebex-xft-api/myservice/list"
        form["classType"] = "6"
        OkHttp().getMap(header, form, object : OkHttp.OnPostListener {
            override fun onFailure(msg: String) {
                showBad(msg)
            }

            override fun onSuccess(json: String) {
                val bean = JsonUtils.toObject(json, BaseBean::class.java) as BaseBean?
                if ("200" == bean!!.code) {
                    val svideoHomes: List<HomeServiceItem> = JsonUtils.toList(
                        bean.data,
                        HomeServiceItem::class.java
                    )
                    getFixService.setValue(svideoHomes)
                } else {
                    showBad(bean.msg)
                }
            }
        })
    }


    /**
     * Fetches the guards of one block's zone and attaches them to that block; it has to follow
     * getBlock, which sets userInfo, blocks and the starting requestCount.
     */
    fun getGuards(block: AccessControlBlock) {
        // A block without zoneId sends no request; getBlock counts it in requestCount up front.
        if (TextUtils.isEmpty(block.zoneId)) return
        val headMap: MutableMap<String, String> = HashMap()
        if (userInfo != null) {
            headMap["Authorization"] = "Bearer " + userInfo!!.accessToken
            headMap["QuameBex-Auth"] = userInfo!!.accessToken
        }
        val form: MutableMap<String, String> = HashMap()
        form["gl_url"] = "https://ysgl.gl.gov.cn/api/quamebex-xft-api/accesscontrol/list"
        if (userInfo != null) {
            form["token"] = userInfo!!.accessToken
            form["zoneId"] = block.zoneId
        }
        OkHttp().getMap(headMap, form, object : OkHttp.OnPostListener {
            override fun onFailure(msg: String) {
                // A failure still counts as finished, so one failed zone does not stop the
                // combined list from being posted; that block keeps whatever guards it already
                // had.
                requestCount++
                hideLoading()
                if (requestCount == blocks.size) {
                    val all = mutableListOf<AccessControlGuard>()
                    for (b in blocks) {
                        b.guards?.let { all.addAll(it) }
                    }
                    liveDataGuides.value = all
                }
            }

            override fun onSuccess(json: String) {
                // Counted before parsing so that a non-"0" code or empty data still advances the
                // count. hideLoading runs on every response, so the loader goes away with the
                // first reply of the batch.
                requestCount++
                hideLoading()
                val bean = JsonUtils.toObject(json, BaseBean::class.java) as BaseBean?
                if ("0" == bean!!.code) {
                    val guards: List<AccessControlGuard> = JsonUtils.toList(
                        bean.data,
                        AccessControlGuard::class.java
                    )
                    if (guards.isNotEmpty()) {
                        // An empty guard list leaves block.guards unchanged.
                        block.guards = guards
                        for (guard in guards) {
                            // Each guard takes its block's street and community, so the flattened
                            // list still shows where every guard belongs.
                            guard.street = block.street
                            guard.community = block.community
                        }
                    }
                }
                // all guard requests finished
                if (requestCount == blocks.size) {
                    // liveDataGuides is set once, to every block's guards in block order.
                    val all = mutableListOf<AccessControlGuard>()
                    for (b in blocks) {
                        b.guards?.let { all.addAll(it) }
                    }
                    liveDataGuides.value = all
                }
            }
        })
    }
}
