/*
 * Shows each Article.Celebrity of a list as one row of a BaseAdapter-based list: the row's image
 * view gets the item's picUrl through GlideUtils and its text view gets linkName.
 */
package net.quamebex.glznqzd.adapter.article

import android.app.Activity

import net.melvono.base.adapter.BaseAdapter
import net.melvono.base.adapter.BaseViewHolder
import net.quamebex.glznqzd.bean.sound.Article
import net.quamebex.glznqzd.databinding.LayoutItemCelebrityBinding
import net.quamebex.glznqzd.utils.GlideUtils

class CelebrityAdapter(var activity: Activity, var list: List<Article.Celebrity>) :
    BaseAdapter<LayoutItemCelebrityBinding>(activity) {
    /**
     * Row count is the size of the list given to the constructor, read again on each call.
     */
    override fun getItemCount(): Int {
        return list.size
    }

    override fun onBindViewHolder(holder: BaseViewHolder<LayoutItemCelebrityBinding>, position: Int) {
        val celebrity = list[position]
        GlideUtils.loadImage(activity, celebrity.picUrl, holder.binding.ivCelebrity)
        holder.binding.tvCelebrity.text = celebrity.linkName
    }

}
