/*
 * Adds nothing to BaseViewModel and is LaunchActivity's view-model type.
 */
package net.quamebex.glznqzd.activity.launch

import net.melvono.base.activity.BaseViewModel

class LaunchViewModel: BaseViewModel()
