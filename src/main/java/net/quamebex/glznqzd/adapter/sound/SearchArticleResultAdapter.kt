/*
 * Binds article search results into cells that take half the screen width, sizing each cell and
 * its image from the item's width and height. Glide loads the picture into the cell. The distance
 * label is reset on every bind and shown only from Glide's success callback, so a failed load
 * leaves it hidden. A click reports the row position through the nested OnItemListener.
 */
package net.quamebex.glznqzd.adapter.sound

import android.app.Activity
import android.graphics.drawable.Drawable
import android.view.View
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import java.math.BigDecimal
import net.melvono.base.adapter.BaseAdapter
import net.melvono.base.adapter.BaseViewHolder
import net.melvono.base.utils.ScreenUtils
import net.quamebex.glznqzd.bean.sound.ArticleResult
import net.quamebex.glznqzd.databinding.LayoutSearchArticleResultBinding

/**
 * Describe: 搜索文章结果adapter
 */
class SearchArticleResultAdapter(
    activity: Activity, list: List<ArticleResult>
) : BaseAdapter<LayoutSearchArticleResultBinding>(activity) {

    /**
     * Both are assigned in init from the constructor parameters.
     */
    var activity: Activity
    var list: List<ArticleResult>
    var listener: OnItemListener? = null

    init {
        this.activity = activity
        this.list = list
    }

    fun setOnItemListener(listener: OnItemListener) {
        this.listener = listener
    }

    override fun getItemCount() = list.size
    override fun onBindViewHolder(
        holder: BaseViewHolder<LayoutSearchArticleResultBinding>,
        position: Int
    ) {
        val item: ArticleResult = list[position]
        var imgUrl = item.picUrl
        // A null picture URL becomes an empty string before Glide loads it.
        if (imgUrl == null) {
            imgUrl = ""
        }
        // Cell width is half of the screen width less 20dp, and the image is 10dp narrower. If
        // dp2px(20) gives 60 on a 1080px screen, width is (1080 - 60) / 2 = 510.
        val width = (ScreenUtils.getWidth(activity) - ScreenUtils.dp2px(activity, 20.0F) ) / 2
        val imgWidth= width- ScreenUtils.dp2px(activity, 10.0F)
        // The height keeps the item's aspect ratio, using both dimensions truncated to whole
        // numbers. With imgWidth 480 and an item of 600 by 900, the height is 480 * 1.5 = 720.
        val imgHeight =
            (imgWidth * (("" + item.height.toInt()).toDouble() / ("" + item.width.toInt()).toDouble())).toInt()
        // Cell height is the image height plus 40dp and 37dp for the surrounding content.
        val height = ScreenUtils.dp2px(activity, 40.0F) + imgHeight + ScreenUtils.dp2px(activity, 37.0F)
        holder.binding.ivSearchArticle.layoutParams.width = imgWidth
        holder.binding.ivSearchArticle.layoutParams.height = imgHeight
        holder.binding.llSearchArticleItem.layoutParams.width = width
        holder.binding.llSearchArticleItem.layoutParams.height = height
        // Recycled holders may still show a previous item's distance, so the label is hidden and
        // cleared before the new load.
        holder.binding.tvSearchArticleDistance.visibility = View.GONE
        holder.binding.tvSearchArticleDistance.text = ""
        // Glide decodes at the item's own width and height, not at the view's layout size.
        Glide.with(activity).load(imgUrl).centerCrop()
            .override(item.width.toInt(), item.height.toInt())
            .listener(object : RequestListener<Drawable> {
                override fun onResourceReady(
                    resource: Drawable?,
                    model: Any,
                    target: Target<Drawable>,
                    dataSource: DataSource,
                    isFirstResource: Boolean
                ): Boolean {
                    // Distance is shown only after the image has loaded, and a zero distance
                    // leaves the label hidden.
                    if (item.distance !=0){
                        holder.binding.tvSearchArticleDistance.visibility = View.VISIBLE
                        // Distance is divided by 1000 and rounded half-up to two places, so 1234
                        // becomes 1.234, then 1.23, shown as "1.23km".
                        val distance = item.distance/1000.0
                        val distanceStr = BigDecimal.valueOf(distance).setScale(2, BigDecimal.ROUND_HALF_UP).toDouble()
                        holder.binding.tvSearchArticleDistance.text = "${distanceStr}km"
                    }
                    // Returning false lets Glide still place the image into the target.
                    return false
                }

                override fun onLoadFailed(
                    e: GlideException?,
                    model: Any,
                    target: Target<Drawable>,
                    isFirstResource: Boolean
                ): Boolean {
                    // Returning false keeps Glide's default failure handling.
                    return false
                }
            })
            .transition(DrawableTransitionOptions().crossFade())
            .into(holder.binding.ivSearchArticle)
        holder.binding.tvBestVisitTitle.text = item.title
        holder.binding.tvBestVisitHotNum.text = item.likeNum
        holder.itemView.setOnClickListener {
            // The position bound here is the one reported, not the holder's current adapter
            // position.
            listener?.onItemClick(position)
        }
    }

    interface OnItemListener {
        fun onItemClick(position: Int)
    }
}
