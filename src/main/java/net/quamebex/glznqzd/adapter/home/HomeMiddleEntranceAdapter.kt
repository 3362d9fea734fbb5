/*
 * Lays out home services as image-only entrance tiles in two columns, alternating side margins by
 * position and loading each icon through GlideUtils. After the image view is laid out, a posted
 * task sets its height from its measured width. Taps pass the position and view to the listener
 * registered with setOnItemClickListener.
 */
package net.quamebex.glznqzd.adapter.home

import android.app.Activity

import androidx.constraintlayout.widget.ConstraintLayout

import net.melvono.base.adapter.BaseAdapter
import net.melvono.base.adapter.BaseViewHolder
import net.melvono.base.myinterface.OnItemClickListener
import net.melvono.base.utils.ScreenUtils
import net.quamebex.glznqzd.bean.home.HomeServiceItem
import net.quamebex.glznqzd.databinding.LayoutHomeMiddleEntranceBinding
import net.quamebex.glznqzd.utils.GlideUtils

class HomeMiddleEntranceAdapter(activity: Activity, list: List<HomeServiceItem.HomeService>)
    : BaseAdapter<LayoutHomeMiddleEntranceBinding>(activity) {
    private var itemListener: OnItemClickListener? = null
    fun setOnItemClickListener(listener:OnItemClickListener){
        this.itemListener=listener
    }

    override fun getItemCount(): Int {
        return list.size
    }

    private var list = list
    private var activity = activity

    override fun onBindViewHolder(
        holder: BaseViewHolder<LayoutHomeMiddleEntranceBinding>,
        position: Int
    ) {
        val item = list[position]
        val params=holder.binding.ivHomeMiddleEntrance.layoutParams as ConstraintLayout.LayoutParams
        // left column gets an end margin, right column a start margin
        if(position%2==0){
            params.marginEnd= ScreenUtils.dp2px(activity, 2.5f)
            params.marginStart=0
        }else{
            params.marginStart= ScreenUtils.dp2px(activity, 2.5f)
            params.marginEnd=0
        }
        GlideUtils.loadImage(
            activity,
            item.iconUrl,
            holder.binding.ivHomeMiddleEntrance
        )
        // once measured, size the height as a fixed ratio of the width
        holder.binding.ivHomeMiddleEntrance.post {
            // Posting delays this read until after layout, when measuredWidth holds the real
            // width; a 700 px wide image gets 700 × 0.4786 = 335.02, truncated to 335 px.
            val height=(holder.binding.ivHomeMiddleEntrance.measuredWidth*0.4786).toInt()
            val lp=holder.binding.ivHomeMiddleEntrance.layoutParams
            lp.height=height
            holder.binding.ivHomeMiddleEntrance.layoutParams=lp
        }
        holder.itemView.setOnClickListener {
            itemListener?.onItemClick(position,it)
        }
    }
}
