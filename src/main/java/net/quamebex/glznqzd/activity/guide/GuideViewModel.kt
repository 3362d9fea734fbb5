/*
 * Empty view model filling GuideActivity's base-class type parameter.
 */
package net.quamebex.glznqzd.activity.guide

import net.melvono.base.activity.BaseViewModel

class GuideViewModel : BaseViewModel() {

}
