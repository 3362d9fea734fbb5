/*
 * Shows a vertical list of service entries and routes each tap by the entry's flags. setList must
 * be called before initView, which moves the chosen item to the front and wires the click handler.
 * A tap may require login or a certified community, or may start a room check in
 * Service2ViewModel.
 */
package net.quamebex.glznqzd.fragment.service

import androidx.recyclerview.widget.LinearLayoutManager
import net.melvono.base.activity.BaseLazyFragment
import net.melvono.base.utils.DialogUtils
import net.quamebex.glznqzd.adapter.services.Service2Adapter
import net.quamebex.glznqzd.bean.home.HomeServiceItem
import net.quamebex.glznqzd.databinding.FragmentService2Binding
import net.quamebex.glznqzd.utils.NavigationUtils
import net.quamebex.glznqzd.utils.UserInfoUtils

class Service2Fragment : BaseLazyFragment<FragmentService2Binding, Service2ViewModel>() {
    private val serviceList = ArrayList<HomeServiceItem>()
    private lateinit var serviceAdapter: Service2Adapter
    private var roomUrl = ""
    private var currentService: HomeServiceItem? = null

    override fun initData() {

    }

    /**
     * Returns false silently when no user info is stored. With info but no orgInfo or a zero
     * authenticated count, it shows a dialog whose confirm opens the certification page, and still
     * returns false.
     */
    private fun haveBindOrg(): Boolean {
        val userInfo = UserInfoUtils.getUserInfo() ?: return false
        if (null == userInfo.orgInfo || userInfo.orgInfo.orgAuthenticatedTotal == 0) {
            DialogUtils.confirm(activity, "提示", "您还未认证社区，是否前往认证", "确定", {
                NavigationUtils.navigation(activity, "https://portal.example/xfth5/#/comm-authenticate")
            }, "取消", {
            })
            return false
        }
        return true
    }

    override fun initView() {
        // Remove then insert at 0 puts the current item first; if it was absent, remove does
        // nothing and the list grows by one.
        currentService?.let {

            serviceList.remove(it)
            serviceList.add(0, it)
        }

        serviceAdapter = Service2Adapter(activity, serviceList)
        serviceAdapter.setOnItemClickListener {
            val urlType = it.urlType
            // A "1" in isLogin requires a logged-in user, and a "1" in isBind requires haveBindOrg
            // to pass.
            if ("1" == it.isLogin) {
                if (!UserInfoUtils.isLogin()) return@setOnItemClickListener
            }
            if ("1" == it.isBind) {
                if (!haveBindOrg()) {
                    return@setOnItemClickListener
                }
            }
            // This entry keeps its url in roomUrl and asks the view model for a room check, then
            // stops whatever its urlType is.
            if ("联系社区" == it.name) {
                if (UserInfoUtils.isLogin()) {
                    roomUrl = it.url
                    viewModel.haveSheQu()
                }
                return@setOnItemClickListener
            }
            if ("1" == urlType) {
                //跳转原生模块（导航地址与模块id对应）
                NavigationUtils.navigation(activity, it.url)

            } else if ("0" == urlType) {
            }
        }

        binding.rvServices.layoutManager = LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
        binding.rvServices.setAdapter(serviceAdapter)
    }

    /**
     * Appends rather than replaces, so a second call duplicates entries.
     */
    fun setList(serviceList: List<HomeServiceItem>, currentService: HomeServiceItem) {
        this.serviceList.addAll(serviceList)
        this.currentService = currentService
    }
}
