/*
 * Forwards a tapped dialog row to the RadioFragment held in the fragment's navFragments, which
 * then moves to that position.
 */
package net.quamebex.glznqzd.fragment.sound

import net.melvono.base.utils.FragmentUtils
import net.quamebex.glznqzd.adapter.dialog.DialogArticleListAdapter
import net.quamebex.glznqzd.fragment.sound.classic.RadioFragment

//导览路线选择radio的对话框点击事件
class ClassicNavRadioClickListener : DialogArticleListAdapter.OnItemClickListener {
    constructor(fragment: ClassicFragment) {
        this.fragment = fragment
    }

    private var fragment: ClassicFragment

    override fun onItemClick(position: Int) {
        // The index is passed unchanged, so the dialog rows must match the RadioFragment's own
        // order.
        FragmentUtils.getFragment(
            fragment.navFragments,
            RadioFragment::class.java
        ).setCurrentPosition(position)
    }


}
