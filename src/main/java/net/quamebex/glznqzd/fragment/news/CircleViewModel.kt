/*
 * Adds nothing to BaseViewModel; CircleFragment uses it as its type argument.
 */
package net.quamebex.glznqzd.fragment.news

import net.melvono.base.activity.BaseViewModel

class CircleViewModel : BaseViewModel() {


}
