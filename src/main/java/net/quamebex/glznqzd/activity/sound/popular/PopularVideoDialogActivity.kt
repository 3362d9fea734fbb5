/*
 * Plays a video whose address and cover come from the "url" and "pictureCover" extras in
 * vpPopularDialog. Tapping radioDialog closes the activity. The player is paused in onPause and
 * destroyed in onDestroy.
 */
package net.quamebex.glznqzd.activity.sound.popular

import android.os.Bundle

import net.melvono.base.activity.BaseActivity
import net.quamebex.glznqzd.databinding.ActivityPopularVideoDialogBinding

class PopularVideoDialogActivity :
    BaseActivity<ActivityPopularVideoDialogBinding, PopularVideoDialogViewModel>() {
    private var pictureCover: String? = null
    private var url: String? = null
    override fun initView() {
    }

    override fun initData() {
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        pictureCover = intent.getStringExtra("pictureCover")
        url = intent.getStringExtra("url")
        // setData runs only when both extras are present, but start is called either way.
        if (pictureCover != null && url != null) {
            binding.vpPopularDialog.setData(
                url!!, pictureCover!!
            )
        }
        binding.vpPopularDialog.start()
        binding.radioDialog.setOnClickListener {
            finish()
        }

    }

    override fun onDestroy() {
        super.onDestroy()
        binding.vpPopularDialog.destroy()
    }

    override fun onPause() {
        super.onPause()
        binding.vpPopularDialog.pause()
    }
}
