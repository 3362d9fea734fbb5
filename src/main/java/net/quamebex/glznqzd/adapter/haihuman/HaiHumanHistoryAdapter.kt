/*
 * Lists AiHistory records as numbered rows, each showing the record's question and answer.
 */
package net.quamebex.glznqzd.adapter.haihuman

import android.app.Activity

import net.melvono.base.adapter.BaseAdapter
import net.melvono.base.adapter.BaseViewHolder
import net.quamebex.glznqzd.databinding.LayoutItemHaiHumanHistoryBinding
import net.quamebex.glznqzd.db.bean.AiHistory

class HaiHumanHistoryAdapter(
    var activity: Activity,
    var list: List<AiHistory>
) : BaseAdapter<LayoutItemHaiHumanHistoryBinding>(activity) {

    override fun getItemCount(): Int {
        return list.size
    }

    override fun onBindViewHolder(holder: BaseViewHolder<LayoutItemHaiHumanHistoryBinding>, position: Int) {
        // Numbers start at 1, so position 0 shows "1", and they follow list order rather than any
        // field of the record.
        holder.binding.tvNum.text = (position + 1).toString()
        holder.binding.tvQuestion.text = list[position].question
        holder.binding.tvAnswer.text = list[position].answer
    }
}
