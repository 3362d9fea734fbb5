/*
 * Shows each Label as a text chip that toggles between selected and unselected when tapped. The
 * tap flips select on the Label object itself, so the caller's list holds the current choices.
 */
package net.quamebex.glznqzd.adapter.mine

import android.app.Activity
import android.widget.TextView

import net.melvono.base.adapter.BaseAdapter
import net.melvono.base.adapter.BaseViewHolder
import net.quamebex.glznqzd.R
import net.quamebex.glznqzd.bean.mine.Label
import net.quamebex.glznqzd.databinding.LayoutBlockItemBinding

class LabelAdapter(
    private var activity: Activity,
    private var labels: List<Label>
) : BaseAdapter<LayoutBlockItemBinding>(activity) {

    /**
     * A true select gives green text with a green stroked background, and false gives the gray
     * pair.
     */
    private fun setBlockStyle(tvBlockItem: TextView, label: Label) {
        if (label.select) {
            tvBlockItem.setTextColor(activity.resources.getColor(R.color.green_40C887))
            tvBlockItem.setBackgroundResource(R.drawable.bg_green_circle_15dp_stroke)
        } else {
            tvBlockItem.setTextColor(activity.resources.getColor(R.color.gray_616161))
            tvBlockItem.setBackgroundResource(R.drawable.bg_gray_circle_15dp_stroke)
        }
    }

    override fun getItemCount(): Int {
        return labels.size
    }

    override fun onBindViewHolder(holder: BaseViewHolder<LayoutBlockItemBinding>, position: Int) {
        val label = labels[position]
        val binding = holder.binding
        binding.tvBlockItem.text = label.name
        // The style is set on every bind so that a recycled view never keeps the look of the label
        // it showed before.
        setBlockStyle(binding.tvBlockItem, label)
        binding.tvBlockItem.setOnClickListener {
            // The selection is changed on the shared Label and the chip is restyled directly, so
            // no adapter refresh is needed and later binds read the new state.
            label.select = !label.select
            setBlockStyle(binding.tvBlockItem, label)
        }
    }
}
