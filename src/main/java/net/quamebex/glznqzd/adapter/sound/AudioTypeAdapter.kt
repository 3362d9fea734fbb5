/*
 * Renders DicType entries as small pill chips whose colors follow each entry's isSelect flag, and
 * reports taps by position to the listener. The adapter never changes isSelect itself. A new
 * highlight appears only after the entries are updated and the items are rebound.
 */
package net.quamebex.glznqzd.adapter.sound

import android.app.Activity

import net.melvono.base.adapter.BaseAdapter
import net.melvono.base.adapter.BaseViewHolder
import net.melvono.base.myinterface.OnItemClickListener
import net.melvono.base.utils.MarginUtils
import net.melvono.base.utils.ScreenUtils
import net.quamebex.glznqzd.R
import net.quamebex.glznqzd.bean.sound.DicType
import net.quamebex.glznqzd.databinding.LayoutBlockItemBinding

class AudioTypeAdapter(private val activity: Activity, private val audioTypes: List<DicType>) :
    BaseAdapter<LayoutBlockItemBinding>(activity) {

    private var onItemListener: OnItemClickListener? = null
    override fun getItemCount(): Int = audioTypes.size

    fun setOnItemListener(onItemClickListener: OnItemClickListener) {
        this.onItemListener = onItemClickListener
    }

    override fun onBindViewHolder(holder: BaseViewHolder<LayoutBlockItemBinding>, position: Int) {
        val audioType = audioTypes[position]
        holder.binding?.run {
            tvBlockItem.text = audioType.dictLabel
            // The block item layout is shared with the news label chips. This adapter therefore
            // sets its own 12sp text, 8dp by 4dp padding and 3,2,3,2 dp margins on every bind.
            tvBlockItem.textSize = 12f
            tvBlockItem.setPadding(
                ScreenUtils.dp2px(activity, 8f),
                ScreenUtils.dp2px(activity, 4f),
                ScreenUtils.dp2px(activity, 8f),
                ScreenUtils.dp2px(activity, 4f)
            )
            MarginUtils.setViewMarginDp(activity, tvBlockItem, 3, 2, 3, 2)
            // Both branches set the text color and the background, so a recycled chip never keeps
            // the other state's look.
            if (audioType.isSelect) {
                tvBlockItem.setTextColor(activity.resources.getColor(R.color.white))
                tvBlockItem.setBackgroundResource(R.drawable.bg_green1_circle_10dp)
            } else {
                tvBlockItem.setTextColor(activity.resources.getColor(R.color.gray_EEEEEE))
                tvBlockItem.setBackgroundResource(R.drawable.bg_gray1_circle_10dp_stroke)
            }
            tvBlockItem.setOnClickListener {
                // With no listener set, a tap is ignored.
                onItemListener?.onItemClick(position, it)
            }

        }
    }
}
