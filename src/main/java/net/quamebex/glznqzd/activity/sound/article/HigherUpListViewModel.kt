package net.quamebex.glznqzd.activity.sound.article

import net.melvono.base.activity.BaseViewModel

/**
 * @Description:推荐文章列表
 */
class HigherUpListViewModel : BaseViewModel()
