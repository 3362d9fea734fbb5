/*
 * Empty view model, present only as this screen's BaseAppActivity type argument.
 */
package net.quamebex.glznqzd.activity.mine.safe

import net.melvono.base.activity.BaseViewModel

class AccountSafeViewModel : BaseViewModel() {




}
