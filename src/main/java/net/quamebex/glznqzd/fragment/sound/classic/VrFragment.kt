/*
 * Shows each MapDetailChild's cover picture as an auto-playing banner. Tapping a page navigates
 * using that item's body. setData only stores the list and raises isRefreshData. The banner is
 * rebuilt on the next onTabShow once the fragment is initialised, and clearing the flag keeps
 * later tab shows without new data from rebuilding it.
 */
package net.quamebex.glznqzd.fragment.sound.classic

import net.melvono.base.activity.BaseLazyFragment
import net.quamebex.glznqzd.adapter.sound.ClassicVrHolder
import net.quamebex.glznqzd.bean.sound.MapDetailChild
import net.quamebex.glznqzd.databinding.FragmentClassicVrBinding
import net.quamebex.glznqzd.utils.NavigationUtils

class VrFragment : BaseLazyFragment<FragmentClassicVrBinding, VrVideModel>() {
  private val mapDetailVRList = mutableListOf<MapDetailChild>()
  private var isRefreshData = false

  override fun initView() {
  }

  override fun initData() {
  }

  public override fun onTabHide() {
    super.onTabHide()
  }

  public override fun onTabShow() {
    super.onTabShow()
    setBannersView()
  }

  private fun setBannersView() {
    if (isInitFragment()) {
      if (isRefreshData) {
        isRefreshData = false
        val list = mutableListOf<String>()
        for (mapDetailChild in mapDetailVRList) {
          // The page order follows mapDetailVRList, which lets the click position below index the
          // same list.
          list.add(mapDetailChild.pictureCover)
        }
        val sensorEventHolderView = ClassicVrHolder()
        sensorEventHolderView.setOnItemClickListener { position, _ ->
          val mapDetailChild = mapDetailVRList[position]
          NavigationUtils.navigation(activity, mapDetailChild.body)
        }
        binding.bannerClassicVr.apply {
          releaseBanner()
          setAutoPlay(true)
            .setDelayTime(5000)
            .setPages(list, sensorEventHolderView)
            .setCurrentPage(0)
            .start()
        }
      }
    }
  }

  fun setData(list: List<MapDetailChild>) {
    mapDetailVRList.clear()
    mapDetailVRList.addAll(list)
    isRefreshData = true
  }

}
