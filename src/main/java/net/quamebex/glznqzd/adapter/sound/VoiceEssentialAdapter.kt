/*
 * Binds search sort options, each showing a key and an optional arrow icon. Selection and
 * arrowState pick the text colour and the arrow image, and isShowArrow separately decides whether
 * the arrow is visible. Taps on the item layout go to the shared OnItemClickListener with the
 * bound position.
 */
package net.quamebex.glznqzd.adapter.sound

import android.app.Activity
import android.view.View
import net.melvono.base.adapter.BaseAdapter
import net.melvono.base.adapter.BaseViewHolder
import net.melvono.base.myinterface.OnItemClickListener
import net.quamebex.glznqzd.R
import net.quamebex.glznqzd.bean.sound.Essential
import net.quamebex.glznqzd.databinding.LayoutSoundVoiceEssentialItemBinding

class VoiceEssentialAdapter(
    var activity: Activity, var essentials: List<Essential>
) : BaseAdapter<LayoutSoundVoiceEssentialItemBinding>(activity) {

    var listener: OnItemClickListener? = null

    override fun getItemCount() = essentials.size

    fun setOnItemListener(onItemClickListener: OnItemClickListener) {
        listener = onItemClickListener
    }

    override fun onBindViewHolder(
        holder: BaseViewHolder<LayoutSoundVoiceEssentialItemBinding>,
        position: Int
    ) {
        val essential = essentials[position]
        val binding = holder.binding
        binding.tvName.text = essential.key
        // Only a selected item uses arrowState. 1 gives the neutral arrow, 2 the down arrow, and
        // any other value the up arrow. An unselected item always gets the neutral arrow and the
        // grey text.
        if (essential.isSelect) {
            binding.tvName.setTextColor(activity.resources.getColor(R.color.green_40C887))
            if (essential.arrowState == 1) {
                binding.ivState.setImageResource(R.mipmap.icon_search_arrow_nor)
            } else {
                if (essential.arrowState == 2) {
                    binding.ivState.setImageResource(R.mipmap.icon_search_arrow_down)
                } else {
                    binding.ivState.setImageResource(R.mipmap.icon_search_arrow_top)
                }
            }
        } else {
            binding.tvName.setTextColor(activity.resources.getColor(R.color.gray_494949))
            binding.ivState.setImageResource(R.mipmap.icon_search_arrow_nor)
        }
        // Visibility is set independently of selection, so an item can be selected with its arrow
        // hidden.
        if (essential.isShowArrow) {
            binding.ivState.visibility = View.VISIBLE
        } else {
            binding.ivState.visibility = View.GONE
        }
        // The listener is attached to llItem and receives the position captured at bind time.
        binding.llItem.setOnClickListener {
            listener?.onItemClick(position, it)
        }
    }
}
