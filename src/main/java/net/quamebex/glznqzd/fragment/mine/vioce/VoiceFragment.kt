/*
 * Shows a two-column grid of the user's Voice entries from VoiceViewModel and opens each one by
 * type. initData builds the adapter and grid and observes voicesLiveData, refilling the shared
 * voices list; initView attaches them and dispatches clicks. Compilation items ask the view model
 * for details, and their arrival through articleInfoData opens the collection screen. Article,
 * video, audio and VR items open directly, and the video, audio and VR ones also send a score
 * request. The audio player dialog is kept in one field so that only one is open and it can be
 * closed when the tab hides or the fragment is destroyed.
 */
package net.quamebex.glznqzd.fragment.mine.vioce

import android.content.Intent
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import net.melvono.base.activity.BaseLazyFragment
import net.melvono.base.utils.ToastUtils
import net.quamebex.glznqzd.R
import net.quamebex.glznqzd.activity.sound.article.ArticleCollectionActivity
import net.quamebex.glznqzd.activity.sound.article.ArticleDetailActivity
import net.quamebex.glznqzd.adapter.mine.VoiceAdapter
import net.quamebex.glznqzd.bean.mine.Voice
import net.quamebex.glznqzd.bean.sound.AudioInfo
import net.quamebex.glznqzd.databinding.FragmentVoiceBinding
import net.quamebex.glznqzd.dialog.AudioPlayerDialog
import net.quamebex.glznqzd.okhttp.FootPrintOkHttp
import net.quamebex.glznqzd.utils.NavigationUtils
import net.quamebex.image.video.activity.VideoPlayerActivity

class VoiceFragment : BaseLazyFragment<FragmentVoiceBinding, VoiceViewModel>() {

    private lateinit var adapter: VoiceAdapter
    private var dialog: AudioPlayerDialog? = null
    private lateinit var layoutManager: GridLayoutManager
    /**
     * Backing list for the adapter and the source the click handler indexes, so a click position
     * maps to the entry drawn at that position.
     */
    private val voices = ArrayList<Voice>()
    private var footPrintOkHttp = FootPrintOkHttp();

    override fun initData() {
        adapter = VoiceAdapter(requireActivity(), voices)
        layoutManager = GridLayoutManager(activity, 2)
        // A non-empty list replaces the contents in place and redraws. Null or empty switches
        // contentLayout to status 1 with the no-data image and leaves the old entries in voices.
        viewModel.voicesLiveData.observe(this, Observer {
            if (it!=null&&it.isNotEmpty()){
                binding.contentLayout.setContentStatus(0)
                voices.clear()
                voices.addAll(it)
                adapter.notifyDataSetChanged()
            }else{
                binding.contentLayout.setContentStatus(1,R.mipmap.bg_no_data,"暂无数据")
            }

        })

        initDataListener()
    }

    /**
     * Uses adapter and layoutManager, which are lateinit and created in initData, so initData has
     * to run first.
     */
    override fun initView() {
        binding.recyclerView.setAdapter(adapter)
        binding.recyclerView.setLayoutManager(layoutManager)

        adapter.setOnItemListener { i, view ->
            //取出当前item
            val voice = voices[i]
            // type "2" is checked before articleType: such items go through getCompilationDetail,
            // and their screen opens later from the articleInfoData observer.
            if ("2" == voice.type) {
                viewModel!!.getCompilationDetail(voice.articleId)
                return@setOnItemListener
            }
            //文章类型：1是文章 2是视频 3是音频 4是VR
            if (voice.articleType == null) {
                ToastUtils.showBad(activity, "缺少文章类型")
                return@setOnItemListener
            }
            if ("1" == voice.articleType) {
                val intent = Intent(activity, ArticleDetailActivity::class.java)
                intent.putExtra("id", voice.articleId)
                requireActivity().startActivity(intent)
            } else if ("2" == voice.articleType) {
                // body?.toString() is null only when body itself is null, so this checks only that
                // a resource is present.
                if (voice.body?.toString() == null) {
                    ToastUtils.showBad(activity, "缺少资源文件")
                    return@setOnItemListener
                }
                viewModel.tovideoVoiceVrScore(voice.articleId)
                val intent = Intent(activity, VideoPlayerActivity::class.java)
                intent.putExtra("url", voice.body.toString())
                startActivity(intent)
                // The footprint call is made only for video items.
                footPrintOkHttp.postAction( voice.articleId)
            } else if ("3" == voice.articleType) {
                if (voice.body?.toString() == null) {
                    ToastUtils.showBad(activity, "音频地址为空")
                    return@setOnItemListener
                }
                viewModel.tovideoVoiceVrScore(voice.articleId)
                // Closes a player that is still showing, so a new dialog never opens on top of an
                // old one.
                if (dialog != null && dialog!!.isShowing) {
                    dialog!!.dismiss()
                }
                val audios = ArrayList<AudioInfo>()
                audios.add(
                    AudioInfo(
                        voice.articleId,
                        voice.body.toString(),
                        voice.pictureCover
                    )
                )
                dialog = AudioPlayerDialog(requireActivity(), audios)
                dialog!!.show()
            } else if ("4" == voice.articleType) {
                // Here the score request goes out before the address check, so it is sent even
                // when the VR address is missing.
                viewModel.tovideoVoiceVrScore(voice.articleId)
                if (voice.body?.toString() == null) {
                    ToastUtils.showBad(activity, "VR地址不可用")
                    return@setOnItemListener
                }
                NavigationUtils.navigation(activity, voice.body.toString())
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        if (dialog != null && dialog!!.isShowing) {
            dialog!!.dismiss()
        }
    }

    /**
     * Dismisses the player when the tab is hidden, as onDestroy does when the fragment goes away.
     */
    override fun onTabHide() {
        super.onTabHide()
        if (dialog != null && dialog!!.isShowing) {
            dialog!!.dismiss()
        }
    }

    /**
     * Registered once from initData; every posted detail opens ArticleCollectionActivity with the
     * compilation id.
     */
    private fun initDataListener() {
        //合集详情返回后打开合集页面
        viewModel.articleInfoData!!.observe(this, Observer { t->
            val intent = Intent(activity, ArticleCollectionActivity::class.java)
                // Only the first article of the compilation is read. Its body is passed as url
                // only when its articleType is "2", and pictureCover is passed when present.
                val zj=t?.articleInfo?.getOrNull(0)
                intent.putExtra("id",t.id)
                if ("2" == (zj?.articleType)) {
                    zj?.body?.let { intent.putExtra("url", it) }
                }
                zj?.pictureCover?.let { intent.putExtra("pictureCover", it) }
                startActivity(intent)
        })
    }
}
