/*
 * An empty view model that fills VrFragment's view model type parameter.
 */
package net.quamebex.glznqzd.fragment.sound.classic

import net.melvono.base.activity.BaseViewModel

class VrVideModel : BaseViewModel() {
}
