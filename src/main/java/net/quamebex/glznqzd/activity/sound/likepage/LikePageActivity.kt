/*
 * Shows the 大咖说 list in a two-column grid and routes each tapped item by its articleType. The view
 * model's setHigherUpDataList LiveData feeds likeAreas, which the adapter reads from directly, so
 * initData's observer refills that list in place and then notifies the adapter. A tap opens an
 * article page (type "1"), a list page carrying a copied PopularHomeData (type "2"), an audio
 * dialog (type "3") or a VR navigation (type "4"), and types "2" to "4" also report a footprint
 * through footPrintOkHttp. One AudioPlayerDialog is kept in dialog; it is dismissed before a
 * replacement is shown and again in onDestroy.
 */
package net.quamebex.glznqzd.activity.sound.likepage

import android.content.Intent

import androidx.recyclerview.widget.GridLayoutManager

import java.util.ArrayList

import net.melvono.base.activity.BaseAppActivity
import net.melvono.base.utils.ImmersionUtils
import net.melvono.base.utils.ToastUtils
import net.quamebex.glznqzd.R
import net.quamebex.glznqzd.activity.sound.article.ArticleDetailActivity
import net.quamebex.glznqzd.activity.sound.article.HigherUpListActivity
import net.quamebex.glznqzd.adapter.sound.HigherUpSaidAdapter
import net.quamebex.glznqzd.bean.sound.AudioInfo
import net.quamebex.glznqzd.bean.sound.HigherUpData
import net.quamebex.glznqzd.bean.sound.PopularHomeData
import net.quamebex.glznqzd.databinding.ActivityLikePageBinding
import net.quamebex.glznqzd.dialog.AudioPlayerDialog
import net.quamebex.glznqzd.okhttp.FootPrintOkHttp
import net.quamebex.glznqzd.utils.NavigationUtils

/**
 * 大咖说活动
 */
class LikePageActivity : BaseAppActivity<ActivityLikePageBinding, LikePageViewModel>() {
    private var higherUpSaidAdapter: HigherUpSaidAdapter? = null
    /**
     * Handed to the adapter when it is built, so updates must go through clear and addAll on this
     * same instance, followed by a notify.
     */
    private val likeAreas = ArrayList<HigherUpData>()
    private var dialog: AudioPlayerDialog? = null
    private val footPrintOkHttp = FootPrintOkHttp()

    override fun getTitleName(): String {
        return "大咖说"
    }

    override fun initStatusBar() {
        ImmersionUtils.initImmersion(this, R.color.white, true, R.color.white, true)
    }

    override fun initData() {
        // Each emission replaces the whole content rather than appending, so the repeated reload
        // on every resume does not duplicate rows.
        viewModel.setHigherUpDataList.observe(this) {
            likeAreas.clear()
            likeAreas.addAll(it)
            higherUpSaidAdapter?.notifyDataSetChanged()
        }
    }

    override fun initView() {
        higherUpSaidAdapter = HigherUpSaidAdapter(this, likeAreas)
        higherUpSaidAdapter?.apply {
            setOnItemListener {
                // it is the tapped position, used to index likeAreas; an articleType other than
                // "1" to "4" matches no branch and the tap does nothing.
                val data = likeAreas[it]
                if (data.articleType == "1") {
                    startActivity(Intent(this@LikePageActivity, ArticleDetailActivity::class.java).putExtra("id", data.id))
                } else if (data.articleType == "2") {
                    // The footprint is posted before navigating here, while types "3" and "4" post
                    // it after opening, and type "1" posts none.
                    footPrintOkHttp.postAction(data.id)
                    // PopularHomeData is filled field by field from the tapped HigherUpData, so a
                    // field added to one bean is not carried over unless it is also copied here.
                    startActivity(Intent(this@LikePageActivity, HigherUpListActivity::class.java).putExtra("data", PopularHomeData().apply {
                        this.id = likeAreas[it].id
                        this.body = likeAreas[it].body
                        this.compilationMap = likeAreas[it].compilationMap
                        this.pictureCover = likeAreas[it].pictureCover
                        this.title = likeAreas[it].title
                        this.recommend = likeAreas[it].recommend
                        this.lnum = likeAreas[it].lnum
                        this.snum = likeAreas[it].snum
                        this.cnum = likeAreas[it].cnum
                        this.isLike = likeAreas[it].isLike
                        this.isCollect = likeAreas[it].isCollect
                    }))
                } else if (data.articleType == "3") {
                    // Only a null body is rejected here; a non-null body is passed to the player
                    // as it is.
                    if (data.body == null) {
                        ToastUtils.showBad(this@LikePageActivity, "音频地址为空")
                        return@setOnItemListener
                    }
                    // 已经打开了
                    dialog?.let {
                        if (it.isShowing) {
                            it.dismiss()
                        }
                    }
                    // A one-item playlist is built for each tap, so the new dialog replaces the
                    // previous one rather than adding to its queue.
                    val datas: MutableList<AudioInfo> = java.util.ArrayList()
                    datas.add(AudioInfo(data.id, data.body, data.pictureCover))
                    dialog = AudioPlayerDialog(this@LikePageActivity, datas)
                    dialog?.show()
                    footPrintOkHttp.postAction(data.id)
                } else if (data.articleType =="4") {
                    if (data.body == null) {
                        ToastUtils.showBad(this@LikePageActivity, "VR地址不可用")
                        return@setOnItemListener
                    }
                    // For this type, body holds the VR target, and toString() turns it into the
                    // String that NavigationUtils takes.
                    NavigationUtils.navigation(this@LikePageActivity, data.body.toString())
                    footPrintOkHttp.postAction(data.id)
                }
            }
        }
        // The grid is set up before any data arrives, so it starts empty until the observer's
        // first emission.
        binding.rvLikePage.layoutManager = GridLayoutManager(this, 2)
        binding.rvLikePage.adapter = higherUpSaidAdapter
    }

    override fun onDestroy() {
        super.onDestroy()
        // A dialog still showing when the activity is destroyed is dismissed here so that it does
        // not outlive the activity window.
        dialog?.let {
            if (it.isShowing) {
                it.dismiss()
            }
        }
    }

}
