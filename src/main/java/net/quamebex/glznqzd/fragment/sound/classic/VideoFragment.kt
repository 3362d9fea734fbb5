/*
 * Shows MapDetailChild items as a manual, non-looping banner whose pages are VideoPlayerView
 * instances. Every attached player is paused when the page changes, the fragment pauses, the tab
 * hides or new data arrives. setData only stores items, and onTabShow rebuilds the pages from them
 * starting at currentPosition. Page selection and setCurrentPosition both update that index. A
 * back callback offers back presses to the players first, and onDestroy destroys the attached
 * players.
 */
package net.quamebex.glznqzd.fragment.sound.classic

import android.view.View
import androidx.activity.OnBackPressedCallback
import androidx.viewpager.widget.ViewPager

import net.melvono.base.activity.BaseLazyFragment
import net.melvono.base.utils.JsonUtils
import net.melvono.base.utils.LogUtils
import net.quamebex.glznqzd.adapter.VideoBannerViewHolder
import net.quamebex.glznqzd.bean.sound.MapDetailChild
import net.quamebex.glznqzd.databinding.FragmentClassicVideoBinding
import net.quamebex.image.video.view.VideoPlayerView

class VideoFragment : BaseLazyFragment<FragmentClassicVideoBinding, VideoViewModel>() {

  private val mapDetailVideoList = mutableListOf<MapDetailChild>()
  /**
   * The selected page index. It is kept across rebuilds, so the next onTabShow reopens the last
   * page rather than page 0.
   */
  private var currentPosition = 0

  override fun initView() {

    val onBackPressedCallback = object : OnBackPressedCallback(true) {
      override fun handleOnBackPressed() {
        // This callback is always enabled and so takes the back press. When no player consumes it,
        // the activity is finished here directly.
        if (!onPressBack()) {
          activity?.finish()
        }
      }

    }
    // Registered with this fragment as lifecycle owner. The dispatcher therefore only routes back
    // presses to it while the fragment is started, and removes it when the fragment is destroyed.
    requireActivity().onBackPressedDispatcher.addCallback(this, onBackPressedCallback)
    binding.bannerClassicVideo.setOnPageChangeListener(object : ViewPager.OnPageChangeListener {
      override fun onPageScrolled(
        position: Int,
        positionOffset: Float,
        positionOffsetPixels: Int
      ) {

        LogUtils.d("11")
      }

      // Pause the outgoing video before moving currentPosition. stopVideo pauses the player of
      // every attached page.
      override fun onPageSelected(position: Int) {
        stopVideo()
        currentPosition = position
      }

      override fun onPageScrollStateChanged(state: Int) {
      }

    })
  }

  override fun initData() {
  }

  override fun onPause(isInit: Boolean, isVisible: Boolean) {
    super.onPause(isInit, isVisible)
    stopVideo()
  }

  public override fun onTabHide() {
    super.onTabHide()
    stopVideo()
  }

  public override fun onTabShow() {
    super.onTabShow()
    setBannersView()
  }

  override fun onDestroy() {
    super.onDestroy()
    destroyVideo()
  }

  /**
   * Destroys the player of every attached page. The cast assumes every banner page is a
   * VideoPlayerView.
   */
  private fun destroyVideo() {
    if (isInitFragment()) {
      val viewPager = binding.bannerClassicVideo.viewPager
      for (i in 0 until viewPager.childCount) {
        val videoPlayerView: VideoPlayerView = viewPager.getChildAt(i) as VideoPlayerView
        videoPlayerView.destroy()
      }
    }
  }

  private fun stopVideo() {
    if (isInitFragment()) {
      val viewPager = binding.bannerClassicVideo.viewPager
      for (i in 0 until viewPager.childCount) {
        val childAt = viewPager.getChildAt(i)
        // Pages that getChildAt returns as null are skipped.
        if (childAt != null) {
          val videoPlayerView: VideoPlayerView = childAt as VideoPlayerView
          videoPlayerView.pause()
        }
      }
    }
  }

  /**
   * Returns false, leaving back to the activity, when the fragment is not initialised or no
   * attached page's player handles back.
   */
  private fun onPressBack(): Boolean {
    if (isInitFragment()) {
      val viewPager = binding.bannerClassicVideo.viewPager
      for (i in 0 until viewPager.childCount) {
        val videoPlayerView: VideoPlayerView = viewPager.getChildAt(i) as VideoPlayerView
        if (videoPlayerView.onPressBack()) {
          return true
        }
      }
    }
    return false
  }

  private fun setBannersView() {
    if (isInitFragment()) {
      val list = mutableListOf<String>()
      for (mapDetailChild in mapDetailVideoList) {
        list.add(JsonUtils.toJson(mapDetailChild))
      }
      binding.bannerClassicVideo.apply {
        releaseBanner()
        // With autoplay and looping off, pages change only by swiping or through
        // setCurrentPosition.
        setAutoPlay(false)
          .setLoop(false)
          .setPages(list, VideoBannerViewHolder())
          .setCurrentPage(currentPosition)
          .start()
      }
    }
  }

  fun setData(list: List<MapDetailChild>) {
    mapDetailVideoList.clear()
    mapDetailVideoList.addAll(list)
    // The banner keeps showing its old pages until the next onTabShow rebuilds them.
    stopVideo()
  }

  fun setCurrentPosition(position: Int) {
    if (position < mapDetailVideoList.size) {
      stopVideo()
      currentPosition = position
      // The page is switched and its UI refreshed before the lookup below. The lookup expects the
      // page view to carry its Int position as its tag, since findViewWithTag matches tags with
      // equals.
      binding.bannerClassicVideo.setCurrentPage(position).notifyPageUI()
      val childAt =
        binding.bannerClassicVideo.viewPager.findViewWithTag<View>(currentPosition)
      // When the target page isn't attached, it is selected but its player is not started.
      if (childAt != null) {
        val videoPlayerView: VideoPlayerView = childAt as VideoPlayerView
        videoPlayerView.start()
      }
    }
  }

}
