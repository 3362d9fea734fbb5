/*
 * Shows access-control devices as list rows, two text lines per device, and reports taps by
 * position to an optional listener. Set the listener with setOnItemListener; rows bound before
 * that call report nothing, because each click reads the listener field at the moment of the tap.
 */
package net.quamebex.glznqzd.adapter.accesscontrol

import android.app.Activity

import net.melvono.base.adapter.BaseAdapter
import net.melvono.base.adapter.BaseViewHolder
import net.quamebex.glznqzd.bean.accesscontrol.AccessControlGuard
import net.quamebex.glznqzd.databinding.LayoutAccessControlGuardBinding

class AccessControlGuardAdapter(var activity: Activity, var list: List<AccessControlGuard>) : BaseAdapter<LayoutAccessControlGuardBinding>(activity) {
    var listener: OnItemListener?=null
    override fun getItemCount(): Int {
        return list.size
    }

    fun setOnItemListener(listener: OnItemListener){
        this.listener = listener
    }

    override fun onBindViewHolder(
        holder: BaseViewHolder<LayoutAccessControlGuardBinding>,
        position: Int
    ) {
        val accessControlGuard=list[position]
        // The location fields are joined with no separator, so zone "A", part "1", building "3",
        // unit "2" and device "Gate" show as "A132Gate".
        holder.binding.tvAccessControlName1.text=accessControlGuard.zoneName + accessControlGuard.zonePart + accessControlGuard.zoneBuilding + accessControlGuard.zoneUnit + accessControlGuard.devName
        holder.binding.tvAccessControlName2.text=accessControlGuard.street+accessControlGuard.community
        holder.itemView.setOnClickListener {
            // The position given is the one used for this bind, so it is an index into list.
            listener?.onClick(position)
        }
    }

    interface OnItemListener{
        fun onClick(position: Int)
    }
}
