/*
 * Empty view model that only fills AboutUsActivity's view-model type parameter.
 */
package net.quamebex.glznqzd.activity.mine.about

import net.melvono.base.activity.BaseViewModel

class AboutUsViewModel : BaseViewModel() {

}
