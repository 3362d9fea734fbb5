/*
 * Lists Voice entries as cards that show a cover image and a text line. A card tap goes to the
 * optional listener set through setOnItemListener.
 */
package net.quamebex.glznqzd.adapter.mine

import android.app.Activity
import android.text.TextUtils

import net.melvono.base.adapter.BaseAdapter
import net.melvono.base.adapter.BaseViewHolder
import net.melvono.base.myinterface.OnItemClickListener
import net.melvono.base.utils.ImageLoad
import net.quamebex.glznqzd.bean.mine.Voice
import net.quamebex.glznqzd.databinding.LayoutVoiceItemBinding

class VoiceAdapter(
    private var activity: Activity,
    private var voices: List<Voice>
) : BaseAdapter<LayoutVoiceItemBinding>(activity) {

    private var onItemListener: OnItemClickListener? = null

    override fun getItemCount(): Int {
        return voices.size
    }

    fun setOnItemListener(onItemClickListener: OnItemClickListener) {
        this.onItemListener = onItemClickListener
    }

    override fun onBindViewHolder(holder: BaseViewHolder<LayoutVoiceItemBinding>, position: Int) {
        val voice = voices[position]
        val binding = holder.binding

        // The cover is loaded through ImageLoad.loadDefaultCrop into ivState.
        ImageLoad.loadDefaultCrop(activity, voice.pictureCover, binding.ivState)

        // Only a type "2" entry with a non-empty name shows its name; every other case shows the
        // title, so an entry of type "1" shows its title even when it has a name.
        if ("2" == voice.type && !TextUtils.isEmpty(voice.name)) {
            binding.tvName.text = voice.name
        } else {
            binding.tvName.text = voice.title
        }

        // With no listener set, the call is skipped and the tap does nothing.
        binding.cvItem.setOnClickListener { onItemListener?.onItemClick(position, it) }

    }
}
