/*
 * Binds a list of help entries into numbered rows through BaseAdapter, whose holder exposes the
 * generated view binding for each row. Each row shows a one-based rank and the entry's content,
 * and the rank badge is coloured by position. A tap anywhere on the row is passed to whichever
 * OnItemClickListener was last given to setOnItemListener, and taps before one is set do nothing.
 */
package net.quamebex.glznqzd.adapter.happyo

import android.app.Activity
import android.graphics.Color

import net.melvono.base.adapter.BaseAdapter
import net.melvono.base.adapter.BaseViewHolder
import net.melvono.base.myinterface.OnItemClickListener
import net.quamebex.glznqzd.bean.news.HelpInfo
import net.quamebex.glznqzd.databinding.LayoutCircleHelpItemBinding

class CircleHelpAdapter(
    private val activity: Activity,
    private val helpList: MutableList<out HelpInfo>
) :
    BaseAdapter<LayoutCircleHelpItemBinding>(activity) {
    /**
     * The click lambda reads this field when the tap happens, so a listener set after binding
     * still reaches rows that are already on screen.
     */
    private var listener: OnItemClickListener? = null

    override fun getItemCount(): Int {
        return helpList.size
    }

    fun setOnItemListener(listener: OnItemClickListener) {
        this.listener = listener
    }


    override fun onBindViewHolder(holder: BaseViewHolder<LayoutCircleHelpItemBinding>, position: Int) {
        val info = helpList.get(position)
        val itemBinding = holder.binding
        // The rank is one-based, so position 0 shows "1" and position 9 shows "10".
        itemBinding.tvNum.text = "${position + 1}"
        itemBinding.tvTitle.text = info.content
        // The first three ranks get their own colours
        when (position) {
            0 -> {
                itemBinding.cvNum.setCardBackgroundColor(Color.parseColor("#33FF3334"))
                itemBinding.tvNum.setTextColor(Color.parseColor("#FF3334"))
            }
            1 -> {
                itemBinding.cvNum.setCardBackgroundColor(Color.parseColor("#33FF6600"))
                itemBinding.tvNum.setTextColor(Color.parseColor("#FF6600"))
            }
            2 -> {
                itemBinding.cvNum.setCardBackgroundColor(Color.parseColor("#33FAA90F"))
                itemBinding.tvNum.setTextColor(Color.parseColor("#FAA90F"))
            }
            else -> {
                // Every branch sets both colours, so a recycled holder that showed rank 1 loses
                // its red when rebound at position 7. Each badge background uses its text colour's
                // RGB with a 0x33 alpha prefix in #AARRGGBB form.
                itemBinding.cvNum.setCardBackgroundColor(Color.parseColor("#33858585"))
                itemBinding.tvNum.setTextColor(Color.parseColor("#858585"))
            }
        }

        // The listener is reattached on every bind and replaces the one left on the recycled view.
        itemBinding.llLay.setOnClickListener {
            listener?.onItemClick(position, it)
        }

    }
}
