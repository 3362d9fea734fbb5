/*
 * Shows the account tab: a login prompt or the user's avatar and mobile, a list of services, and
 * two fixed top tiles, all filled from MineViewModel live data. initView attaches the lateinit
 * adapter and layout manager, so initData must have run first; initData also requests data through
 * loadData and subscribes through listenerData. The tile click handlers read topItem1, topItem2
 * and their URLs, which only the fixed-service observer sets. Login state is cached in userInfo
 * and re-read on resume and after the settings screen returns OK.
 */
package net.quamebex.glznqzd.fragment.main.mine

import android.app.Activity
import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import net.melvono.base.activity.BaseLazyFragment
import net.melvono.base.utils.DialogUtils
import net.quamebex.glznqzd.R
import net.quamebex.glznqzd.activity.community.CertifyCommunityActivity
import net.quamebex.glznqzd.activity.login.LoginActivity
import net.quamebex.glznqzd.activity.mine.person.PersonInfoActivity
import net.quamebex.glznqzd.activity.mine.setting.SettingActivity
import net.quamebex.glznqzd.adapter.mine.MineAdapter
import net.quamebex.glznqzd.bean.UserInfo
import net.quamebex.glznqzd.bean.home.HomeServiceItem
import net.quamebex.glznqzd.databinding.FragmentNewMine2Binding
import net.quamebex.glznqzd.okhttp.BuryingPointOkHttp
import net.quamebex.glznqzd.utils.BuryingPointUtils
import net.quamebex.glznqzd.utils.GlideUtils
import net.quamebex.glznqzd.utils.NavigationUtils
import net.quamebex.glznqzd.utils.UserInfoUtils

// 我的
class MineFragment : BaseLazyFragment<FragmentNewMine2Binding, MineViewModel>() {

    companion object {
        private const val REQUEST_LOGIN_OUT = 10001
        private const val REQUEST_LOGIN = 10002
        /**
         * Lives in the companion, so it outlives this fragment instance; when it is true during
         * onResume with isInit true, data is reloaded and the flag is cleared.
         */
        var toLogin = false
        var toLogOut = false
    }

    private lateinit var adapter: MineAdapter
    private lateinit var layoutManager: LinearLayoutManager

    /**
     * The same list instance is handed to MineAdapter, so the observer changes it in place and
     * then calls notifyDataSetChanged instead of replacing it.
     */
    private val serviceList: MutableList<HomeServiceItem> = mutableListOf()
    private val fixList: MutableList<HomeServiceItem> = mutableListOf()

    private var topItem1: HomeServiceItem.HomeService? = null
    private var topItem2: HomeServiceItem.HomeService? = null

    private var topItem1Url = ""
    private var topItem2Url = ""
    private var userInfo: UserInfo? = null


    override fun initView() {
        binding.rvMine.adapter = adapter
        binding.rvMine.layoutManager = layoutManager
        // Posting defers the work until after layout, so measuredWidth is set; each tile is sized
        // from its own width, e.g. 400px wide gives (400 * 0.3775).toInt() = 151px high.
        binding.llTopItem1.post {
            // 长宽比为2.65:1
            var height = (binding.llTopItem1.measuredWidth * 0.3775).toInt()
            var params = binding.llTopItem1.layoutParams
            params.height = height
            binding.llTopItem1.layoutParams = params
            height = (binding.llTopItem2.measuredWidth * 0.3775).toInt()
            params = binding.llTopItem2.layoutParams
            params.height = height
            binding.llTopItem2.layoutParams = params
        }
        // 登录
        binding.tvLogin.setOnClickListener {
            val intent = Intent(activity, LoginActivity::class.java)
            activity?.startActivityForResult(intent, REQUEST_LOGIN)
        }
        binding.tvName.setOnClickListener {
            if (UserInfoUtils.isLogin()) {
                val intent = Intent(activity, PersonInfoActivity::class.java)
                startActivity(intent)
            }
        }
        // 设置
        binding.ivSetting.setOnClickListener {
            val intent = Intent(activity, SettingActivity::class.java)
            // Started from the fragment with REQUEST_LOGIN_OUT; an OK result is handled in
            // onActivityResult by refreshing the login view and reloading data.
            startActivityForResult(intent, REQUEST_LOGIN_OUT)
        }
        // 固定条目
        binding.llTopItem1.setOnClickListener {
            if (topItem1 == null) {
                return@setOnClickListener
            }
            // The flags are strings and only "1" turns a check on; when the user is not logged in,
            // the click is ignored without any message.
            if (topItem1!!.isLogin == "1") {
                if (!UserInfoUtils.isLogin()) {
                    return@setOnClickListener
                }
            }
            // haveBindOrg shows its own dialog when it fails, so the early return needs no further
            // feedback here.
            if (topItem1!!.isBind == "1") {
                if (!haveBindOrg()) {
                    return@setOnClickListener
                }
            }
            NavigationUtils.navigation(activity, topItem1Url)
        }
        binding.llTopItem2.setOnClickListener {
            if (topItem2 == null) {
                return@setOnClickListener
            }
            if (topItem2!!.isLogin == "1") {
                if (!UserInfoUtils.isLogin()) {
                    return@setOnClickListener
                }
            }
            if (topItem2!!.isBind == "1") {
                if (!haveBindOrg()) {
                    return@setOnClickListener
                }
            }
            NavigationUtils.navigation(activity, topItem2Url)
        }
        binding.ivChangeCommunity.setOnClickListener {
            startActivity(Intent(activity, CertifyCommunityActivity::class.java))
        }

        setLoginView()
    }

