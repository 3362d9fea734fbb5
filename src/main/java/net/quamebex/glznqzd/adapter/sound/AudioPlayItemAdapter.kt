/*
 * Binds LikeArea audio entries into rows showing the cover, title, mm:ss duration and a count, and
 * highlights the row whose id matches the current audio. The host sets the current AudioInfo, the
 * id type and the click listener through setters. None of these setters rebinds anything, so a
 * change shows only on rows bound after it.
 */
package net.quamebex.glznqzd.adapter.sound

import android.app.Activity
import android.graphics.drawable.Drawable
import android.widget.TextView

import com.bumptech.glide.Glide

import java.text.SimpleDateFormat
import java.util.TimeZone

import net.melvono.base.adapter.BaseAdapter
import net.melvono.base.adapter.BaseViewHolder
import net.melvono.base.myinterface.OnItemClickListener
import net.quamebex.glznqzd.R
import net.quamebex.glznqzd.bean.sound.AudioInfo
import net.quamebex.glznqzd.bean.sound.LikeArea
import net.quamebex.glznqzd.databinding.LayoutAudioItemBinding

class AudioPlayItemAdapter(private val activity: Activity, private val likeAreas: List<LikeArea>) :
    BaseAdapter<LayoutAudioItemBinding>(activity) {
    private var onItemListener: OnItemClickListener? = null
    /**
     * With "1", rows match on LikeArea.id. With any other value they match on articleId.
     */
    private var type = "1"
    /**
     * UTC keeps the device offset from being added to the duration. Minutes wrap at an hour, so
     * 3725 seconds shows as 02:05.
     */
    private val time = SimpleDateFormat("mm:ss").apply { timeZone = TimeZone.getTimeZone("UTC") }
    private var audioInfo: AudioInfo? = null

    /**
     * Puts the drawable before the text, or clears it when given -1. setCompoundDrawables draws
     * nothing without bounds, so the bounds are taken from the drawable's minimum size.
     */
    private fun setTextImage(textView: TextView, drawable: Int) {
        var drawable1: Drawable? = null
        if (drawable != -1) {
            drawable1 = activity.resources.getDrawable(drawable)
        }
        drawable1?.setBounds(0, 0, drawable1.minimumWidth, drawable1.minimumHeight) //此为必须写的
        textView.setCompoundDrawables(drawable1, null, null, null)
    }

    override fun getItemCount() = likeAreas.size
    fun setCurrentRadio(audioInfo: AudioInfo) {
        this.audioInfo = audioInfo
    }

    fun setOnItemListener(onItemClickListener: OnItemClickListener) {
        this.onItemListener = onItemClickListener
    }

    fun setType(type: String) {
        this.type = type
    }

    override fun onBindViewHolder(holder: BaseViewHolder<LayoutAudioItemBinding>, position: Int) {
        val likeArea = likeAreas[position]
        holder.binding?.run {
            val imgPath = likeArea.pictureCover
            Glide.with(activity)
                .load(imgPath)
                .centerCrop()
                .into(ivCover)
            tvTitle.text = likeArea.title
            tvTotalTime.text =
                time.format((likeArea.duration?.toInt() ?: 0) * 1000)
            tvNum.text = likeArea.bnum.toString() + ""
            val radioId = if (type == "1") {
                likeArea.id
            } else {
                likeArea.articleId
            }

            // Only the matching row gets green text, the play icon and the leading dance icon.
            // Every other branch resets all three, because a recycled row would otherwise keep the
            // highlight.
            if (audioInfo != null && radioId == audioInfo!!.id) {
                tvTitle.setTextColor(activity.resources.getColor(R.color.green_77D19D))
                ivRadioState.setImageResource(R.mipmap.icon_audio_play)
                setTextImage(tvTitle, R.mipmap.icon_ys_dance)
            } else {
                tvTitle.setTextColor(activity.resources.getColor(R.color.white))
                ivRadioState.setImageResource(R.mipmap.icon_audio_stop)
                setTextImage(tvTitle, -1)
            }
            llItem.setOnClickListener {
                // Passes the position captured at bind time together with the clicked view, and
                // does nothing until a listener is set.
                onItemListener?.onItemClick(position, it)
            }
        }

    }
}
