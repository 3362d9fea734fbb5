/*
 * Shows home services as fixed-service items, each with an icon loaded from its URL by GlideUtils
 * and its name as text. The row count follows the list given at construction, and a tap on a row
 * forwards its position and view to the listener set through setOnItemListener, if there is one.
 */
package net.quamebex.glznqzd.adapter.home

import android.app.Activity

import net.melvono.base.adapter.BaseAdapter
import net.melvono.base.adapter.BaseViewHolder
import net.melvono.base.myinterface.OnItemClickListener
import net.quamebex.glznqzd.bean.home.HomeServiceItem
import net.quamebex.glznqzd.databinding.LayoutHomeFixServiceItemBinding
import net.quamebex.glznqzd.utils.GlideUtils

class FixServiceAdapter(activity: Activity, list: List<HomeServiceItem.HomeService>)
    : BaseAdapter<LayoutHomeFixServiceItemBinding>(activity) {
    override fun getItemCount(): Int {
        return list.size
    }

    private val list = list
    private val activity = activity

    private var onItemListener: OnItemClickListener? = null

    fun setOnItemListener(onItemClickListener: OnItemClickListener) {
        this.onItemListener = onItemClickListener
    }

    override fun onBindViewHolder(
        holder: BaseViewHolder<LayoutHomeFixServiceItemBinding>,
        position: Int
    ) {
        val item = list[position]
        val bindView = holder.binding
        GlideUtils.loadImage(activity, item.iconUrl, bindView.ivIcon)
        bindView.tvName.text = item.name
        // The listener is looked up when the tap happens, so a null listener turns the tap into a
        // no-op.
        holder.itemView.setOnClickListener {
            onItemListener?.onItemClick(position,it)
        }
    }
}
