package net.quamebex.glznqzd.adapter.sound

import android.app.Activity
import com.bumptech.glide.Glide
import net.melvono.base.adapter.BaseAdapter
import net.melvono.base.adapter.BaseViewHolder
import net.quamebex.glznqzd.bean.sound.ThemeSingleInfo
import net.quamebex.glznqzd.databinding.LayoutItemThemeSingleBinding

/**
 * 单篇主题列表Adapter
 */
class ThemeSingleInfoAdapter(
    var activity: Activity,
    var themeSingleInfos: List<ThemeSingleInfo>
) : BaseAdapter<LayoutItemThemeSingleBinding>(activity) {

    var listener: OnItemListener? = null

    override fun getItemCount(): Int {
        return themeSingleInfos.size
    }

    fun setOnItemClickListener(listener: OnItemListener) {
        this.listener = listener
    }

    override fun onBindViewHolder(holder: BaseViewHolder<LayoutItemThemeSingleBinding>, position: Int) {
        val info = themeSingleInfos[position]
        // The first picture is the cover, and the cast throws if it is not a String; with no
        // pictures, the image view is cleared.
        if (info.pics != null && info.pics.size > 0) {
            val topUrl = info.pics[0] as String
            Glide.with(activity).load(topUrl).centerCrop().into(holder.binding.ivThemeSingleTop)
        } else {
            Glide.with(activity).clear(holder.binding.ivThemeSingleTop)
        }
        // A null title clears the text view.
        if (info.title != null) {
            holder.binding.rvThemeSingleName.text = info.title
        } else {
            holder.binding.rvThemeSingleName.text = ""
        }
        holder.itemView.setOnClickListener{
            listener?.onClick(position)
        }
    }

    /**
     * Receives the position the row was bound at.
     */
    interface OnItemListener {
        fun onClick(position: Int)
    }

}
