package net.quamebex.glznqzd.activity.splash

import net.melvono.base.activity.BaseViewModel

/**
 * 启动页
 */
class SplashViewModel : BaseViewModel()
