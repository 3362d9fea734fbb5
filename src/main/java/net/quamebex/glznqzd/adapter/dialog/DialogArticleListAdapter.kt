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

    var listener: OnItemClickListener? = null
    fun setItemListener(listener: OnItemClickListener) {
        this.listener = listener
    }

    /**
     * Takes a whole number of seconds; toLong throws if the string is not a decimal integer. Gives
     * the minutes and seconds within the hour, each padded to two digits, and drops whole hours:
     * "3725" gives 125 left after the hour, shown as "02:05".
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
        // Rows are recycled, so all four type layouts are hidden first. Otherwise a row could
        // still show the layout of its previous type. An unknown articleType leaves every layout
        // hidden, but the row is still clickable.
        holder.binding.llDialogArticleVideo.visibility = View.GONE
        holder.binding.llDialogArticleRadio.visibility = View.GONE
        holder.binding.llDialogArticleVr.visibility = View.GONE
        holder.binding.llDialogArticlePictrue.visibility = View.GONE

        if ("1" == child.articleType) {
            holder.binding.llDialogArticlePictrue.visibility = View.VISIBLE

            child.pictureCover?.let {
                GlideUtils.loadImage(activity, it, holder.binding.ivDialogArticlePictrue)
            }
            child.title?.let {
                holder.binding.tvDialogArticlePictrueTitle.text = it
            }
            child.intro?.let {
                holder.binding.tvDialogArticlePictrueSubTitle.text = it
            }
        } else if ("2" == child.articleType) {
            holder.binding.llDialogArticleVideo.visibility = View.VISIBLE
            child.pictureCover?.let {
                GlideUtils.loadImage(activity, it, holder.binding.ivDialogArticleVideo)
            }
            child.title?.let {
                holder.binding.tvDialogArticleVideoTitle.text = it
            }
            child.duration?.let {
                holder.binding.tvDialogArticleVideoTime.text = transfom(it)
            }
            child.bnum?.let {
                holder.binding.tvDialogArticleVideoNumber.text = it
            }
        } else if ("3" == child.articleType) {
            holder.binding.llDialogArticleRadio.visibility = View.VISIBLE
            child.pictureCover?.let {
                GlideUtils.loadImage(activity, it, holder.binding.ivDialogArticleRadio)
            }
            child.title?.let {
                holder.binding.tvDialogArticleRadioTitle.text = it
            }
            // Type 3 shows duration exactly as received, without transfom.
            child.duration?.let {
                holder.binding.tvDialogArticleRadioTime.text = it
            }
            child.bnum?.let {
                holder.binding.tvDialogArticleRadioNumber.text = it
            }
            // 展示标签
            if(!TextUtils.isEmpty(child.labelNames)){
                holder.binding.tvDialogArticleRadioLabelName.visibility = View.VISIBLE
                holder.binding.tvDialogArticleRadioLabelName.text = child.labelNames
            }else {
                holder.binding.tvDialogArticleRadioLabelName.visibility = View.GONE
            }
        } else if ("4" == child.articleType) {
            holder.binding.llDialogArticleVr.visibility = View.VISIBLE
            child.pictureCover?.let {
                GlideUtils.loadImage(activity, it, holder.binding.ivDialogArticleVr)
            }
            child.title?.let {
                holder.binding.tvDialogArticleVrTitle.text = it
            }
            child.intro?.let {
                holder.binding.tvDialogArticleVrSubTitle.text = it
            }
        }

        // Reports the position captured at bind time.
        holder.itemView.setOnClickListener() {
            listener?.onItemClick(position)
        }
    }

}
