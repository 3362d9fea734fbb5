package net.quamebex.glznqzd.activity.main

import net.melvono.base.activity.BaseViewModel

/**
 * Holds no state of its own. It supplies the view model type that BaseActivity requires.
 */
class MainViewModel : BaseViewModel()
