/*
 * Lets the AppBarLayout be dragged in every case, since canDrag returns true for any layout it
 * gets.
 */
package net.quamebex.glznqzd.fragment.sound

import com.google.android.material.appbar.AppBarLayout

/**
 * 经典场馆appbar是否可以拖动得回调
 */
class ClassicAppBarDragCallback : AppBarLayout.Behavior.DragCallback() {
    override fun canDrag(appBarLayout: AppBarLayout): Boolean {
        return true
    }
}
