/*
 * Opens the article detail screen for the tapped dialog row, passing the id of the matching entry
 * in the fragment's mapDetailPictureList.
 */
package net.quamebex.glznqzd.fragment.sound

import android.content.Intent

import net.quamebex.glznqzd.activity.sound.article.ArticleDetailActivity
import net.quamebex.glznqzd.adapter.dialog.DialogArticleListAdapter
import net.quamebex.glznqzd.bean.sound.MapDetailChild

//导览路线选择picture的对话框点击事件
class ClassicNavArticleClickListener(private val fragment: ClassicFragment) : DialogArticleListAdapter.OnItemClickListener {
    override fun onItemClick(position: Int) {
        val intent = Intent(
            fragment.context,
            ArticleDetailActivity::class.java
        )
        // The row position indexes mapDetailPictureList directly, so the dialog rows must follow
        // that list's order, and each element must be a MapDetailChild for the cast to succeed.
        intent.putExtra("id", (fragment.mapDetailPictureList[position] as MapDetailChild).id)
        fragment.context!!.startActivity(intent)
    }


}
