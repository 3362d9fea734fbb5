/*
 * Binds home service entries into rows that show an icon loaded through GlideUtils and the service
 * name. Row taps are forwarded to whatever listener was last passed to setOnItemListener. Both
 * getItemCount and onBindViewHolder read the same list by index, so the adapter never keeps a copy
 * of its own.
 */
package net.quamebex.glznqzd.adapter.main

import android.app.Activity
import android.view.View

import net.melvono.base.adapter.BaseAdapter
import net.melvono.base.adapter.BaseViewHolder
import net.melvono.base.myinterface.OnItemClickListener
import net.quamebex.glznqzd.bean.home.HomeServiceItem
import net.quamebex.glznqzd.databinding.LayoutMainHomeServiceItemBinding
import net.quamebex.glznqzd.utils.GlideUtils

class HomeServiceAdapter(
    private val activity: Activity, private val list: List<HomeServiceItem.HomeService>
) : BaseAdapter<LayoutMainHomeServiceItemBinding>(activity) {
    /**
     * Stays null until setOnItemListener is called, and taps made before then do nothing.
     */
    private var onItemListener: OnItemClickListener? = null

    override fun getItemCount(): Int {
        return list.size
    }

    fun setOnItemListener(onItemClickListener: OnItemClickListener) {
        onItemListener = onItemClickListener
    }

    override fun onBindViewHolder(
        holder: BaseViewHolder<LayoutMainHomeServiceItemBinding>,
        position: Int
    ) {
        val homeServiceItem = list[position]

        val binding = holder.binding
        GlideUtils.loadImage(activity, homeServiceItem.iconUrl, binding.ivIcon)

        binding.tvName.text = homeServiceItem.name
        // The listener receives the position captured at bind time together with the tapped row
        // view.
        holder.itemView.setOnClickListener { v: View? ->
            if (onItemListener != null) {
                onItemListener!!.onItemClick(position, v)
            }
        }
    }
}
