/*
 * Shows a list of map types as rows and tracks one selected entry, both in currentItem and in each
 * item's isSelected flag. changeItem selects by type and onBindViewHolder's click handler selects
 * by tapped row; both clear every flag before setting one, so no more than one row is marked.
 * Binding then switches each row between its selected and unselected layouts, and a click also
 * reports the position to onItemListener.
 */
package net.quamebex.glznqzd.adapter.sound

import android.app.Activity
import android.text.TextUtils
import android.view.View
import net.melvono.base.adapter.BaseAdapter
import net.melvono.base.adapter.BaseViewHolder
import net.melvono.base.myinterface.OnItemClickListener
import net.quamebex.glznqzd.bean.sound.MapType
import net.quamebex.glznqzd.databinding.LayoutScenicspotTypeBinding

class ScenicSpotListAdapter(
    val activity: Activity,
    val scenicSpots: List<MapType>
) : BaseAdapter<LayoutScenicspotTypeBinding>(activity) {

    var currentItem: MapType? = null
    var onItemListener: OnItemClickListener? = null

    private fun getAllCount(): Int {
        var allCount = 0
        for (i in scenicSpots) {
            allCount += i.count
        }
        return allCount
    }
    /**
     * Returns the index of the first item whose type matches and makes that item current; for
     * types [A, B, C] and "B" the loop stops at 1. An empty type returns 0 and leaves the
     * selection as it is.
     */
    fun changeItem(type: String):Int{
        var position = 0
        if (type == "") {
            return 0
        } else {
            for (i in scenicSpots) {
                if (i.type == type) {
                    currentItem = i
                    break
                }
                position++
            }
            // type not found: report the first position
            if (position == scenicSpots.size) {
                position = 0
            }
        }
        // With no match and nothing selected before, return here without touching the flags;
        // otherwise re-apply the single-selection rule to currentItem.
        currentItem ?: return 0
        for (i in scenicSpots) {
            i.isSelected = false
        }
        currentItem?.isSelected = true
        return position
    }
    override fun getItemCount() = scenicSpots.size
    fun returnData(): MapType? {
        return currentItem
    }

    fun setOnItemListener2(onItemListener: OnItemClickListener) {
        this.onItemListener = onItemListener
    }

    override fun onBindViewHolder(holder: BaseViewHolder<LayoutScenicspotTypeBinding>, position: Int) {
        val scenicSpot = scenicSpots[position]
        // The count is appended only for items with a non-empty type, so label "Park" with count 3
        // reads "Park 3".
        var name = scenicSpot.typeLabel
        val typeCount = "${scenicSpot.count}"
        if (!TextUtils.isEmpty(scenicSpot.type)) {
            name = "${scenicSpot.typeLabel} $typeCount"
        }
        // Selected and unselected rows write to different text views, tvName and tvName2.
        if (scenicSpot.isSelected){
            holder.binding.rvSelected.visibility = View.VISIBLE
            holder.binding.rvNoSelect.visibility = View.GONE
            holder.binding.tvName.text = name
        }else{
            holder.binding.rvSelected.visibility = View.GONE
            holder.binding.rvNoSelect.visibility = View.VISIBLE
            holder.binding.tvName2.text = name
        }
        // The captured position is used, and notifyDataSetChanged rebinds every row so the
        // previously selected one switches back to its unselected layout.
        holder.itemView.setOnClickListener {
            currentItem= scenicSpots[position]
            for (i in scenicSpots) {
                i.isSelected = false
            }
            currentItem?.isSelected = true
            notifyDataSetChanged()
            onItemListener?.onItemClick(position, it)
        }
    }
}
