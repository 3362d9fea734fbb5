/*
 * Binds a list of plain strings into label items, one row per entry. The list is read at bind
 * time, so its size and order decide the rows.
 */
package net.quamebex.glznqzd.adapter.sound

import android.app.Activity

import net.melvono.base.adapter.BaseAdapter
import net.melvono.base.adapter.BaseViewHolder
import net.quamebex.glznqzd.databinding.LayoutLabelItemBinding

class LabelAdapter(private val activity: Activity, private val labels: List<String>) :
    BaseAdapter<LayoutLabelItemBinding>(activity) {
    override fun getItemCount() = labels.size
    override fun onBindViewHolder(holder: BaseViewHolder<LayoutLabelItemBinding>, position: Int) {
        holder.binding?.run {
            tvLabel.text = labels[position]
        }
    }

}
