/*
 * Reports through haveSheQu whether the stored user has any rooms.
 */
package net.quamebex.glznqzd.fragment.service

import androidx.lifecycle.MutableLiveData
import net.melvono.base.activity.BaseViewModel
import net.quamebex.glznqzd.utils.UserInfoUtils

class Service2ViewModel : BaseViewModel() {
    var haveSheQu = MutableLiveData<Boolean>()
    /**
     * Sets true only for a non-null, non-empty room list; with no stored user the value is left
     * unchanged.
     */
    fun haveSheQu() {
        val userInfo = UserInfoUtils.getUserInfo()
        if (userInfo != null) {
            haveSheQu.value =
                userInfo.userRoomList != null && userInfo.userRoomList.isNotEmpty()
        }
    }
}
