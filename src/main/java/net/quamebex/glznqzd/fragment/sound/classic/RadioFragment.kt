/*
 * Hands MapDetailChild items to the radio view in the layout, which plays while the tab is shown
 * and stops when the tab hides or the fragment pauses. initData registers a local broadcast
 * receiver for the "pauseClassicRadio" action, so other code can stop the radio by broadcasting
 * it. onDestroy releases the radio view and unregisters the receiver, but only when isInitFragment
 * is true.
 */
package net.quamebex.glznqzd.fragment.sound.classic

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter

import androidx.localbroadcastmanager.content.LocalBroadcastManager

import net.melvono.base.activity.BaseLazyFragment
import net.quamebex.glznqzd.bean.sound.MapDetailChild
import net.quamebex.glznqzd.databinding.FragmentClassicAudioBinding

class RadioFragment : BaseLazyFragment<FragmentClassicAudioBinding, RadioViewModel>() {

  private val mapDetailRadioList = mutableListOf<MapDetailChild>()
  /**
   * Set once registration succeeds, so unregistering is only tried for a receiver that was
   * registered.
   */
  private var isRegister = false

  override fun initView() {
  }

  override fun initData() {
    registerBroadcast()
  }

  private fun registerBroadcast() {
    val it = IntentFilter()
    it.addAction("pauseClassicRadio")
    LocalBroadcastManager.getInstance(requireActivity()).registerReceiver(receiver, it)
    isRegister = true
  }

  private fun unRegisterBroadcast() {
    if (isRegister) {
      LocalBroadcastManager.getInstance(requireActivity()).unregisterReceiver(receiver)
    }
  }

  override fun onDestroy() {
    super.onDestroy()
    if (isInitFragment()) {
      binding?.radioView?.release()
      unRegisterBroadcast()
    }
  }

  override fun onPause(isInit: Boolean, isVisible: Boolean) {
    super.onPause(isInit, isVisible)
    stop()
  }

  public override fun onTabHide() {
    super.onTabHide()
    stop()
  }

  public override fun onTabShow() {
    super.onTabShow()
    play()
  }

  private fun play() {
    if (isInitFragment()) {
      binding?.radioView?.startRadio()
    }
  }

  private fun stop() {
    if (isInitFragment()) {
      binding?.radioView?.stopRadio()
    }
  }

  private val receiver = object : BroadcastReceiver() {
    override fun onReceive(context: Context?, intent: Intent?) {
      if ("pauseClassicRadio" == intent?.action) {
        // Only stops playback. Nothing restarts it until the next onTabShow.
        binding?.radioView?.stopRadio()
      }
    }
  }

  fun setCurrentPosition(position: Int) {
    // Positions at or past the stored list's size are ignored. For example, with three items,
    // position 3 does nothing.
    if (position < mapDetailRadioList.size) {
      binding?.radioView?.setCurrentPosition(position)
    }
  }

  fun setData(list: List<MapDetailChild>) {
    mapDetailRadioList.clear()
    mapDetailRadioList.addAll(list)
    binding?.radioView?.setList(mapDetailRadioList)
  }
}
