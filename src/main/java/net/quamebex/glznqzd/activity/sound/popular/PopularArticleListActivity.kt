/*
 * Shows the recommended articles from PopularArticleListViewModel in a two-column XRecyclerView
 * and opens each tapped item by its type. Each LiveData emission replaces the list's contents in
 * place and ends the pull-to-refresh. A tap either starts another activity, shows an audio dialog
 * or navigates through NavigationUtils. Every handled tap posts a footprint action with the item's
 * recommendId, and video, audio and VR taps also send a score request. The current audio dialog is
 * kept in a field so that a later tap or onPause can close it.
 */
package net.quamebex.glznqzd.activity.sound.popular

import android.content.Intent

import androidx.recyclerview.widget.GridLayoutManager

import com.jcodecraeer.xrecyclerview.XRecyclerView

import net.melvono.base.activity.BaseAppActivity
import net.melvono.base.utils.ImmersionUtils
import net.melvono.base.utils.ToastUtils
import net.quamebex.glznqzd.R
import net.quamebex.glznqzd.activity.sound.article.ArticleDetailActivity
import net.quamebex.glznqzd.adapter.sound.PopularArticleListAdapter
import net.quamebex.glznqzd.bean.sound.AudioInfo
import net.quamebex.glznqzd.bean.sound.PopularArticle
import net.quamebex.glznqzd.databinding.ActivityPopularArticleListBinding
import net.quamebex.glznqzd.dialog.AudioPlayerDialog
import net.quamebex.glznqzd.okhttp.FootPrintOkHttp
import net.quamebex.glznqzd.utils.NavigationUtils
import net.quamebex.image.video.activity.VideoPlayerActivity

class PopularArticleListActivity :
    BaseAppActivity<ActivityPopularArticleListBinding, PopularArticleListViewModel>() {
    /**
     * The same list object is handed to the adapter in initView, so the observer refills it in
     * place rather than assigning a new list.
     */
    private val popularArticles: MutableList<PopularArticle> = ArrayList()
    private var popularArticleListAdapter: PopularArticleListAdapter? = null
    /**
     * Together with isRefresh, this tells the observer which XRecyclerView completion call to make
     * when data arrives.
     */
    private var isLoading = false
    private var isRefresh = false
    /**
     * Holds at most one audio dialog. It is dismissed before a new one is created, and again in
     * onPause.
     */
    private var dialog: AudioPlayerDialog? = null
    private var footPrintOkHttp = FootPrintOkHttp();
    override fun getTitleName(): String = ""

    override fun initData() {
        // Each emission clears the list and then adds the new items, so an empty result leaves the
        // grid empty.
        viewModel.setPopularArticleList.observe(this) { popularArticles1 ->
            popularArticles.clear()
            popularArticles.addAll(popularArticles1)
            binding.rvPopularArticleList.adapter?.notifyDataSetChanged()
            // isLoading is checked before isRefresh, so only one completion call is made. On the
            // first load neither flag is set, and only the data changes.
            if (isLoading) {
                binding.rvPopularArticleList.loadMoreComplete()
                isLoading = false
            } else if (isRefresh) {
                binding.rvPopularArticleList.refreshComplete()
                isRefresh = false
            }
        }
    }

    override fun initStatusBar() {
        ImmersionUtils.initImmersion(
            this,
            R.color.white,
            true,
            R.color.white,
            true
        )
    }

    override fun initView() {
        setTitle("一起来收听鼓楼的有声世界")
        setBackListener {
            finish()
        }
        binding.rvPopularArticleList.setLoadingListener(object : XRecyclerView.LoadingListener {
            override fun onRefresh() {
                // The flag is set before the request so that the observer can end the refresh
                // animation when the reloaded list is emitted.
                isRefresh = true
                viewModel.toRefresh()
            }

            // The list has no paging, so loading more ends right away.
            override fun onLoadMore() {
                isLoading = true
                this@PopularArticleListActivity.binding.rvPopularArticleList.loadMoreComplete()
                isLoading = false
            }

        })
        popularArticleListAdapter = PopularArticleListAdapter(this, popularArticles)
        // Uses two columns, so items are laid out in pairs across each row.
        binding.rvPopularArticleList.layoutManager = GridLayoutManager(this, 2)
        binding.rvPopularArticleList.adapter = popularArticleListAdapter
        // Article types: "1" text, "2" video, "3" audio, "4" VR.
        popularArticleListAdapter?.setOnItemListener(PopularArticleListAdapter.OnItemListener { popularArticle ->
            if (popularArticle.articleType == "1") {
                // Text articles open the detail screen with recommendId under "id". Unlike the
                // other types, there is no body check and no score request.
                val intent = Intent(this, ArticleDetailActivity::class.java)
                intent.putExtra("id", popularArticle.recommendId)
                startActivity(intent)
                footPrintOkHttp.postAction(popularArticle.recommendId)
            } else if (popularArticle.articleType == "2") {
                // A missing body shows a toast and returns before the score request, the footprint
                // request and the player start.
                if (popularArticle.body == null) {
                    ToastUtils.showBad(this, "缺少资源文件")
                    return@OnItemListener
                }
                viewModel.tovideoVoiceVrScore(popularArticle.recommendId)
                footPrintOkHttp.postAction(popularArticle.recommendId)
                val intent = Intent(this, VideoPlayerActivity::class.java)
                // The body is passed as a string under "url". The score and footprint requests
                // above are fired before the player starts.
                intent.putExtra("url", popularArticle.body.toString())
                startActivity(intent)
            } else if (popularArticle.articleType == "3") {
                if (popularArticle.body == null) {
                    ToastUtils.showBad(this, "音频地址为空")
                    return@OnItemListener
                }
                viewModel.tovideoVoiceVrScore(popularArticle.recommendId)
                // Closes any earlier audio dialog first, so only the newest one is ever shown.
                if (dialog != null) {
                    if (dialog?.isShowing()!!) {
                        dialog?.dismiss();
                    }
                }
                // Builds a one-item playlist from the article's id, body and picture address.
                val list: MutableList<AudioInfo> = ArrayList()
                list.add(
                    AudioInfo(
                        popularArticle.recommendId,
                        popularArticle.body,
                        popularArticle.picUrl
                    )
                )
                dialog = AudioPlayerDialog(
                    this,
                    list
                )
                dialog?.show()
                footPrintOkHttp.postAction(popularArticle.recommendId)
            } else if (popularArticle.articleType == "4") {
                if (popularArticle.body == null) {
                    ToastUtils.showBad(this, "VR地址不可用")
                    return@OnItemListener
                }
                viewModel.tovideoVoiceVrScore(popularArticle.recommendId)
                footPrintOkHttp.postAction(popularArticle.recommendId)
                // The VR body is handed to NavigationUtils as a string with this activity as the
                // context.
                NavigationUtils.navigation(
                    this,
                    popularArticle.body.toString()
                )
            }
        })
    }

    /**
     * Dismisses a showing audio dialog whenever the activity pauses, including when another screen
     * is started over it.
     */
    override fun onPause() {
        super.onPause()
        if (dialog != null) {
            if (dialog?.isShowing()!!) {
                dialog?.dismiss();
            }
        }
    }
}
