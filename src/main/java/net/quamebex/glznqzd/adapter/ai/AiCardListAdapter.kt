/*
 * Binds cards in a horizontal list. Each card shows a cover image, a title, an address and a like
 * count. It also has a navigation button and a click callback for the whole card. When the card
 * has coordinates, the navigation button converts both the stored origin from DefaultConst and the
 * card's latitude and longitude with MapDataUtils.baiduToGaode. It then hands the converted pairs
 * to MapOpenUtils.navigateToDestination. The outer LinearLayout is expected to hold cvLayout,
 * because its layout params are cast to LinearLayout.LayoutParams.
 */
package net.quamebex.glznqzd.adapter.ai

import android.app.Activity
import android.widget.LinearLayout

import net.melvono.base.adapter.BaseAdapter
import net.melvono.base.adapter.BaseViewHolder
import net.melvono.base.utils.ScreenUtils
import net.quamebex.glznqzd.bean.ai.RepArticle
import net.quamebex.glznqzd.constant.DefaultConst
import net.quamebex.glznqzd.databinding.LayoutAiCardBinding
import net.quamebex.glznqzd.utils.GlideUtils
import net.quamebex.glznqzd.utils.MapDataUtils
import net.quamebex.glznqzd.utils.MapOpenUtils

class AiCardListAdapter(
    var activity: Activity,
    var list: List<RepArticle>
) : BaseAdapter<LayoutAiCardBinding>(activity) {
    override fun getItemCount(): Int {
        return list.size
    }

    private var onItemListener: OnItemListener? = null  // 点击监听器接口

    fun setOnItemListener(listener: OnItemListener) {
        onItemListener = listener
    }

    override fun onBindViewHolder(holder: BaseViewHolder<LayoutAiCardBinding>, position: Int) {
        // The last card gets no right margin. A margin set earlier is cleared here.
        if (position != list.size - 1) {
            val layoutParams = holder.binding.cvLayout.layoutParams
            val params = layoutParams as LinearLayout.LayoutParams
            // The 10 dp gap is converted to pixels for the current screen density on each bind.
            params.rightMargin = ScreenUtils.dp2px(activity, 10f)
            holder.binding.cvLayout.layoutParams = params
        } else {
            val params = holder.binding.cvLayout.layoutParams as LinearLayout.LayoutParams
            params.rightMargin = 0
            holder.binding.cvLayout.layoutParams = params
        }
        val aiTalk = list[position]
        // When there is no cover, GlideUtils.clear runs instead of leaving whatever an earlier
        // bind put in the reused view.
        if (aiTalk.pictureCover!=null){
            GlideUtils.loadImage(activity,aiTalk.pictureCover,holder.binding.ivAiCard)
        } else {
            GlideUtils.clear(activity, holder.binding.ivAiCard)
        }
        // Each nullable text falls back to an empty string so that a reused holder shows nothing
        // from an earlier card.
        if (aiTalk.title!=null){
            holder.binding.tvCardTitle.text = aiTalk.title
        } else {
            holder.binding.tvCardTitle.text = ""
        }

        if (aiTalk.adrees!=null){
            holder.binding.tvCardAddress.text = aiTalk.adrees
        } else {
            holder.binding.tvCardAddress.text = ""
        }
        if (aiTalk.likeNum!=null){
            holder.binding.tvHaiHumanHot.text = aiTalk.likeNum
        } else {
            holder.binding.tvHaiHumanHot.text = ""
        }
        holder.binding.llDaohang.setOnClickListener {
                // Navigation starts only when both coordinate strings are non-null and non-empty;
                // otherwise the tap does nothing.
                if (aiTalk.longitude!=null && aiTalk.longitude!!.isNotEmpty() && aiTalk.latitude!=null && aiTalk.latitude!!.isNotEmpty()){
                    // The origin is built from DefaultConst, latitude first, and the result is
                    // read as index 0 then index 1, matching the destination pair below.
                    val iLong = MapDataUtils.baiduToGaode(
                        DefaultConst.latitude.toDouble(),
                        DefaultConst.longitude.toDouble()
                    )
                    val destination = MapDataUtils.baiduToGaode(aiTalk.latitude!!.toDouble(),aiTalk.longitude!!.toDouble())
                    // The origin gets a fixed label, and the destination is named by the card's
                    // address, which may be null.
                    MapOpenUtils.navigateToDestination(
                        activity,
                        iLong[0].toString(), iLong[1].toString(),
                        "当前位置",
                        destination[0].toString(),
                        destination[1].toString(),
                        aiTalk.adrees)
                }
        }
        holder.itemView.setOnClickListener {
            onItemListener?.onItemClick(position)
        }
    }

    interface OnItemListener {
        fun onItemClick(position: Int)
    }
}
