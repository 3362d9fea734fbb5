package net.quamebex.glznqzd.fragment.sound

import net.melvono.base.activity.BaseViewModel

/**
 * 声音ViewModel
 */
class SoundViewModel : BaseViewModel() {
}
