/*
 * Builds the "mine" tab: a header that switches between a login prompt and the signed-in user's
 * avatar and phone, two shortcut entries at the top, and a list of services. initData fetches the
 * cached user, creates the adapter and layout manager that initView later attaches, asks the view
 * model for data and subscribes to its results. The service list is shared in place with
 * MineAdapter, and the first group of fixed services fills the two shortcut entries. Returning
 * from login or settings, and resuming with the toLogin flag set, reread the user or reload the
 * data.
 */
package net.quamebex.glznqzd.fragment.mine

import android.app.Activity
import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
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
import net.quamebex.glznqzd.databinding.FragmentNewMineBinding
import net.quamebex.glznqzd.manager.TouristManager
import net.quamebex.glznqzd.okhttp.BuryingPointOkHttp
import net.quamebex.glznqzd.utils.BuryingPointUtils
import net.quamebex.glznqzd.utils.GlideUtils
import net.quamebex.glznqzd.utils.NavigationUtils
import net.quamebex.glznqzd.utils.UserInfoUtils

class NewMineFragment : BaseLazyFragment<FragmentNewMineBinding, NewMineViewModel>() {
    private lateinit var adapter: MineAdapter
    private lateinit var layoutManager: LinearLayoutManager
    /**
     * Snapshot of the signed-in user that setLoginView draws from; it is refreshed in initData and
     * whenever onResume runs with isInit set.
     */
    private var userInfo: UserInfo? = null
    private val serviceList: MutableList<HomeServiceItem> = ArrayList()
    private val fixList: MutableList<HomeServiceItem> = ArrayList()
    /**
     * Each shortcut keeps its service and target url together; both are reset to null and empty
     * when the matching service is absent, so a click does nothing.
     */
    private var topItem1Url = ""
    private var topItem2Url = ""
    private var topItem1: HomeServiceItem.HomeService? = null
    private var topItem2: HomeServiceItem.HomeService? = null
    override fun initView() {
        binding.rvMine.adapter = adapter
        binding.rvMine.layoutManager = layoutManager

        // 顶部入口高度按宽度比例设置
        binding.llTopItem1.post {
            val h1 = (binding.llTopItem1.measuredWidth * 0.3775).toInt()
            val params1 = binding.llTopItem1.layoutParams
            params1.height = h1
            binding.llTopItem1.layoutParams = params1

            val h2 = (binding.llTopItem2.measuredWidth * 0.3775).toInt()
            val params2 = binding.llTopItem2.layoutParams
            params2.height = h2
            binding.llTopItem2.layoutParams = params2
        }
        binding.tvLogin.setOnClickListener {
            val intent = Intent(activity, LoginActivity::class.java)
            // Login is launched through the host activity, whereas settings below is launched from
            // the fragment itself.
            activity?.startActivityForResult(intent, REQUEST_LOGIN)
        }
        binding.tvName.setOnClickListener {
            if (UserInfoUtils.isLogin()) {
                startActivity(Intent(activity, PersonInfoActivity::class.java))
            }
        }
        binding.ivSetting.setOnClickListener {
            startActivityForResult(Intent(activity, SettingActivity::class.java), REQUEST_LOGIN_OUT)
        }
        binding.llTopItem1.setOnClickListener {
            if (topItem1 != null) {
                // A service flagged "1" for login or binding is opened only when that condition
                // holds; otherwise the click is ignored, or haveBindOrg shows its prompt.
                if ("1" == topItem1!!.isLogin && !UserInfoUtils.isLogin()) {
                    return@setOnClickListener
                }
                if ("1" == topItem1!!.isBind && !haveBindOrg()) {
                    return@setOnClickListener
                }
                NavigationUtils.navigation(activity, topItem1Url)
            }
        }
        binding.llTopItem2.setOnClickListener {
            if (topItem2 != null) {
                if ("1" == topItem2!!.isLogin && !UserInfoUtils.isLogin()) {
                    return@setOnClickListener
                }
                if ("1" == topItem2!!.isBind && !haveBindOrg()) {
                    return@setOnClickListener
                }
                NavigationUtils.navigation(activity, topItem2Url)
            }
        }
        binding.tvChangeCommunity.setOnClickListener {
            startActivity(
                Intent(
                    activity,
                    CertifyCommunityActivity::class.java
                )
            )
        }
        setLoginView()
    }

    /**
     * 查询当前用户绑定的社区
     */
    private fun haveBindOrg(): Boolean {
        val userInfo = UserInfoUtils.getUserInfo() ?: return false
        // Any authenticated count other than 0 counts as bound. With no cached user it returns
        // false without a dialog.
        if (userInfo.orgInfo != null && userInfo.orgInfo.orgAuthenticatedTotal != 0) { //0 未认证
            return true
        }
        // The confirm dialog only offers to open the certification page; the method still returns
        // false, so the caller's navigation stops either way.
        DialogUtils.confirm(
            activity, "提示",
            "您还未认证社区，是否前往认证", "确定", {
                NavigationUtils.navigation(
                    activity,
                    "https://portal.example/xfth5/#/comm-authenticate"
                )
            }, "取消"
        ) { }
        return false
    }

