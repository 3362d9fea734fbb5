/*
 * Shows a list of MapDetailChild items as an auto-playing picture banner. setData copies the items
 * and raises isRefreshData, and initView raises isViewReady. setBannersView rebuilds the banner
 * only when both flags are set, so data that arrives before the view is ready waits until
 * initView. The refresh flag is then cleared, so each data set builds the banner once.
 */
package net.quamebex.glznqzd.fragment.sound.classic

import net.melvono.base.activity.BaseLazyFragment
import net.melvono.base.utils.JsonUtils
import net.quamebex.glznqzd.adapter.sound.ClassicPictureHolder
import net.quamebex.glznqzd.bean.sound.MapDetailChild
import net.quamebex.glznqzd.databinding.FragmentClassicPictureBinding

class PictureFragment : BaseLazyFragment<FragmentClassicPictureBinding, PictureViewModel>() {

  private val mapDetailPictureList = mutableListOf<MapDetailChild>()
  private var isRefreshData = false
  private var isViewReady = false

  override fun initView() {
    isViewReady = true
    setBannersView()
  }

  override fun initData() {
  }

  public override fun onTabHide() {
    super.onTabHide()
  }

  public override fun onTabShow() {
    super.onTabShow()
  }

  private fun setBannersView() {
    // Both calls to this method land here. With the view not ready, the flag stays true for the
    // later initView call.
    if (isRefreshData && isViewReady) {
      isRefreshData = false
      val list = mutableListOf<String>()
      for (mapDetailChild in mapDetailPictureList) {
        // ClassicPictureHolder receives each item as a JSON string, not as the object itself.
        list.add(JsonUtils.toJson(mapDetailChild))
      }
      binding.bannerNav.apply {
        // The old banner is released before the new pages and settings are applied, and playback
        // restarts from page 0.
        releaseBanner()
        setAutoPlay(true)
          .setDelayTime(5000)
          .setPages(list, ClassicPictureHolder())
          .setCurrentPage(0)
          .start()
      }
    }
  }

  fun setData(list: List<MapDetailChild>) {
    mapDetailPictureList.clear()
    mapDetailPictureList.addAll(list)
    isRefreshData = true
    setBannersView()
  }

}
