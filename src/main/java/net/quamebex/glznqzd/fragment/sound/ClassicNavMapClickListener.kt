/*
 * Passes the body of the tapped entry in the fragment's mapDetailVRList, together with the host
 * activity, to NavigationUtils.navigation.
 */
package net.quamebex.glznqzd.fragment.sound

import net.quamebex.glznqzd.adapter.dialog.DialogArticleListAdapter
import net.quamebex.glznqzd.bean.sound.MapDetailChild
import net.quamebex.glznqzd.utils.NavigationUtils

class ClassicNavMapClickListener(private val fragment: ClassicFragment) : DialogArticleListAdapter.OnItemClickListener {
    override fun onItemClick(position: Int) {
        // The row position indexes mapDetailVRList one-to-one, so the dialog rows must follow that
        // list's order.
        NavigationUtils.navigation(fragment.activity,
            (fragment.mapDetailVRList[position] as MapDetailChild).body
        )
    }
}
