/*
 * Empty view model for MyVoiceActivity that adds nothing to BaseViewModel.
 */
package net.quamebex.glznqzd.activity.mine.voice

import net.melvono.base.activity.BaseViewModel

class MyVoiceViewModel :BaseViewModel(){

}
