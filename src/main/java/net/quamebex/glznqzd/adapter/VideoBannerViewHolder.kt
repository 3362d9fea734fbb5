package net.quamebex.glznqzd.adapter

import android.content.Context
import android.view.View
import net.melvono.base.utils.JsonUtils
import net.quamebex.glznqzd.bean.sound.MapDetailChild
import net.quamebex.image.video.view.VideoPlayerView

/**
 * A page of the classic video banner: a video player for one MapDetailChild, given as its JSON
 * text (the video's address is its body, the cover its picture), tagged with its position. The
 * fragment casts the pages back to VideoPlayerView to pause them.
 */
class VideoBannerViewHolder : com.ms.banner.holder.BannerViewHolder<String> {
    private var player: VideoPlayerView? = null

    override fun createView(context: Context): View {
        val view = VideoPlayerView(context)
        player = view
        return view
    }

    override fun onBind(context: Context, position: Int, data: String?) {
        // the page's position, by which the fragment finds the page's player
        player?.tag = position
        val child = JsonUtils.toObject<MapDetailChild>(data, MapDetailChild::class.java) ?: return
        player?.setData(child.body, child.pictureCover)
    }
}
