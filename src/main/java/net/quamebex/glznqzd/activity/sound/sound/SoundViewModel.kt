/*
 * Adds nothing to BaseViewModel and only gives SoundActivity its view-model type.
 */
package net.quamebex.glznqzd.activity.sound.sound

import net.melvono.base.activity.BaseViewModel

class SoundViewModel : BaseViewModel()
