/*
 * Shows recommended themes as picture cards, loading each theme's first picture with
 * ImageLoad.loadDefaultCrop. Unlike the area adapter, it takes no click listener. A tap on the
 * card is handled directly by passing the activity, the theme's url and its title to
 * NavigationUtils.navigation.
 */
package net.quamebex.glznqzd.adapter.home

import android.app.Activity

import java.util.ArrayList

import net.melvono.base.adapter.BaseAdapter
import net.melvono.base.adapter.BaseViewHolder
import net.melvono.base.utils.ImageLoad
import net.quamebex.glznqzd.bean.home.RecommendTheme
import net.quamebex.glznqzd.databinding.LayoutRecommendThemeItemBinding
import net.quamebex.glznqzd.utils.NavigationUtils

class RecommendThemeAdapter(activity: Activity, themes: ArrayList<RecommendTheme>)
    : BaseAdapter<LayoutRecommendThemeItemBinding>(activity) {
    override fun getItemCount(): Int {
        return themes.size
    }

    private var themes = themes
    private var activity = activity

    override fun onBindViewHolder(
        holder: BaseViewHolder<LayoutRecommendThemeItemBinding>,
        position: Int
    ) {
        val item = themes[position]
        val bindingView = holder.binding
        // Reading pics[0] requires every theme to carry at least one picture.
        ImageLoad.loadDefaultCrop(activity, item.pics[0], bindingView.ivContent)
        bindingView.cvItem.setOnClickListener {
            NavigationUtils.navigation(activity,item.url,item.title)
        }
    }
}