    /**
     * Returns false silently when there is no stored user; with a user but no orgInfo or zero
     * authenticated orgs, it shows a confirm dialog whose confirm opens the community
     * certification page and whose cancel does nothing, and it returns false; otherwise it returns
     * true.
     */
    private fun haveBindOrg(): Boolean {
        var userInfo = UserInfoUtils.getUserInfo() ?: return false
        if (userInfo.orgInfo == null || userInfo.orgInfo.orgAuthenticatedTotal == 0) {
            DialogUtils.confirm(activity,
                    "提示",
                    "您还未认证社区，是否前往认证",
                    "确定", {
                NavigationUtils.navigation(activity, "https://portal.example/xfth5/#/comm-authenticate")
            }, "取消", {

            })
            return false
        } else {
            return true
        }
    }

    private fun listenerData() {
        // Using the fragment as lifecycle owner means the observer only receives updates while the
        // fragment is started.
        viewModel.getMyService.observe(this) {
            serviceList.clear()
            serviceList.addAll(it)
            adapter.notifyDataSetChanged()
        }
        viewModel.getFixService.observe(this) {
            fixList.clear()
            fixList.addAll(it)
            // 取第一组服务，最多展示前两个
            if (fixList.size > 0 && fixList[0].services != null) {
                val fixItem = fixList[0].services
                if (fixItem.size > 0) {
                    binding.tvTopItem1.text = fixItem[0].name
                    // The icon is loaded only when iconUrl is non-null, so a tile without one
                    // keeps its previous image.
                    fixItem[0].iconUrl?.let { it1 ->
                        GlideUtils.loadImage(activity,
                                it1, binding.ivTopItem1)
                    }
                    topItem1 = fixItem[0]
                    topItem1Url = fixItem[0].url
                } else {
                    topItem1Url = ""
                }
                if (fixItem.size > 1) {
                    binding.tvTopItem2.text = fixItem[1].name
                    fixItem[1].iconUrl?.let { it1 ->
                        GlideUtils.loadImage(activity,
                                it1, binding.ivTopItem2)
                    }
                    topItem2 = fixItem[1]
                    topItem2Url = fixItem[1].url
                } else {
                    topItem2Url = ""
                }
            }
        }
    }

    private fun loadData() {
        viewModel.getBanner()
        viewModel.getFixItem()
        // Resets the subtitle to the zero-count text on every load; nothing in this class sets it
        // to another value.
        binding.tvCommunitySubTitle.text = "当前已绑定  0  栋"
    }

    /**
     * Reads the cached userInfo rather than storage, so callers refresh it first. Change-community
     * is hidden first and shown only when orgAuthenticatedTotal > 1: 2 orgs make it visible, 1
     * leaves it hidden.
     */
    private fun setLoginView() {
        binding.run {
            ivChangeCommunity.visibility = View.GONE
            if (userInfo != null) {
                tvLogin.visibility = View.GONE
                llIsLogin.visibility = View.VISIBLE
                userInfo?.let {
                    activity?.let { it1 ->
                        Glide.with(it1).load(it.avatarUrl).error(R.mipmap.icon_default_avatar)
                                .into(ivAvatar)
                    }
                    tvName.text = "${it.mobile} >"
                    if (it.orgInfo != null && it.orgInfo.orgAuthenticatedTotal > 1) {
                        ivChangeCommunity.visibility = View.VISIBLE
                    }
                }
            } else {
                tvLogin.visibility = View.VISIBLE
                llIsLogin.visibility = View.GONE
            }
        }
    }

    /**
     * Builds the adapter over serviceList before observers can fill that list, and requests data
     * before subscribing; LiveData still delivers a value posted earlier once it is observed.
     */
    override fun initData() {
        userInfo = UserInfoUtils.getUserInfo()
        adapter = MineAdapter(requireActivity(), serviceList)
        layoutManager = LinearLayoutManager(activity, RecyclerView.VERTICAL, false)
        loadData()
        listenerData()
    }

    override fun onResume(isInit: Boolean, isVisible: Boolean) {
        super.onResume(isInit, isVisible)
        // Work happens only when isInit is true; toLogin adds a data reload on top of the
        // login-view refresh.
        if (isInit) {
            userInfo = UserInfoUtils.getUserInfo()
            setLoginView()
            if (toLogin) {
                loadData()
                toLogin = false
            }
        }
    }


    override fun onTabShow() {
        super.onTabShow()
        // A new request object posts the tracking event every time the tab is shown.
        val requestEntity = BuryingPointOkHttp(activity)
        requestEntity.postAction(
                BuryingPointUtils.getYsMeEvent()
        )
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // onResume(true, true) re-reads the user and redraws the login view, then data is
        // reloaded; if toLogin was set, loadData runs twice.
        if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_LOGIN_OUT) {
            onResume(true, true)
            loadData()
        } else if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_LOGIN) {
            loadData()
        }
    }

}
