/*
 * Shows one popular item passed in the fragment arguments under "data": a video player, a title,
 * an optional link to its compilation, and like, collect and share counters. initData stores the
 * bean and subscribes to the three result LiveData of PopularHomeModel. initView fills the views
 * from that bean and wires clicks that call the model. The observers then flip the local isLike
 * and isCollect flags, swap the icon and change the shown count by one, so the screen follows the
 * server without reloading. The player is paused and started with tab visibility and destroyed
 * with the fragment.
 */
package net.quamebex.glznqzd.fragment.sound

import android.content.Intent
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import net.melvono.base.activity.BaseLazyFragment
import net.quamebex.glznqzd.R
import net.quamebex.glznqzd.activity.sound.article.ArticleCollectionActivity
import net.quamebex.glznqzd.activity.sound.popular.PopularArticleListActivity
import net.quamebex.glznqzd.bean.sound.CompilationMap
import net.quamebex.glznqzd.bean.sound.PopularHomeData
import net.quamebex.glznqzd.databinding.FragmentPopularHomeBinding
import net.quamebex.glznqzd.okhttp.ScoreActionOkHttp
import net.quamebex.glznqzd.utils.MyShareUtils

class PopularHomeFragment : BaseLazyFragment<FragmentPopularHomeBinding, PopularHomeModel>() {

    override fun onDestroy() {
        super.onDestroy()
        // binding and the player exist only once the fragment has been initialized, so a fragment
        // destroyed before its lazy init never touches them.
        if (isInitFragment)
            binding.vpPopularHomePlayer.destroy()
    }

    /**
     * Local copies of the bean's like and collect flags, kept as strings: "0" means off and any
     * other value is treated as on. initView turns null into "0", and the observers toggle them
     * after each successful request.
     */
    private var isLike: String? = null
    private var isCollect: String? = null

    /**
     * Stays null when the argument is missing or is not a PopularHomeData, and then initView fills
     * nothing.
     */
    private var data: PopularHomeData? = null


    private fun initDataListener() {
        viewModel?.run {

            // Only a successful share raises the count, for example "7" becomes "8". A failure
            // leaves it unchanged. The parse relies on the label holding a plain integer, and
            // initView writes "0" when snum is empty.
            toShare.observe(this@PopularHomeFragment) {
                it?.let { success ->
                    if (success) {
                        var shareNum = binding.tvPopularHomeShare.text.toString().toInt()
                        binding.tvPopularHomeShare.text = (shareNum + 1).toString()
                    }

                }
            }


            // The same request answers both collect and uncollect, so a success is read as a
            // toggle of the current flag. For example, with isCollect "0" and a count of 12 the
            // star lights and 12 becomes 13. With any other flag the star dims and 12 becomes 11.
            // A score action is sent only when switching on.
            toCollection.observe(this@PopularHomeFragment) {
                it?.let { success ->
                    if (success) {
                        var zone = binding.tvPopularHomeCollection.text.toString().toInt()
                        if ("0" == isCollect) {
                            isCollect = "1"
                            setTextImage(
                                binding.tvPopularHomeCollection,
                                R.mipmap.ic_star_light
                            )
                            binding.tvPopularHomeCollection.text = (zone + 1).toString()
                            ScoreActionOkHttp().scoreAction(ScoreActionOkHttp.TYPE_2)
                        } else {
                            isCollect = "0"
                            setTextImage(
                                binding.tvPopularHomeCollection,
                                R.mipmap.ic_star_dart
                            )
                            binding.tvPopularHomeCollection.text = (zone - 1).toString()
                        }
                    }

                }
            }


            // Same toggle as collection, applied to the like flag, icon and count. A score action
            // is sent only when a like is added.
            toLike.observe(this@PopularHomeFragment) {
                it?.let { success ->
                    if (success) {
                        var zone = binding.tvPopularHomeGood.text.toString().toInt()
                        if ("0" == isLike) {
                            isLike = "1"
                            setTextImage(
                                binding.tvPopularHomeGood,
                                R.mipmap.ic_good_light
                            )
                            binding.tvPopularHomeGood.text = (zone + 1).toString()
                            ScoreActionOkHttp().scoreAction(ScoreActionOkHttp.TYPE_2)
                        } else {
                            isLike = "0"
                            setTextImage(
                                binding.tvPopularHomeGood,
                                R.mipmap.ic_good_dart
                            )
                            binding.tvPopularHomeGood.text = (zone - 1).toString()
                        }
                    }

                }
            }
        }

    }


    /**
     * setCompoundDrawables draws nothing unless the drawable already has bounds, so they are set
     * to its minimum size first. The drawable goes on top of the text, and the other three sides
     * are cleared.
     */
    private fun setTextImage(textView: TextView, resId: Int) {
        var drawable: Drawable = resources.getDrawable(resId)
        drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
        textView.setCompoundDrawables(null, drawable, null, null)
    }

    /**
     * Builds share params from the title, an empty second argument, a link carrying the item id,
     * and the cover, then hands them to MyShareUtils with the host activity.
     */
    private fun shareWx(title: String, id: String, pictureCover: String) {
        MyShareUtils.shareWithWx(
            this@PopularHomeFragment.activity,
            MyShareUtils.createShareWxParams(
                title,
                "",
                "https://media.example/h5/#/shareVideo?id=${id}",
                pictureCover
            )
        )
    }


