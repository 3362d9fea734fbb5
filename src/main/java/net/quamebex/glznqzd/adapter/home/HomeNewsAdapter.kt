/*
 * Binds knowledge articles to news rows, showing each title and release time as text and loading
 * the image URL into the left image through GlideUtils. The list, activity and listener are public
 * mutable properties. The click is attached to the clLay view inside the row rather than the whole
 * item view, and it reports the position and view to the listener.
 */
package net.quamebex.glznqzd.adapter.home

import android.app.Activity

import net.melvono.base.adapter.BaseAdapter
import net.melvono.base.adapter.BaseViewHolder
import net.melvono.base.myinterface.OnItemClickListener
import net.quamebex.glznqzd.bean.home.KnowItem
import net.quamebex.glznqzd.databinding.LayoutHomeNewsItemBinding
import net.quamebex.glznqzd.utils.GlideUtils

class HomeNewsAdapter(activity: Activity, list: List<KnowItem>)
    : BaseAdapter<LayoutHomeNewsItemBinding>(activity) {
    override fun getItemCount(): Int {
        return list.size
    }

    var list: List<KnowItem> = list
    var activity: Activity = activity
    var listener: OnItemClickListener? = null

    fun setOnItemListener(onItemListener: OnItemClickListener) {
        this.listener = onItemListener
    }

    override fun onBindViewHolder(
        holder: BaseViewHolder<LayoutHomeNewsItemBinding>,
        position: Int
    ) {
        val knowItem = list[position]
        val bindView: LayoutHomeNewsItemBinding = holder.binding
        bindView.tvKnowTitle.text = knowItem.knowTitle
        bindView.tvKnowTime.text = knowItem.releaseTime
        GlideUtils.loadImage(activity, knowItem.imgUrl, bindView.ivLeft)
        bindView.clLay.setOnClickListener {
            listener?.onItemClick(position, it)
        }
    }
}
