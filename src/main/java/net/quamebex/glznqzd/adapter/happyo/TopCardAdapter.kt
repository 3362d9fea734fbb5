/*
 * Shows home service cards with a name, remark and icon. On tap it navigates to the service's url
 * only when the service's flags allow it. The click runs three checks in order: a login-required
 * service with no logged-in user stops, a bind-required service without an authenticated
 * organisation stops (haveBindOrg may prompt first), and only urlType "1" navigates. haveBindOrg
 * reads the current user from UserInfoUtils each time it is called.
 */
package net.quamebex.glznqzd.adapter.happyo

import android.app.Activity

import net.melvono.base.adapter.BaseAdapter
import net.melvono.base.adapter.BaseViewHolder
import net.melvono.base.utils.DialogUtils
import net.quamebex.glznqzd.bean.home.HomeServiceItem
import net.quamebex.glznqzd.databinding.LayoutTopCardItemBinding
import net.quamebex.glznqzd.utils.GlideUtils
import net.quamebex.glznqzd.utils.NavigationUtils
import net.quamebex.glznqzd.utils.UserInfoUtils

class TopCardAdapter(private val activity: Activity, private val services: List<HomeServiceItem.HomeService>) :
    BaseAdapter<LayoutTopCardItemBinding>(activity) {
    override fun getItemCount(): Int {
        return services.size
    }

    override fun onBindViewHolder(holder: BaseViewHolder<LayoutTopCardItemBinding>, position: Int) {
        val service = services.get(position)
        val binding = holder.binding
        binding.tvName.text = service.name
        binding.tvContent.text = service.remark
        GlideUtils.loadImage(activity, service.iconUrl, binding.ivIcon)

        binding.llItem.setOnClickListener {
            // The literal is compared first, so a null flag counts as not required. A
            // login-required tap with no user returns silently, with no prompt.
            if ("1" == service.isLogin && !UserInfoUtils.isLogin()) {
                return@setOnClickListener
            }

            if ("1" == service.isBind && !haveBindOrg()) {
                return@setOnClickListener
            }
            // Any other urlType passes both checks but leads nowhere.
            if ("1" == service.urlType) {
                NavigationUtils.navigation(activity, service.url)
            }
        }
    }

    /**
     * Returns true only when the user has org info with a nonzero orgAuthenticatedTotal. With no
     * user it returns false and shows no dialog. Otherwise it shows a confirm dialog that offers
     * the authentication page and returns false at once, without waiting for the choice.
     */
    private fun haveBindOrg(): Boolean {
        val userInfo = UserInfoUtils.getUserInfo()
        if (userInfo == null) {
            return false
        }

        if (userInfo.orgInfo != null && userInfo.orgInfo.orgAuthenticatedTotal != 0) {
            return true
        }

        // The cancel action is empty, so dismissing the dialog leaves the tap with no effect.
        DialogUtils.confirm(activity, "提示", "您还未认证社区，是否前往认证", "确定", {
            NavigationUtils.navigation(activity, "https://h5.example/xfth5/#/comm-authenticate")
        }, "取消", {
        })
        return false
    }
}
