/*
 * Binds the same home service entries as HomeServiceAdapter, but each cell shows only an icon
 * loaded with GlideUtils.loadImageFitXY. A cell tap is handed to the optional listener set through
 * setOnItemListener, along with the bound position.
 */
package net.quamebex.glznqzd.adapter.main

import android.app.Activity
import android.view.View

import net.melvono.base.adapter.BaseAdapter
import net.melvono.base.adapter.BaseViewHolder
import net.melvono.base.myinterface.OnItemClickListener
import net.quamebex.glznqzd.bean.home.HomeServiceItem
import net.quamebex.glznqzd.databinding.LayoutMainMiddleServiceItemBinding
import net.quamebex.glznqzd.utils.GlideUtils

class MiddleServiceAdapter(
    private val activity: Activity, private val list: List<HomeServiceItem.HomeService>
) : BaseAdapter<LayoutMainMiddleServiceItemBinding>(activity) {
    /**
     * Null until setOnItemListener is called, so early taps are ignored.
     */
    private var onItemListener: OnItemClickListener? = null

    override fun getItemCount(): Int {
        return list.size
    }

    fun setOnItemListener(onItemClickListener: OnItemClickListener) {
        onItemListener = onItemClickListener
    }

    override fun onBindViewHolder(
        holder: BaseViewHolder<LayoutMainMiddleServiceItemBinding>,
        position: Int
    ) {
        val homeService = list[position]

        val binding = holder.binding
        // No name text is bound here; the icon is the only visible content of a cell.
        GlideUtils.loadImageFitXY(activity, homeService.iconUrl, binding.ivIcon)

        // Passes the bind-time position and the tapped view to the listener when one is set.
        holder.itemView.setOnClickListener { v: View? ->
            if (onItemListener != null) {
                onItemListener!!.onItemClick(position, v)
            }
        }
    }
}
