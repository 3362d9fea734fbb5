/*
 * Shows a list of plain strings as tappable text items. When a caller has set a listener with
 * setOnClickListener, a tap hands back the tapped string itself rather than its index.
 */
package net.quamebex.glznqzd.adapter.ai

import android.app.Activity

import net.melvono.base.adapter.BaseAdapter
import net.melvono.base.adapter.BaseViewHolder
import net.quamebex.glznqzd.databinding.LayoutAiHotItemBinding
import net.quamebex.glznqzd.myinterface.OnBtnClickListener

class AiHotListAdapter(activity: Activity, var list: List<String>) : BaseAdapter<LayoutAiHotItemBinding>(activity) {
    var listener: OnBtnClickListener<String>?=null
    override fun getItemCount(): Int {
        return list.size
    }

    fun setOnClickListener(listener: OnBtnClickListener<String>){
        this.listener = listener
    }

    override fun onBindViewHolder(holder: BaseViewHolder<LayoutAiHotItemBinding>, position: Int) {
        holder.binding.tvText.text = list[position]
        holder.binding.tvText.setOnClickListener {
            // The string is read from list again at tap time using the bound position.
            listener?.onClick(list[position])
        }
    }
}
