/*
 * Maps the "position" argument to a guide image and button visibility: 0 and 1 pick the first two
 * images, any other value the third, and the button shows only at position 2.
 */
package net.quamebex.glznqzd.fragment.guide

import androidx.lifecycle.MutableLiveData
import net.melvono.base.activity.BaseViewModel
import net.quamebex.glznqzd.R

class GuideViewModel : BaseViewModel() {

    val imageRes = MutableLiveData<Int>()
    val btnShow = MutableLiveData<Boolean>()

    override fun onCreate() {
        super.onCreate()
        val position = getArgument.getInt("position")
        imageRes.value = when (position) {
            0 -> R.mipmap.app_start_1
            1 -> R.mipmap.app_start_2
            else -> R.mipmap.app_start_3
        }

        btnShow.value = position == 2
    }
}
