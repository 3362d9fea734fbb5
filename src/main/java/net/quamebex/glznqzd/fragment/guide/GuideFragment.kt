/*
 * Shows one page of the first-run guide: GuideViewModel supplies the background image and whether
 * the start button appears, and this fragment renders both. The button opens ProtocolDialog.
 * Agreeing records consent and guide completion, calls MyApp2.initEzAr, opens LaunchActivity and
 * finishes the host activity. When the button becomes visible, a posted check measures the third
 * guide image scaled to 1080 px wide and adds a 50 dp margin if it is taller than 1920 px.
 */
package net.quamebex.glznqzd.fragment.guide

import android.content.Intent
import android.graphics.Bitmap
import android.view.View
import net.melvono.base.activity.BaseFragment
import net.melvono.base.utils.MarginUtils
import net.quamebex.glznqzd.R
import net.quamebex.glznqzd.activity.launch.LaunchActivity
import net.quamebex.glznqzd.app.MyApp
import net.quamebex.glznqzd.app.MyApp2
import net.quamebex.glznqzd.databinding.FragmentGuideBinding
import net.quamebex.glznqzd.dialog.ProtocolDialog
import net.quamebex.share.utils.BitmapUtils
import net.quamebex.glznqzd.utils.LocalStoreUtils

class GuideFragment :
    BaseFragment<FragmentGuideBinding, GuideViewModel>() {

    override fun initView() {
        binding.btnGuide.setOnClickListener {
            ProtocolDialog(activity)
                .setOnAgreeClickListener {
                    LocalStoreUtils.setAgreeProtocol()
                    LocalStoreUtils.setHasGuide()
                    MyApp2.initEzAr()
                    startActivity(Intent(activity, LaunchActivity::class.java))
                    // Finishing the host activity keeps the guide off the back stack once
                    // LaunchActivity is open, and it runs only after consent and guide completion
                    // are stored.
                    activity?.finish()
                }.setOnDisAgreeClickListener {}
                .show()
        }
    }

    override fun initData() {
        viewModel.imageRes.observe(this) {
            binding.ivGuide.setBackgroundResource(it)
        }
        viewModel.btnShow.observe(this) {
            if (it) {
                binding.btnGuide.visibility = View.VISIBLE
                binding.btnGuide.post {
                    // Example: a 720x1600 image gives 1600*1080/720 = 2400, above 1920, so the
                    // margin is set; a 1080x1920 image gives exactly 1920 and leaves the layout as
                    // it is.
                    if (getImageHeight() > 1920) {
                        MarginUtils.setViewMarginDp(
                            MyApp.getContext(),
                            binding.btnGuide,
                            0,
                            0,
                            0,
                            50
                        )
                    }
                }

            }
        }
    }

    private fun getImageHeight(): Int {
        var bitmap: Bitmap =
            BitmapUtils.getResourceImage(MyApp.getContext(), R.mipmap.app_start_3)!!
        val original_width = bitmap.width
        val original_height = bitmap.height
        // image height when scaled to a width of 1080 px
        val bitmapHeight =
            original_height * 1080 / original_width
        // The bitmap is decoded only to read its size, so it is released before the scaled height
        // is returned.
        if (!bitmap.isRecycled) {
            bitmap.recycle()
        }
        return bitmapHeight
    }

}
