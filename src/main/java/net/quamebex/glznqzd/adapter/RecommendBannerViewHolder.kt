package net.quamebex.glznqzd.adapter

import android.content.Context
import android.view.View
import android.widget.ImageView
import androidx.cardview.widget.CardView
import com.ms.banner.holder.BannerViewHolder
import net.quamebex.glznqzd.bean.home.RecommendBanner
import net.quamebex.glznqzd.utils.GlideUtils

/**
 * A page of the recommend banner: the banner's picture on a rounded card; a tap reports the
 * page's index. The banner fills each page right after making it, so onBind fills the view made
 * last.
 */
class RecommendBannerViewHolder : BannerViewHolder<RecommendBanner> {
    private var listener: ((Int) -> Unit)? = null
    private var imageView: ImageView? = null

    fun setOnItemListener(listener: (Int) -> Unit) {
        this.listener = listener
    }

    override fun createView(context: Context): View {
        val card = CardView(context)
        card.radius = 8 * context.resources.displayMetrics.density
        val image = ImageView(context)
        image.scaleType = ImageView.ScaleType.CENTER_CROP
        card.addView(image)
        imageView = image
        return card
    }

    override fun onBind(context: Context, position: Int, data: RecommendBanner?) {
        val image = imageView ?: return
        GlideUtils.loadImage(context, data?.picUrl, image)
        image.setOnClickListener { listener?.invoke(position) }
    }
}
