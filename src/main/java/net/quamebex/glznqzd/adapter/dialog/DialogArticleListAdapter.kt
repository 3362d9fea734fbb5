/*
 * Binds MapDetailChild items to a dialog list whose rows each hold four layouts, one per
 * articleType "1" to "4", with at most one shown per bind. The shown layout gets its own cover
 * image, the title and type-specific text: intro for types 1 and 4, duration and bnum for 2 and 3,
 * plus labelNames for 3. Video durations pass through transfom, radio durations are shown as
 * given, and a tap on a row reports its position to the listener.
 */
package net.quamebex.glznqzd.adapter.dialog

import android.app.Activity
import android.text.TextUtils
import android.view.View

import net.melvono.base.adapter.BaseAdapter
import net.melvono.base.adapter.BaseViewHolder
import net.quamebex.glznqzd.bean.sound.MapDetailChild
import net.quamebex.glznqzd.databinding.LayoutDialogArticleItemBinding
import net.quamebex.glznqzd.utils.GlideUtils

class DialogArticleListAdapter(val activity: Activity, val list: List<MapDetailChild>) : BaseAdapter<LayoutDialogArticleItemBinding>(activity) {
    interface OnItemClickListener {
        fun onItemClick(position: Int)
    }

    /**
     * Stays null until setItemListener is called; taps are ignored until then.
     */
    var listener: OnItemClickListener? = null
    fun setItemListener(listener: OnItemClickListener) {
        this.listener = listener
    }

    /**
     * Reads the string as a count of seconds and formats the part below an hour as two-digit
     * minutes and seconds, e.g. "3725" gives 3725 % 3600 = 125, 125 / 60 = 2 and 125 % 60 = 5, so
     * "02:05". A non-numeric string makes toLong throw NumberFormatException.
     */
    fun transfom(timeString: String): String {
        val time = timeString.toLong()
        var hour = time % (60 * 60) / 60
        val minute = time % (60 * 60) % 60
        return StringBuilder().append(if (hour < 10) "0$hour" else "" + hour.toString()).append(':')
            .append(if (minute < 10) "0$minute" else "" + minute.toString()).toString()
    }


    override fun getItemCount(): Int {
        return list.size
    }

    override fun onBindViewHolder(holder: BaseViewHolder<LayoutDialogArticleItemBinding>, position: Int) {
        val child = list[position]
        // All four layouts are hidden first because holders are reused; an articleType outside "1"
        // to "4" leaves the row with none visible.
        holder.binding.llDialogArticleVideo.visibility = View.GONE
        holder.binding.llDialogArticleRadio.visibility = View.GONE
        holder.binding.llDialogArticleVr.visibility = View.GONE
        holder.binding.llDialogArticlePictrue.visibility = View.GONE

        if ("1" == child.articleType) {
            holder.binding.llDialogArticlePictrue.visibility = View.VISIBLE

            // Cleared on every bind, before the optional load, because the image view may come
            // from a recycled row.
            GlideUtils.clear(activity, holder.binding.ivDialogArticlePictrue)
            child.pictureCover?.let {
                GlideUtils.loadImage(activity, it, holder.binding.ivDialogArticlePictrue)
            }
            holder.binding.tvDialogArticlePictrueTitle.text = child.title
            holder.binding.tvDialogArticlePictrueSubTitle.text = child.intro
        } else if ("2" == child.articleType) {
            holder.binding.llDialogArticleVideo.visibility = View.VISIBLE
            GlideUtils.clear(activity, holder.binding.ivDialogArticleVideo)
            child.pictureCover?.let {
                GlideUtils.loadImage(activity, it, holder.binding.ivDialogArticleVideo)
            }
            holder.binding.tvDialogArticleVideoTitle.text = child.title
            // Only the video layout formats duration with transfom; a null duration leaves the
            // text null.
            holder.binding.tvDialogArticleVideoTime.text = child.duration?.let { transfom(it) }
            holder.binding.tvDialogArticleVideoNumber.text = child.bnum
        } else if ("3" == child.articleType) {
            holder.binding.llDialogArticleRadio.visibility = View.VISIBLE
            GlideUtils.clear(activity, holder.binding.ivDialogArticleRadio)
            child.pictureCover?.let {
                GlideUtils.loadImage(activity, it, holder.binding.ivDialogArticleRadio)
            }
            holder.binding.tvDialogArticleRadioTitle.text = child.title
            holder.binding.tvDialogArticleRadioTime.text = child.duration
            holder.binding.tvDialogArticleRadioNumber.text = child.bnum
            // 展示标签
            if(!TextUtils.isEmpty(child.labelNames)){
                holder.binding.tvDialogArticleRadioLabelName.visibility = View.VISIBLE
                holder.binding.tvDialogArticleRadioLabelName.text = child.labelNames
            }else {
                holder.binding.tvDialogArticleRadioLabelName.visibility = View.GONE
            }
        } else if ("4" == child.articleType) {
            holder.binding.llDialogArticleVr.visibility = View.VISIBLE
            GlideUtils.clear(activity, holder.binding.ivDialogArticleVr)
            child.pictureCover?.let {
                GlideUtils.loadImage(activity, it, holder.binding.ivDialogArticleVr)
            }
            holder.binding.tvDialogArticleVrTitle.text = child.title
            holder.binding.tvDialogArticleVrSubTitle.text = child.intro
        }

        // The listener gets the position captured when this row was bound.
        holder.itemView.setOnClickListener() {
            listener?.onItemClick(position)
        }
    }

}
