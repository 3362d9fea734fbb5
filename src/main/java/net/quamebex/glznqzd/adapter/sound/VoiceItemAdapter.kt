/*
 * Shows a list of article entries, binding each item's cover image, title and like count into one
 * row and forwarding row taps to an optional listener. Each click handler reads the listener field
 * at tap time, so a listener set after binding still receives clicks.
 */
package net.quamebex.glznqzd.adapter.sound

import android.annotation.SuppressLint
import android.app.Activity

import com.bumptech.glide.Glide

import net.melvono.base.adapter.BaseAdapter
import net.melvono.base.adapter.BaseViewHolder
import net.quamebex.glznqzd.bean.sound.VoiceData
import net.quamebex.glznqzd.databinding.LayoutVoiceChildItemBinding
import net.quamebex.glznqzd.myinterface.OnVoiceClickListener

class VoiceItemAdapter(
    var activity: Activity,
    var articleList: List<VoiceData.ArticleInfo>
) : BaseAdapter<LayoutVoiceChildItemBinding>(activity) {
    override fun getItemCount(): Int {
        return articleList.size
    }

    var listener: OnVoiceClickListener? = null

    fun setOnClickListener(listener: OnVoiceClickListener) {
        this.listener = listener
    }

    override fun onBindViewHolder(
        holder: BaseViewHolder<LayoutVoiceChildItemBinding>,
        @SuppressLint("RecyclerView") position: Int
    ) {
        val data = articleList[position]
        val binding = holder.binding
        // Glide loads the cover asynchronously, center-cropped, and ties the request to the
        // activity's lifecycle.
        Glide.with(activity)
            .load(data.pictureCover).centerCrop()
            .into(binding.ivCover)
        binding.tvName.text = data.title
        binding.tvHot.text = data.likeNum
        binding.llItem.setOnClickListener {
            // Taps are ignored while no listener has been set.
            listener?.clickItem(data)
        }
    }
}