    private fun listenerData() {
        // serviceList is the same list instance handed to MineAdapter, so it is refilled in place
        // and the adapter is told to redraw.
        viewModel.getMyService.observe(this) { serviceItems ->
            serviceList.clear()
            serviceList.addAll(serviceItems)
            adapter.notifyDataSetChanged()
        }
        viewModel.getFixService.observe(this) { serviceItems ->
            fixList.clear()
            fixList.addAll(serviceItems)
            // Only the first group is used: its services[0] fills entry 1 and services[1] fills
            // entry 2. If the group list is empty or has null services, both entries keep their
            // previous content.
            if (fixList.size > 0 && fixList[0].services != null) {
                val services = fixList[0].services
                if (services.size > 0) {
                    binding.tvTopItem1.text = services[0].name
                    services[0].iconUrl?.let {
                        GlideUtils.loadImage(activity, it, binding.ivTopItem1)
                    }
                    topItem1 = services[0]
                    topItem1Url = services[0].url
                } else {
                    // The entry is cleared here so a previous service is neither shown nor clickable.
                    binding.tvTopItem1.text = ""
                    binding.ivTopItem1.setImageDrawable(null)
                    topItem1 = null
                    topItem1Url = ""
                }
                if (services.size > 1) {
                    binding.tvTopItem2.text = services[1].name
                    services[1].iconUrl?.let {
                        GlideUtils.loadImage(activity, it, binding.ivTopItem2)
                    }
                    topItem2 = services[1]
                    topItem2Url = services[1].url
                } else {
                    binding.tvTopItem2.text = ""
                    binding.ivTopItem2.setImageDrawable(null)
                    topItem2 = null
                    topItem2Url = ""
                }
            }
        }
    }

    private fun loadData() {
        viewModel.getBanner()
        viewModel.getFixItem()

        // The subtitle is set to a fixed count of 0 on every load.
        binding.tvCommunitySubTitle.text = "当前已绑定  0  栋"
    }

    private fun setLoginView() {
        val userInfo = userInfo
        // Hidden first so a button shown for an earlier user does not stay visible after logout or
        // after a change of user.
        binding.tvChangeCommunity.visibility = View.GONE
        if (userInfo != null) {
            binding.tvLogin.visibility = View.GONE
            binding.llIsLogin.visibility = View.VISIBLE
            activity?.let {
                Glide.with(it).load(userInfo.avatarUrl)
                    .error(R.mipmap.icon_default_avatar).into(binding.ivAvatar)
            }
            binding.tvName.text = userInfo.mobile + " >"
            // The change-community button appears only with more than one authenticated community;
            // for example, a count of 2 shows it and a count of 1 keeps it hidden.
            if (userInfo.orgInfo != null && userInfo.orgInfo.orgAuthenticatedTotal > 1) {
                binding.tvChangeCommunity.visibility = View.VISIBLE
            }
        } else {
            binding.tvLogin.visibility = View.VISIBLE
            binding.llIsLogin.visibility = View.GONE
        }
    }

    override fun initData() {
        userInfo = UserInfoUtils.getUserInfo()
        // Must run before initView, which attaches these lateinit fields to the RecyclerView.
        adapter = MineAdapter(requireActivity(), serviceList)
        layoutManager = LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
        loadData()
        listenerData()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            // After settings returns OK, for example after a logout, onResume(true, true) rereads
            // the user and redraws the header, then the data is reloaded. A login result only
            // reloads the data.
            if (requestCode == REQUEST_LOGIN_OUT) {
                onResume(true, true)
                loadData()
            } else if (requestCode == REQUEST_LOGIN) {
                loadData()
            }
        }
    }

    /**
     * 页面再次显示触发
     */
    override fun onResume(isInit: Boolean, isVisible: Boolean) {
        super.onResume(isInit, isVisible)
        if (isInit) {
            userInfo = UserInfoUtils.getUserInfo()
            setLoginView()
            // toLogin is a companion flag that other code may set; it triggers one reload and is
            // then cleared, so later resumes do not reload again.
            if (toLogin) {
                loadData()
                toLogin = false
            }
        }
    }

    /**
     * Each time the tab is shown, a tracking event is posted and the tourist check runs.
     */
    override fun onTabShow() {
        super.onTabShow()
        BuryingPointOkHttp(activity).postAction(BuryingPointUtils.getYsMeEvent())
        TouristManager.checkTourist()
    }

    companion object {
        /**
         * These request codes tell the settings result apart from the login result in
         * onActivityResult.
         */
        private const val REQUEST_LOGIN_OUT = 10001
        private const val REQUEST_LOGIN = 10002
        var toLogOut = false
        var toLogin = false
    }
}
