/*
 * Shows recommended themes as area cards with the title, the like count and the first picture,
 * which is loaded with ImageLoad.loadDefaultCrop. Taps on the cvItem card are forwarded with the
 * position and view to the listener set through setOnItemClickListener.
 */
package net.quamebex.glznqzd.adapter.home

import android.app.Activity

import java.util.ArrayList

import net.melvono.base.adapter.BaseAdapter
import net.melvono.base.adapter.BaseViewHolder
import net.melvono.base.myinterface.OnItemClickListener
import net.melvono.base.utils.ImageLoad
import net.quamebex.glznqzd.bean.home.RecommendTheme
import net.quamebex.glznqzd.databinding.LayoutRecommendAreaItemBinding

class RecommendAreaAdapter(activity: Activity, areas: ArrayList<RecommendTheme>)
    : BaseAdapter<LayoutRecommendAreaItemBinding>(activity) {
    override fun getItemCount(): Int {
        return areas.size
    }
    private var listener: OnItemClickListener? = null
    fun setOnItemClickListener(listener: OnItemClickListener){
        this.listener=listener
    }
    private var activity = activity
    private var areas = areas
    override fun onBindViewHolder(
        holder: BaseViewHolder<LayoutRecommendAreaItemBinding>,
        position: Int
    ) {
        val item=areas[position]
        val bindingView=holder.binding
        bindingView.tvName.text=item.title
        bindingView.tvNum.text=item.likeNum.toString()
        // Only the first picture is shown, so each theme needs a non-empty pics list; pics[0] on
        // an empty list throws IndexOutOfBoundsException.
        ImageLoad.loadDefaultCrop(activity,item.pics[0],bindingView.ivContent)
        bindingView.cvItem.setOnClickListener {
            listener?.onItemClick(position,it)
        }
    }
}
