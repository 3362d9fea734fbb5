/*
 * Shows a list of text labels as rounded, padded chips and reports taps on the chip text view
 * through onItemListener. Styling is applied in code on every bind rather than taken from the
 * layout.
 */
package net.quamebex.glznqzd.adapter.sound

import android.app.Activity
import net.melvono.base.adapter.BaseAdapter
import net.melvono.base.adapter.BaseViewHolder
import net.melvono.base.myinterface.OnItemClickListener
import net.melvono.base.utils.ScreenUtils
import net.quamebex.glznqzd.R
import net.quamebex.glznqzd.databinding.LayoutBlockItemBinding

class SoundSearchAdapter(
    private val activity: Activity
    , private val labels: List<String>
) : BaseAdapter<LayoutBlockItemBinding>(activity) {
    private var onItemListener: OnItemClickListener? = null

    override fun getItemCount() = labels.size
    fun setOnItemListener(onItemClickListener: OnItemClickListener){
        onItemListener = onItemClickListener
    }
    override fun onBindViewHolder(holder: BaseViewHolder<LayoutBlockItemBinding>, position: Int) {
        val label = labels[position]
        val binding = holder.binding
        binding.tvBlockItem.text = label
        // Colour, background, padding and text size are set on each bind, so a recycled view
        // always gets the same chip style.
        binding.tvBlockItem.setTextColor(activity.resources.getColor(R.color.gray_616161))
        binding.tvBlockItem.setBackgroundResource(R.drawable.bg_gray_circle_30dp)
        val paddingH = ScreenUtils.dp2px(activity, 10.0f)
        val paddingV = ScreenUtils.dp2px(activity, 5.0f)
        binding.tvBlockItem.setPadding(paddingH, paddingV, paddingH, paddingV)
        binding.tvBlockItem.textSize = 13.0f
        // The listener is attached to the text view, not to itemView, so only taps on the chip
        // itself are reported.
        binding.tvBlockItem.setOnClickListener {
            onItemListener?.onItemClick(position, it)
        }
    }
}
