/*
 * Empty view model that only fills VerifyAccountActivity's view-model type parameter.
 */
package net.quamebex.glznqzd.activity.mine.account

import net.melvono.base.activity.BaseViewModel

class VerifyAccountViewModel : BaseViewModel() {

}
