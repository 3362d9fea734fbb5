/*
 * Lists the communities the user can switch to and lets them switch. initData starts the fetch
 * through the view model and then observes getStreets. Each emitted list is appended to the list
 * behind the adapter, and the adapter is refreshed. Tapping an item asks for confirmation and then
 * passes the item's value to changeOrg. A separate button opens the certification web page.
 */
package net.quamebex.glznqzd.activity.community

import androidx.recyclerview.widget.LinearLayoutManager

import net.melvono.base.activity.BaseAppActivity
import net.melvono.base.utils.DialogUtils
import net.melvono.base.utils.ImmersionUtils
import net.quamebex.glznqzd.R
import net.quamebex.glznqzd.adapter.community.CertifyCommunityPItemAdapter
import net.quamebex.glznqzd.bean.street.StreetInfo
import net.quamebex.glznqzd.databinding.ActivityCertifyCommunityBinding
import net.quamebex.glznqzd.utils.NavigationUtils

class CertifyCommunityActivity :
    BaseAppActivity<ActivityCertifyCommunityBinding, CertifyCommunityViewModel>() {

    /**
     * Built over the same list instance that listenData appends to, so notifyDataSetChanged is
     * enough to show new items.
     */
    lateinit var adapter: CertifyCommunityPItemAdapter

    val list = mutableListOf<StreetInfo>()

    override fun initView() {

        adapter = CertifyCommunityPItemAdapter(this, list)

        // The click callback's argument is passed unchanged as the id for changeOrg. The cancel
        // action does nothing.
        adapter.setOnItemClickListener {
            DialogUtils.confirm(this,
                "提示",
                "是否替换社区",
                "确定",
                { viewModel.changeOrg(it) },
                "取消", {})
        }

        binding.rvCertCommunityList.layoutManager = LinearLayoutManager(this)

        binding.rvCertCommunityList.adapter = adapter

        binding.tvToCertify.setOnClickListener {
            NavigationUtils.navigation(this,
                "https://service.example/xfth5/#/comm-authenticate")
        }
    }

    override fun initData() {

        viewModel.getByUserAndStreet()

        listenData()

    }

    override fun getTitleName(): String = "切换社区"

    private fun listenData() {
        viewModel.getStreets.observe(this) {
            list.addAll(it)
            adapter.notifyDataSetChanged()
        }
    }

    override fun initStatusBar() {
        val resBackgroundColor = R.color.white
        ImmersionUtils.initImmersion(
            this,
            resBackgroundColor,
            true,
            resBackgroundColor,
            true
        )
    }

}
