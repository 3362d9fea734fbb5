/*
 * Renders labels as text chips whose text colour and background follow each label's select flag.
 * Tapping a chip first tells the optional OnClickListener the position. It then rewrites the
 * select flags on the Label objects themselves and rebinds every row, so setBlockStyle repaints
 * all chips and the caller's own list holds the new selection.
 */
package net.quamebex.glznqzd.adapter.home

import android.app.Activity
import android.widget.TextView

import net.melvono.base.adapter.BaseAdapter
import net.melvono.base.adapter.BaseViewHolder
import net.quamebex.glznqzd.R
import net.quamebex.glznqzd.bean.mine.Label
import net.quamebex.glznqzd.databinding.LayoutHomeNewBlockItemBinding

class HomeNewLabelAdapter(
    activity: Activity,
    list: List<Label>
) : BaseAdapter<LayoutHomeNewBlockItemBinding>(activity) {
    private var activity: Activity = activity
    private var list: List<Label> = list
    override fun onBindViewHolder(
        holder: BaseViewHolder<LayoutHomeNewBlockItemBinding>,
        position: Int
    ) {
        val binding = holder.binding
        val label: Label = list[position]
        binding.tvBlockItem.text = label.name
        setBlockStyle(binding.tvBlockItem,label)
        binding.tvBlockItem.setOnClickListener {
            // The listener runs before the flags change, so inside onClick the labels still carry
            // the previous selection.
            onClickListener?.onClick(position)
            // single selection: clear all, then select the clicked label
            for (l in list){
                l.select=false
            }
            label.select=true
            // A full refresh is needed because the chip that was selected before has to be
            // restyled, not just the tapped one.
            notifyDataSetChanged()
        }
    }

    private fun setBlockStyle(
        tvBlockItem: TextView,
        label: Label
    ) {
        if (label.select) {
            tvBlockItem.setTextColor(activity.resources.getColor(R.color.white))
            tvBlockItem.setBackgroundResource(R.drawable.bg_orange_circle_10dp)
        } else {
            tvBlockItem.setTextColor(activity.resources.getColor(R.color.black))
            tvBlockItem.setBackgroundResource(R.drawable.bg_gray_circle_10dp)
        }
    }

    override fun getItemCount(): Int {
        return list.size
    }

    interface OnClickListener {
        fun onClick(position: Int)
    }

    private var onClickListener: OnClickListener? = null

    fun setOnClickListener(onClickListener: OnClickListener) {
        this.onClickListener = onClickListener
    }
}
