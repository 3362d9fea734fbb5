/*
 * Renders a list of voice categories. Selected entries get a visible line, green text and a white
 * background, and the others are greyed out. Selection lives in each item's isSelect flag, which
 * this adapter reads but never changes. The listener receives the position and tapped view, so
 * whoever handles it must update the flags and refresh the list.
 */
package net.quamebex.glznqzd.adapter.sound

import android.annotation.SuppressLint
import android.app.Activity
import android.view.View

import net.melvono.base.adapter.BaseAdapter
import net.melvono.base.adapter.BaseViewHolder
import net.melvono.base.myinterface.OnItemClickListener
import net.quamebex.glznqzd.R
import net.quamebex.glznqzd.bean.sound.VoiceLeft
import net.quamebex.glznqzd.databinding.LayoutVoiceTypeLeftBinding

class VoiceLeftAdapter(var activity: Activity, var voiceTypes: List<VoiceLeft>) :
    BaseAdapter<LayoutVoiceTypeLeftBinding>(activity) {
    override fun getItemCount(): Int {
        return voiceTypes.size
    }

    var listener: OnItemClickListener? = null
    /**
     * Returns the dictValue of the first selected entry in list order, so if several are selected
     * only the earliest counts. With none selected or an empty list, it returns an empty string.
     */
    fun getTypeValue(): String {
        for (voiceType in voiceTypes) {
            if (voiceType.isSelect) {
                return voiceType.dictValue
            }
        }
        return ""
    }
    fun setOnItemListener(onItemClickListener: OnItemClickListener) {
        this.listener = onItemClickListener
    }

    override fun onBindViewHolder(
        holder: BaseViewHolder<LayoutVoiceTypeLeftBinding>,
        @SuppressLint("RecyclerView") position: Int
    ) {
        val data = voiceTypes[position]
        val binding = holder.binding
        binding.tvName.text = data.dictLabel
        // Both branches set the line, text colour and background, so a recycled row never keeps
        // the look of its previous item.
        if (data.isSelect) {
            binding.line.visibility = View.VISIBLE
            binding.tvName.setTextColor(activity.resources.getColor(R.color.green_40C887))
            binding.clItem.setBackgroundResource(R.color.white)

        } else {
            binding.line.visibility = View.GONE
            binding.tvName.setTextColor(activity.resources.getColor(R.color.gray_707070))
            binding.clItem.setBackgroundResource(R.color.gray_EEEEEE)
        }
        binding.clItem.setOnClickListener {
            // The position passed is the one captured when this row was bound.
            listener?.onItemClick(position, it)
        }
    }
}
