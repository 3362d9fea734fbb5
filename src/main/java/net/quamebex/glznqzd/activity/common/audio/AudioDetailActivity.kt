/*
 * Drives an audio detail screen: it reads the starting track from the launching intent, plays it
 * through the shared AudioPlayerManager, and shows the loaded article's title, cover, counters and
 * category chips. The view model's LiveData streams feed the observers set up in initData, while
 * clicks in onClick go back to the view model or to the player. A Handler loop started in
 * initAudio refreshes the time labels and seek bar each second. The play button icon is switched
 * both by clicks and by the manager's start and finish callbacks. When a different track arrives,
 * a local broadcast tells other screens which item is now playing.
 */
package net.quamebex.glznqzd.activity.common.audio

import android.animation.ObjectAnimator
import android.content.Intent
import android.graphics.drawable.Drawable
import android.media.MediaPlayer
import android.os.Handler
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.SeekBar
import android.widget.TextView
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.bumptech.glide.Glide
import net.melvono.base.activity.BaseAppActivity
import net.melvono.base.mylayout.FlowLayoutManager
import net.melvono.base.utils.ImmersionUtils
import net.quamebex.glznqzd.R
import net.quamebex.glznqzd.activity.sound.article.ArticleCollectionActivity
import net.quamebex.glznqzd.adapter.sound.AudioTypeAdapter
import net.quamebex.glznqzd.bean.sound.AudioInfo
import net.quamebex.glznqzd.bean.sound.DicType
import net.quamebex.glznqzd.databinding.ActivityAudioDetailBinding
import net.quamebex.glznqzd.dialog.AudioListDialog
import net.quamebex.glznqzd.manager.AudioPlayerManager
import net.quamebex.glznqzd.okhttp.ScoreActionOkHttp
import net.quamebex.glznqzd.utils.MyShareUtils
import java.text.SimpleDateFormat
import java.util.TimeZone

