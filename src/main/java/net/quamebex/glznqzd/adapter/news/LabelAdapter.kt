/*
 * Shows six tappable label chips, all with the same placeholder name. A tap flips the chip's
 * selected flag and restyles that view directly, without notifying the adapter.
 */
package net.quamebex.glznqzd.adapter.news

import android.app.Activity
import android.widget.TextView

import net.melvono.base.adapter.BaseAdapter
import net.melvono.base.adapter.BaseViewHolder
import net.quamebex.glznqzd.R
import net.quamebex.glznqzd.bean.mine.Label
import net.quamebex.glznqzd.databinding.LayoutBlockItemBinding

class LabelAdapter(private val activity: Activity) : BaseAdapter<LayoutBlockItemBinding>(activity) {
    /**
     * A selected chip gets 14sp white text on the blue background and an unselected one gets 13sp
     * black text on the gray one. It runs on bind and after each tap, so both paths share one
     * look.
     */
    private fun setBlockStyle(tvBlockItem: TextView, label: Label) {
        if (label.select) {
            tvBlockItem.textSize = 14f
            tvBlockItem.setTextColor(activity.resources.getColor(R.color.white))
            tvBlockItem.setBackgroundResource(R.drawable.bg_blue_circle_5dp)
        } else {
            tvBlockItem.textSize = 13f
            tvBlockItem.setTextColor(activity.resources.getColor(R.color.black))
            tvBlockItem.setBackgroundResource(R.drawable.bg_gray_circle_5dp)
        }
    }

    override fun getItemCount() = 6
    override fun onBindViewHolder(holder: BaseViewHolder<LayoutBlockItemBinding>, position: Int) {
        // A new unselected Label is built on every bind, so the selected state lives only in this
        // object and a rebound chip starts unselected again.
        val label = Label("", "", "", "", "", "党建活动", "", 0, "", "", "", false)
        holder.binding?.run {
            tvBlockItem.text = label.name
            setBlockStyle(tvBlockItem, label)
            tvBlockItem.setOnClickListener {
                label.select = !label.select
                setBlockStyle(tvBlockItem, label)
            }
        }
    }
}
