/*
 * Binds each home service in the supplied list to an activity-center row, with its name as the
 * title and its icon URL loaded into the row's background image through GlideUtils. The caller
 * registers an OnItemClickListener through setOnItemListener, and a tap on a row reports that
 * row's position and the tapped view to it.
 */
package net.quamebex.glznqzd.adapter.home

import android.app.Activity

import net.melvono.base.adapter.BaseAdapter
import net.melvono.base.adapter.BaseViewHolder
import net.melvono.base.myinterface.OnItemClickListener
import net.quamebex.glznqzd.bean.home.HomeServiceItem
import net.quamebex.glznqzd.databinding.LayoutActivityCenterBinding
import net.quamebex.glznqzd.utils.GlideUtils

class ActivityCenterAdapter(activity: Activity, list: List<HomeServiceItem.HomeService>)
    : BaseAdapter<LayoutActivityCenterBinding>(activity) {
    /**
     * Stays null until setOnItemListener is called, and the click lambda reads it only at tap
     * time, so a listener set after binding still gets taps and no listener makes a tap do
     * nothing.
     */
    private var onItemListener: OnItemClickListener? = null
    override fun getItemCount(): Int {
        return list.size
    }

     fun setOnItemListener(onItemListener: OnItemClickListener) {
        this.onItemListener = onItemListener
    }

    private var list: List<HomeServiceItem.HomeService> = list
    private var activity: Activity = activity

    override fun onBindViewHolder(
        holder: BaseViewHolder<LayoutActivityCenterBinding>,
        position: Int
    ) {
        val bindView = holder.binding
        val homeService = list[position]
        bindView.tvCenterTitle.text = homeService.name
        GlideUtils.loadImage(
            activity,
            homeService.iconUrl,
            bindView.ivActivityCenterBackground
        )
        holder.itemView.setOnClickListener {
            onItemListener?.onItemClick(position,it)
        }
    }
}
