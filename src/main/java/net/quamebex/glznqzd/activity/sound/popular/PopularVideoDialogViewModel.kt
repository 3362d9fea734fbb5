/*
 * Empty view model that fills the type parameter of PopularVideoDialogActivity.
 */
package net.quamebex.glznqzd.activity.sound.popular

import net.melvono.base.activity.BaseViewModel

class PopularVideoDialogViewModel : BaseViewModel()