class AudioDetailActivity : BaseAppActivity<ActivityAudioDetailBinding, AudioDetailViewModel>(),
    View.OnClickListener {
    private var dialog: AudioListDialog? = null // 专辑列表弹窗
    private var audioManager: AudioPlayerManager? = null
    private var mediaPlayer: MediaPlayer? = null
    /**
     * Runs progressRunnable on the main thread; its callbacks are removed in onDestroy.
     */
    private val handler = Handler()
    /**
     * Formats millisecond positions as minutes and seconds; the UTC zone keeps the local offset
     * from being added, so 65,000 ms shows as 01:05.
     */
    private val time = SimpleDateFormat("mm:ss").apply { timeZone = TimeZone.getTimeZone("UTC") }
    private val audioTypes = mutableListOf<DicType>()
    private var mObjectAnimator: ObjectAnimator? = null
    private lateinit var adapter: AudioTypeAdapter
    private var audioInfo: AudioInfo? = null
    private lateinit var layoutManager: FlowLayoutManager
    /**
     * Sent as the broadcast's refreshType when a new track starts; it stays -1 until a chip or a
     * dialog entry sets it.
     */
    private var refreshType: Int = -1
    override fun getTitleName(): String = ""

    override fun initData() {
        // initView reads audioInfo, adapter and layoutManager, so these fields must be set here
        // before the view is built.
        audioInfo = intent.getSerializableExtra("audioData") as AudioInfo
        adapter = AudioTypeAdapter(this, audioTypes)
        // Single selection: every chip is cleared before the tapped one is marked, then the
        // articles for that type's id are requested with refresh type 1.
        adapter.setOnItemListener { position, v ->
            for (type in audioTypes) {
                type.isSelect = false
            }
            audioTypes[position].isSelect = true
            adapter.notifyDataSetChanged()
            refreshType = 1
            viewModel.getData(audioTypes[position].id)
        }
        layoutManager = FlowLayoutManager(this, false)
        viewModel.toLike.observe(this) { isSelect ->
            sendBroadcast(3)
            // The counter is changed locally by one from its displayed text rather than reloaded,
            // e.g. 12 becomes 13 on like and 11 on unlike.
            var number = binding.tvPopularHomeGood.text.toString().toInt()
            if (isSelect) {
                setTextImage(binding.tvPopularHomeGood, R.mipmap.icon_ys_good_select)
                binding.tvPopularHomeGood.text = (++number).toString()
            } else {
                setTextImage(binding.tvPopularHomeGood, R.mipmap.icon_ys_good)
                binding.tvPopularHomeGood.text = (--number).toString()
            }
        }
        viewModel.toCollection.observe(this) { isSelect ->
            var number = binding.tvPopularHomeCollection.text.toString().toInt()
            if (isSelect) {
                setTextImage(binding.tvPopularHomeCollection, R.mipmap.icon_ys_collection_select)
                binding.tvPopularHomeCollection.text = (++number).toString()
            } else {
                setTextImage(binding.tvPopularHomeCollection, R.mipmap.icon_ys_collection)
                binding.tvPopularHomeCollection.text = (--number).toString()
            }
        }
        viewModel.toShare.observe(this) {
            val l = viewModel.articleLiveData.value
            // Uses the article most recently loaded; nothing is shared if none has arrived yet.
            l?.let { shareWx(it.title, it.id, l.pictureCover) }
        }
        viewModel.compilationLiveData.observe(this) {
            // The "more" link shows only when the collection map has a non-empty name.
            if (!it["name"].isNullOrEmpty()) {
                binding.tvPopularHomeMore.visibility = View.VISIBLE
                binding.tvPopularHomeMore.text = "${it["name"]} | 了解更多>"
            } else {
                binding.tvPopularHomeMore.visibility = View.GONE
            }

        }
        viewModel.articleLiveData.observe(this) { bean ->
            if (bean.articleType == "3") {
                // Comparing urls keeps a reload of the same track from restarting playback or
                // sending another broadcast.
                if (audioInfo?.url != bean.body) {
                    audioInfo = AudioInfo(bean.id, bean.body, bean.picCoverUrl[0])
                    playRadio()
                    sendBroadcast(refreshType)
                }
                Glide.with(this).load(bean.picCoverUrl[0]).centerCrop().into(binding.ivCover)
            }
            binding.tvPopularHomeTitle.text = bean.title
            binding.tvPopularHomeGood.text = bean.lnum
            binding.tvPopularHomeCollection.text = bean.cnum
            binding.tvPopularHomeShare.text = bean.snum
            // "1" marks a like or collection already made by the user; anything else shows the
            // plain icon.
            if (bean.isLike == "1") {
                setTextImage(binding.tvPopularHomeGood, R.mipmap.icon_ys_good_select)
            } else {
                setTextImage(binding.tvPopularHomeGood, R.mipmap.icon_ys_good)
            }
            if (bean.isCollect == "1") {
                setTextImage(binding.tvPopularHomeCollection, R.mipmap.icon_ys_collection_select)
            } else {
                setTextImage(binding.tvPopularHomeCollection, R.mipmap.icon_ys_collection)
            }
        }
        // Replaces the chip list wholesale so the adapter, which holds this same list, shows the
        // new types.
        viewModel.audioTypeLiveData.observe(this) {
            audioTypes.clear()
            audioTypes.addAll(it)
            adapter.notifyDataSetChanged()
        }
        initAudio()

    }

    override fun initStatusBar() {
        ImmersionUtils.initImmersion(
            this,
            R.color.black,
            false,
            R.color.black,
            false
        )
    }

    override fun initView() {
        val viewBinding = binding
        with(viewBinding) {
            // audioInfo here is the intent's track, so the cover appears before any article loads.
            Glide.with(this@AudioDetailActivity).load(audioInfo?.picUrl).centerCrop()
                .into(ivCover)
            recyclerView.adapter = adapter
            recyclerView.layoutManager = layoutManager
            tvPopularHomeMore.setOnClickListener(this@AudioDetailActivity)
            tvPopularHomeShare.setOnClickListener(this@AudioDetailActivity)
            tvPopularHomeCollection.setOnClickListener(this@AudioDetailActivity)
            tvPopularHomeGood.setOnClickListener(this@AudioDetailActivity)
            ivClassicReload.setOnClickListener(this@AudioDetailActivity)
            ivClassicBefore.setOnClickListener(this@AudioDetailActivity)
            ivClassicOperate.setOnClickListener(this@AudioDetailActivity)
            ivClassicNext.setOnClickListener(this@AudioDetailActivity)
            ivClassicMenu.setOnClickListener(this@AudioDetailActivity)
            binding.sbClassicProgress.setOnSeekBarChangeListener(object :
                SeekBar.OnSeekBarChangeListener {
                override fun onProgressChanged(
                    seekBar: SeekBar?,
                    progress: Int,
                    fromUser: Boolean
                ) {
                }

                override fun onStartTrackingTouch(seekBar: SeekBar?) {

                }

                // Seeking only when the drag ends avoids a seek per progress step; progress is in
                // milliseconds because max is set to the duration.
                override fun onStopTrackingTouch(seekBar: SeekBar?) {
                    mediaPlayer?.let {
                        it.seekTo(binding.sbClassicProgress.progress)
                    }
                }

            })
        }
    }

    private fun initAudio() {
        audioManager = AudioPlayerManager.getInstance()
        mediaPlayer = audioManager?.mediaPlayer
        // The manager's callbacks only switch the play button icon; playback itself is driven
        // elsewhere.
        audioManager?.setOnStateListener(object : AudioPlayerManager.OnStateListener {
            override fun onStart() {
                play()
            }

            override fun onFinish() {
                stop()
            }
        })
        // Syncs the icon with a player that may already be running when the screen opens.
        mediaPlayer?.let {
            if (it.isPlaying) play() else stop()
        }
        // Starts the once-per-second progress loop immediately.
        handler.post(progressRunnable)
    }

    override fun onClick(v: View?) {
        when (v) {
            binding.tvPopularHomeMore -> {
                val map = viewModel.compilationLiveData.value
                val bean = viewModel.articleLiveData.value
                // Navigation needs the loaded article for the share fields; the collection id may
                // be absent and is then passed as null.
                bean?.let {
                    startActivity(Intent(this, ArticleCollectionActivity::class.java).apply {
                        putExtra("id", map?.get("id"))
                        putExtra("pictureCover", bean.pictureCover)
                        putExtra("shareTitle", bean.title)
                        putExtra("shareId", bean.id)
                    })
                }
            }
            binding.tvPopularHomeShare -> {
                // Records the share action with the scoring service; the actual share happens in
                // the toShare observer.
                ScoreActionOkHttp().scoreAction(ScoreActionOkHttp.TYPE_2)
                viewModel.share()
            }
            binding.tvPopularHomeCollection -> {
                viewModel.collection()
            }
            binding.tvPopularHomeGood -> {
                viewModel.like()
            }
            binding.ivClassicReload -> {// 重置播放状态
                rePlayRadio()
            }
            binding.ivClassicBefore -> {// 上一个
                showTip("当前是第一个曲目")
            }
            binding.ivClassicOperate -> {// 暂停/播放
                // When the manager already has a url, pause and resume go through playOrPause;
                // otherwise the current track url is loaded and played or stopped outright. The
                // icon is changed first in both branches.
                val isUrl = audioManager?.isDefinedUrl ?: false
                if (isUrl) {
                    if (!mediaPlayer!!.isPlaying) {
                        play()
                    } else {
                        stop()
                    }
                    audioManager?.playOrPause()
                } else {
                    if (!mediaPlayer!!.isPlaying) {
                        play()
                        audioManager?.play(audioInfo?.url)
                    } else {
                        stop()
                        audioManager?.stop()
                    }
                }
            }
            binding.ivClassicNext -> {// 下一个
                showTip("当前是最后一个曲目")
            }

            binding.ivClassicMenu -> {// 展示列表
                // The dialog is built once and reused; a selection reloads data for that item and
                // keeps its type for the next broadcast.
                if (dialog == null) {
                    dialog = AudioListDialog(this).setCurrentRadio(audioInfo)
                        .setOnAudioSelectListener { info, type ->
                            refreshType = type
                            viewModel.getData(info)
                        }
                }
                dialog?.show()
            }
        }
    }

    /**
     * Only changes the button icon; it does not touch the player.
     */
    private fun play() {
        binding.ivClassicOperate.setImageResource(R.mipmap.icon_audio_play)
    }

    private fun stop() {
        binding.ivClassicOperate.setImageResource(R.mipmap.icon_audio_stop)
    }

    private val progressRunnable by lazy {
        object : Runnable {
            override fun run() {
                mediaPlayer?.let {
                    // Adds half a second and clamps to the duration, e.g. position 64,700 of
                    // 65,000 gives 65,000 and shows 01:05.
                    var nowTime = it.currentPosition + 500
                    val totalTime = it.duration
                    if (nowTime > totalTime) nowTime = totalTime
                    binding.tvClassicCurrentTime.text = time.format(nowTime)
                    binding.tvClassicTotalTime.text = time.format(totalTime)
                    // Max is the duration in milliseconds, so seek bar progress maps directly to
                    // seekTo.
                    binding.sbClassicProgress.max = totalTime
                    binding.sbClassicProgress.progress = nowTime
                }
                // Reschedules itself every second until onDestroy removes it.
                handler.postDelayed(this, 1000)
            }
        }
    }

    // 播放当前选中的音频
    private fun playRadio() {
        audioManager?.play(audioInfo?.url)
    }

    /**
     * 重播
     */
    private fun rePlayRadio() {
        // The animator is created once; later taps reuse it.
        if (mObjectAnimator == null) {
            mObjectAnimator = ObjectAnimator.ofFloat(binding.ivClassicReload, "rotation", 0f, 180f)
            mObjectAnimator?.duration = 800
            mObjectAnimator?.interpolator = LinearInterpolator()
            mObjectAnimator?.repeatCount = 0
        }
        mObjectAnimator?.start()
        // Resetting play time after start makes each tap rotate from 0 to 180 degrees again, even
        // if a previous turn is still running.
        mObjectAnimator?.currentPlayTime = 0
        playRadio()
    }


    /**
     * 发送广播通知更新数据
     */
    private fun sendBroadcast(type: Int) {
        val intent = Intent()
        intent.action = "refreshRadioList"
        // Receivers get the current track and the refresh type under the refreshRadioList action;
        // LocalBroadcastManager keeps the broadcast within the app.
        intent.putExtra("audioInfo", audioInfo)
        intent.putExtra("refreshType", type)
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent)
    }

    private fun setTextImage(textView: TextView, drawable: Int) {
        val width: Int
        val height: Int
        val good: Drawable = resources.getDrawable(drawable)
        width = good.minimumWidth
        height = good.minimumHeight
        // setCompoundDrawables draws with the bounds already on the drawable, so they are set to
        // its minimum size first; the icon goes above the text.
        good.setBounds(0, 0, width, height)
        textView.setCompoundDrawables(null, good, null, null)
    }

    private fun shareWx(title: String, id: String, pictureCover: String) {
        // The share card has an empty description and a link carrying the article id.
        val wxParams =
            MyShareUtils.createShareWxParams(
                title,
                "",
                "https://share.example/h5/#/audio-player?id=$id",
                pictureCover
            )
        MyShareUtils.shareWithWx(this, wxParams)
    }

    override fun onPause() {
        super.onPause()
        // Leaving the screen stops playback and resets the icon.
        stop()
        audioManager?.stop()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops the progress loop so it no longer posts after the activity is gone, then calls the
        // dialog's unRegister, cancels the animator and destroys the player manager.
        handler.removeCallbacks(progressRunnable)
        dialog?.unRegister()
        mObjectAnimator?.cancel()
        audioManager?.destroy()
    }
}
