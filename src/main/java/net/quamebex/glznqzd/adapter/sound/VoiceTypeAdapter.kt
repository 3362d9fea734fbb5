/*
 * Shows voice type entries as an icon plus a label. Selected items swap in their selected icon and
 * green text, and the rest use the normal icon and grey text. Taps go to the listener as position
 * and view. Changing isSelect and refreshing the list is left to the listener's owner.
 */
package net.quamebex.glznqzd.adapter.sound

import android.annotation.SuppressLint
import android.app.Activity

import net.melvono.base.adapter.BaseAdapter
import net.melvono.base.adapter.BaseViewHolder
import net.melvono.base.myinterface.OnItemClickListener
import net.quamebex.glznqzd.R
import net.quamebex.glznqzd.bean.sound.VoiceType
import net.quamebex.glznqzd.databinding.LayoutSoundVoiceTypeItemBinding

class VoiceTypeAdapter(var activity: Activity, var voiceTypes: List<VoiceType>) :
    BaseAdapter<LayoutSoundVoiceTypeItemBinding>(activity) {
    override fun getItemCount(): Int {
        return voiceTypes.size
    }

    var listener: OnItemClickListener? = null

    fun setOnItemListener(onItemClickListener: OnItemClickListener) {
        this.listener = onItemClickListener
    }

    override fun onBindViewHolder(
        holder: BaseViewHolder<LayoutSoundVoiceTypeItemBinding>,
        @SuppressLint("RecyclerView") position: Int
    ) {
        val data = voiceTypes[position]
        val binding = holder.binding
        // Both branches set the icon and colour, so recycled rows don't carry over the previous
        // item's state.
        if (data.isSelect) {
            binding.ivIcon.setImageResource(data.iconSelect)
            binding.tvName.setTextColor(activity.resources.getColor(R.color.green_40C887))
        } else {
            binding.ivIcon.setImageResource(data.icon)
            binding.tvName.setTextColor(activity.resources.getColor(R.color.gray_494949))
        }
        binding.tvName.text = data.key
        binding.llItem.setOnClickListener {
            listener?.onItemClick(position, it)
        }
    }
}
