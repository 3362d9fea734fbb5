/*
 * Shows each circle's name in one text item and passes taps on that text, with the row position,
 * to an optional OnItemClickListener set through setOnItemListener.
 */
package net.quamebex.glznqzd.adapter.happyo

import android.app.Activity

import net.melvono.base.adapter.BaseAdapter
import net.melvono.base.adapter.BaseViewHolder
import net.melvono.base.myinterface.OnItemClickListener
import net.quamebex.glznqzd.bean.news.Circle
import net.quamebex.glznqzd.databinding.LayoutCommnityMyActivityItemBinding

class MyCommunityActivityAdapter(
    private val activity: Activity,
    private val circleList: List<Circle>
) :
    BaseAdapter<LayoutCommnityMyActivityItemBinding>(activity) {
    private var listener: OnItemClickListener? = null

    override fun getItemCount(): Int {
        return circleList.size
    }

    fun setOnItemListener(listener: OnItemClickListener) {
        this.listener = listener
    }


    override fun onBindViewHolder(holder: BaseViewHolder<LayoutCommnityMyActivityItemBinding>, position: Int) {
        val circle = circleList.get(position)
        val itemBinding = holder.binding
        itemBinding.tvBlockItem.setText(circle.name)

        // Only the text view is clickable, not a wider row. The listener is read at tap time, so
        // one registered after binding still receives clicks.
        itemBinding.tvBlockItem.setOnClickListener {
            listener?.onItemClick(position, it)

        }


    }
}
