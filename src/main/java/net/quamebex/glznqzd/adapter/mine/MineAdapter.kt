/*
 * Renders each HomeServiceItem as a titled section, and inside each section sits a nested grid of
 * that item's services drawn by MineServiceAdapter.
 */
package net.quamebex.glznqzd.adapter.mine

import android.app.Activity

import androidx.recyclerview.widget.GridLayoutManager

import net.melvono.base.adapter.BaseAdapter
import net.melvono.base.adapter.BaseViewHolder
import net.quamebex.glznqzd.bean.home.HomeServiceItem
import net.quamebex.glznqzd.databinding.LayoutMineItemBinding

class MineAdapter(
    private var activity: Activity,
    private var list: List<HomeServiceItem>
) : BaseAdapter<LayoutMineItemBinding>(activity) {

    override fun getItemCount(): Int {
        return list.size
    }

    override fun onBindViewHolder(holder: BaseViewHolder<LayoutMineItemBinding>, position: Int) {
        val binding = holder.binding
        binding.tvTitle.text = list[position].name
        // A new adapter and a five-column grid are created on each bind; seven services, for
        // example, lay out as one row of five and one row of two.
        val serviceAdapter = MineServiceAdapter(activity, list[position].services)
        val gridLayoutManager = GridLayoutManager(activity, 5)
        binding.rvBlock.adapter = serviceAdapter
        binding.rvBlock.layoutManager = gridLayoutManager
    }
}
