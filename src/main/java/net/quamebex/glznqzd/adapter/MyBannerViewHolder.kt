package net.quamebex.glznqzd.adapter

import android.content.Context
import android.view.View
import android.widget.ImageView
import androidx.cardview.widget.CardView
import com.ms.banner.holder.BannerViewHolder
import net.quamebex.glznqzd.bean.home.HomeBanner
import net.quamebex.glznqzd.utils.GlideUtils

/**
 * A page of the home and community banners: the banner's picture (its resource when it has one,
 * else its address) on a card with corners of radiusDp; a tap reports the page's index. The
 * banner fills each page right after making it, so onBind fills the view made last.
 */
class MyBannerViewHolder(private val radiusDp: Int) : BannerViewHolder<HomeBanner> {
    private var listener: ((Int) -> Unit)? = null
    private var imageView: ImageView? = null

    fun setOnItemListener(listener: (Int) -> Unit) {
        this.listener = listener
    }

    override fun createView(context: Context): View {
        val card = CardView(context)
        card.radius = radiusDp * context.resources.displayMetrics.density
        val image = ImageView(context)
        image.scaleType = ImageView.ScaleType.CENTER_CROP
        card.addView(image)
        imageView = image
        return card
    }

    override fun onBind(context: Context, position: Int, data: HomeBanner?) {
        val image = imageView ?: return
        if (data?.srcR != null) {
            GlideUtils.loadImage(context, data.srcR, image)
        } else {
            GlideUtils.loadImage(context, data?.picUrl, image)
        }
        image.setOnClickListener { listener?.invoke(position) }
    }
}
