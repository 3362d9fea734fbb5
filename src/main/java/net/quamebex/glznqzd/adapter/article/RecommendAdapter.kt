/*
 * Renders PopularArticle items as recommendation rows with a cover image, a name and an optional
 * distance label, and passes taps on the cover to a listener set by the host. A distance of zero
 * hides the label; any other value is divided by 1000, truncated to two decimals by getTime and
 * shown as HTML with an orange number.
 */
package net.quamebex.glznqzd.adapter.article

import android.app.Activity
import android.text.Html
import android.view.View

import com.bumptech.glide.Glide

import java.math.BigDecimal

import net.melvono.base.adapter.BaseAdapter
import net.melvono.base.adapter.BaseViewHolder
import net.quamebex.glznqzd.bean.sound.PopularArticle
import net.quamebex.glznqzd.databinding.LayoutItemRecommendBinding

class RecommendAdapter(private var activity: Activity, private var list: List<PopularArticle>) : BaseAdapter<LayoutItemRecommendBinding>(activity) {
    // 展示条目点击监听
    private var onItemListener: OnItemListener ?= null
    /**
     * Callback for cover taps; a tap does nothing until setOnItemListener has been called.
     */
    interface OnItemListener{
         fun onItemListener(recommendArticle: PopularArticle)
    }
    fun setOnItemListener(onItemListener: OnItemListener){
        this.onItemListener = onItemListener
    }
    /**
     * Truncates rather than rounds, e.g. 0.999 gives 0.99.
     */
    private fun getTime(h: Double): Double { //保留2位小数
        val b1 = BigDecimal.valueOf(h)
        return b1.setScale(2, BigDecimal.ROUND_DOWN).toDouble()
    }
    override fun getItemCount(): Int {
        return list.size
    }

    override fun onBindViewHolder(holder: BaseViewHolder<LayoutItemRecommendBinding>, position: Int) {
            val recommendArticle :PopularArticle = list[position]
            Glide.with(activity).load(recommendArticle.picUrl).centerCrop().into(holder.binding.ivRecommendAreaTop)
            holder.binding.tvRecommendAreaName.text = recommendArticle.linkName
            // Holders are reused, so the else branch must set VISIBLE again after an earlier
            // zero-distance row hid the label.
            if (recommendArticle.distance == 0){
                holder.binding.tvLikeAreaDistance.visibility = View.GONE
            }else{
                // For distance 12345 this puts 12.34 inside the font tag, which Html.fromHtml
                // turns into coloured text followed by km.
                val distance = "距离：<font color='#FFA500'>"+ getTime(recommendArticle.distance / 1000.0) + "</font>km"
                holder.binding.tvLikeAreaDistance.text = Html.fromHtml(distance)
                holder.binding.tvLikeAreaDistance.visibility = View.VISIBLE
            }
            holder.binding.ivRecommendAreaTop.setOnClickListener {
                onItemListener?.onItemListener(recommendArticle)
            }
    }
}
