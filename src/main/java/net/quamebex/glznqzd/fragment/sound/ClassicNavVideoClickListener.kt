/*
 * Forwards a tapped dialog row to the VideoFragment held in the fragment's navFragments, which
 * then moves to that position.
 */
package net.quamebex.glznqzd.fragment.sound

import net.melvono.base.utils.FragmentUtils
import net.quamebex.glznqzd.adapter.dialog.DialogArticleListAdapter
import net.quamebex.glznqzd.fragment.sound.classic.VideoFragment

//导览路线选择video的对话框点击事件
class ClassicNavVideoClickListener : DialogArticleListAdapter.OnItemClickListener {
    constructor(fragment: ClassicFragment) {
        this.fragment = fragment
    }

    private var fragment: ClassicFragment

    override fun onItemClick(position: Int) {
        // The index is passed unchanged, so the dialog rows must match the VideoFragment's own
        // order.
        FragmentUtils.getFragment(
            fragment.navFragments,
            VideoFragment::class.java
        ).setCurrentPosition(position)
    }
}
