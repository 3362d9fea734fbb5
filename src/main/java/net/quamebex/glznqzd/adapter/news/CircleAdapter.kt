/*
 * Fills a list of exactly five circle items, each showing the same hard-coded title and start-time
 * text whatever its position.
 */
package net.quamebex.glznqzd.adapter.news

import android.app.Activity

import net.melvono.base.adapter.BaseAdapter
import net.melvono.base.adapter.BaseViewHolder
import net.quamebex.glznqzd.databinding.LayoutCircleItemBinding

class CircleAdapter(private val activity: Activity) : BaseAdapter<LayoutCircleItemBinding>(activity) {
    /**
     * The count is fixed and no data list is used.
     */
    override fun getItemCount() = 5
    override fun onBindViewHolder(holder: BaseViewHolder<LayoutCircleItemBinding>, position: Int) {
        holder.binding.tvTitle.text = "".toString() + "党建引领基层"
        holder.binding.tvTime.text = "8月12日开始"
    }

}
