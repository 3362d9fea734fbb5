/*
 * Lists suggestions in the numbered-row layout that the help list also uses, showing a one-based
 * rank and each suggestion's content. The rank badge gets its own colour at positions 0, 1 and 2,
 * and grey at every later position. Row taps go to an optional OnItemClickListener, which
 * setOnItemListener can set at any time because the click handler reads it when tapped.
 */
package net.quamebex.glznqzd.adapter.happyo

import android.app.Activity
import android.graphics.Color

import net.melvono.base.adapter.BaseAdapter
import net.melvono.base.adapter.BaseViewHolder
import net.melvono.base.myinterface.OnItemClickListener
import net.quamebex.glznqzd.bean.news.Suggestion
import net.quamebex.glznqzd.databinding.LayoutCircleHelpItemBinding

class SuggestionAdapter(
    private val activity: Activity,
    private val suggestions: MutableList<out Suggestion>
) :
    BaseAdapter<LayoutCircleHelpItemBinding>(activity) {
    private var listener: OnItemClickListener? = null

    override fun getItemCount(): Int {
        return suggestions.size
    }

    fun setOnItemListener(listener: OnItemClickListener) {
        this.listener = listener
    }


    override fun onBindViewHolder(holder: BaseViewHolder<LayoutCircleHelpItemBinding>, position: Int) {
        val info = suggestions.get(position)
        val itemBinding = holder.binding
        // Position 0 shows "1", so the rank stays one ahead of the index.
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
                // The grey default has to be set explicitly so a recycled holder doesn't keep a
                // top-three colour. The background is the text RGB at alpha 0x33.
                itemBinding.cvNum.setCardBackgroundColor(Color.parseColor("#33858585"))
                itemBinding.tvNum.setTextColor(Color.parseColor("#858585"))
            }
        }

        // Rebinding replaces the listener left on the recycled view, so the captured position
        // matches the current bind.
        itemBinding.llLay.setOnClickListener {
            listener?.onItemClick(position, it)

        }

    }
}