    override fun initData() {
        // The type check comes before the cast, so an argument of another type leaves data null
        // instead of throwing.
        if (getArgument.getSerializable("data") is PopularHomeData) {
            data = getArgument.getSerializable("data") as PopularHomeData
        }
        // Observers are registered even when data is null; they only react to results of requests
        // made from initView.
        initDataListener()
    }

    override fun initView() {
        data?.apply {
            // Inside apply the bean's own isCollect/isLike shadow the fragment's fields
            this@PopularHomeFragment.isCollect = this.isCollect
            this@PopularHomeFragment.isLike = this.isLike
            // A null flag from the server becomes "0", so the icon choice and the observers'
            // toggle always start from a definite state.
            if (this@PopularHomeFragment.isCollect == null)
                this@PopularHomeFragment.isCollect = "0"
            if (this@PopularHomeFragment.isLike == null)
                this@PopularHomeFragment.isLike = "0"

            // The player receives the item body and cover picture.
            binding.vpPopularHomePlayer.setData(this.body, this.pictureCover)
            var compilationMap: List<CompilationMap>? = this.compilationMap
            // Only the first compilation entry is used. The link is shown only when that entry has
            // a non-empty name, and then the name is followed by a fixed suffix.
            if (compilationMap != null && compilationMap.size > 0) {
                if (TextUtils.isEmpty(compilationMap[0].name)) {
                    binding.tvPopularHomeMore.visibility = View.GONE

                } else {
                    binding.tvPopularHomeMore.visibility = View.VISIBLE
                    binding.tvPopularHomeMore.text =
                        compilationMap[0].name + " | 了解更多>"
                }
            } else {
                binding.tvPopularHomeMore.visibility = View.GONE
            }


            // The list is checked again at click time. The compilation id goes along with this
            // item's body, cover, title and id, which the collection screen uses for playback and
            // sharing.
            binding.tvPopularHomeMore.setOnClickListener {
                val currentMap: List<CompilationMap>? = this.compilationMap
                if (currentMap != null && currentMap.size > 0) {
                    var intent =
                        Intent(this@PopularHomeFragment.activity, ArticleCollectionActivity::class.java)
                    intent.putExtra("id", currentMap[0].id)
                    intent.putExtra("url", this.body)
                    intent.putExtra("pictureCover", this.pictureCover)
                    intent.putExtra("shareTitle", this.title)
                    intent.putExtra("shareId", this.id)
                    startActivity(intent)
                }
            }

            binding.tvPopularHomeTitle.text = this.title

            // Only "0" hides the entry to the article list; any other value, including null, shows
            // it.
            if ("0" == this.recommend) {
                binding.llPopularHomeToSound.visibility = View.GONE
            } else {
                binding.llPopularHomeToSound.visibility = View.VISIBLE
            }

            binding.llPopularHomeToSound.setOnClickListener {
                var intent =
                    Intent(this@PopularHomeFragment.activity, PopularArticleListActivity::class.java)
                intent.putExtra("id", this.id)
                startActivity(intent)
            }

            // An empty or null count is shown as "0", so the observers' integer parse has a value
            // to start from.
            if (TextUtils.isEmpty(this.lnum)) {
                binding.tvPopularHomeGood.text = "0"
            } else {
                binding.tvPopularHomeGood.text = this.lnum
            }

            // Only "0" gives the dark icon; every other flag value lights it.
            if ("0" == this@PopularHomeFragment.isLike) {
                setTextImage(
                    binding.tvPopularHomeGood,
                    R.mipmap.ic_good_dart
                )
            } else {
                setTextImage(
                    binding.tvPopularHomeGood,
                    R.mipmap.ic_good_light
                )
            }


            if (TextUtils.isEmpty(this.cnum)) {
                binding.tvPopularHomeCollection.text = "0"
            } else {
                binding.tvPopularHomeCollection.text = this.cnum
            }


            if ("0" == this@PopularHomeFragment.isCollect) {
                setTextImage(
                    binding.tvPopularHomeCollection,
                    R.mipmap.ic_star_dart
                )
            } else {
                setTextImage(
                    binding.tvPopularHomeCollection,
                    R.mipmap.ic_star_light
                )
            }


            if (TextUtils.isEmpty(this.snum)) {
                binding.tvPopularHomeShare.text = "0"
            } else {
                binding.tvPopularHomeShare.text = this.snum
            }


            // The score action, the share request and the share sheet all start at once, without
            // waiting for the server. The count rises later, only if toShare reports success.
            binding.tvPopularHomeShare.setOnClickListener {
                ScoreActionOkHttp().scoreAction(ScoreActionOkHttp.TYPE_2)
                viewModel?.share(this.id)
                shareWx(this.title, this.id,this.pictureCover)
            }

            binding.tvPopularHomeCollection.setOnClickListener {
                // The label and icon do not change here; they update only when toCollection
                // reports success.
                viewModel?.collection(id = this.id)

            }

            binding.tvPopularHomeGood.setOnClickListener {
                viewModel?.like(id = this.id)
            }
        }
    }

    public override fun onTabHide() {
        super.onTabHide()
        binding.vpPopularHomePlayer.pause()
    }

    public override fun onTabShow() {
        super.onTabShow()
        binding.vpPopularHomePlayer.start()
    }

    /**
     * Pauses only when isInit is true, because the player is reached through binding.
     */
    override fun onPause(isInit: Boolean, isVisible: Boolean) {
        super.onPause(isInit, isVisible)
        if (isInit) {
            binding.vpPopularHomePlayer.pause()
        }
    }
}
