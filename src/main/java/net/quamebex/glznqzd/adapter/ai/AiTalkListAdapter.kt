/*
 * Renders a chat transcript in which each AiTalk is shown either as an AI bubble or as the user's
 * own bubble. Only type decides which side is shown.
 */
package net.quamebex.glznqzd.adapter.ai

import android.app.Activity
import android.view.View

import net.melvono.base.adapter.BaseAdapter
import net.melvono.base.adapter.BaseViewHolder
import net.quamebex.glznqzd.bean.ai.AiTalk
import net.quamebex.glznqzd.databinding.LayoutAiTalkBinding

class AiTalkListAdapter(var activity: Activity, var list: List<AiTalk>) : BaseAdapter<LayoutAiTalkBinding>(activity) {

    override fun getItemCount(): Int {
        return list.size
    }

    override fun onBindViewHolder(holder: BaseViewHolder<LayoutAiTalkBinding>, position: Int) {
        // Only type 1 selects the AI layout; any other value, including 0, shows the user's side.
        // Both visibilities are set on every bind, so a reused holder never shows both bubbles.
        if (list[position].type == 1) {
            holder.binding.tvAiTalkText.text = list[position].text
            holder.binding.llAi.visibility = View.VISIBLE
            holder.binding.llMyself.visibility = View.GONE
        } else {
            holder.binding.tvMyselfText.text = list[position].text
            holder.binding.llAi.visibility = View.GONE
            holder.binding.llMyself.visibility = View.VISIBLE
        }

    }
}
