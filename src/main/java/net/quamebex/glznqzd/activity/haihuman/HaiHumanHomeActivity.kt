/*
 * Drives a digital-human chat screen where the user asks by typing, tapping a suggested entry, or
 * holding a button to record speech. Each question goes to the view model, and results come back
 * through LiveData observers. On an answer the screen adds user and robot bubbles to the talk
 * list, has the avatar speak through HaiSdkUtils, shows matching article cards and saves the pair
 * as history. The avatar SDK is created asynchronously, and only its success callback adds the
 * surface, creates the avatar and requests the introduction and hot entries. Voice input starts a
 * countdown timer and AudioRecorder on press, sends the recording as Base64 for transcription, and
 * two flags decide whether the transcript is asked.
 */
package net.quamebex.glznqzd.activity.haihuman

import android.content.Intent
import android.graphics.Rect
import android.text.TextUtils
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import java.io.File
import net.melvono.base.activity.BaseAppActivity
import net.melvono.base.utils.DialogUtils
import net.melvono.base.utils.FileUtils
import net.melvono.base.utils.ImmersionUtils
import net.melvono.base.utils.PermissionUtils
import net.melvono.base.utils.ScreenUtils
import net.melvono.base.utils.SoftInputUtils
import net.melvono.base.utils.ToastUtils
import net.quamebex.glznqzd.R
import net.quamebex.glznqzd.activity.sound.article.ArticleDetailActivity
import net.quamebex.glznqzd.adapter.ai.AiCardListAdapter
import net.quamebex.glznqzd.adapter.ai.AiHotListAdapter
import net.quamebex.glznqzd.adapter.ai.AiTalkListAdapter
import net.quamebex.glznqzd.bean.ai.AiTalk
import net.quamebex.glznqzd.bean.ai.RepArticle
import net.quamebex.glznqzd.bean.sound.AudioInfo
import net.quamebex.glznqzd.databinding.ActivityHaiHumanDemoBinding
import net.quamebex.glznqzd.db.bean.AiHistory
import net.quamebex.glznqzd.db.manager.AiHistoryManager
import net.quamebex.glznqzd.dialog.AudioPlayerDialog
import net.quamebex.glznqzd.mythread.TimerThread
import net.quamebex.glznqzd.okhttp.FootPrintOkHttp
import net.quamebex.glznqzd.utils.NavigationUtils
import net.quamebex.glznqzd.utils.audio.AudioFileUtils
import net.quamebex.glznqzd.utils.audio.AudioRecorder
import net.quamebex.glznqzd.utils.audio.AudioStatus
import net.quamebex.glznqzd.utils.audio.IAudioCallback
import net.quamebex.haihuman.CallBack
import net.quamebex.haihuman.HAISurfaceView2
import net.quamebex.haihuman.HaiSdkUtils
import net.quamebex.image.video.activity.VideoPlayerActivity
import pub.devrel.easypermissions.EasyPermissions

class HaiHumanHomeActivity : BaseAppActivity<ActivityHaiHumanDemoBinding, HaiHumanHomeModel>() {
    var aiTalkList = mutableListOf<AiTalk>()
    var cardTalkList = mutableListOf<RepArticle>()
    /**
     * Receives every bubble that setTalkList adds; overTalk clears aiTalkList but not this list,
     * so it keeps all bubbles for the activity's lifetime.
     */
    var historyAiTalkList = mutableListOf<AiTalk>()
    var hotList: MutableList<String> = mutableListOf()
    private lateinit var talkLayoutManager: LinearLayoutManager
    private lateinit var cardLayoutManager: LinearLayoutManager
    private lateinit var hotLayoutManager: LinearLayoutManager
    private lateinit var aiTalkAdapter: AiTalkListAdapter
    private lateinit var aiCardAdapter: AiCardListAdapter
    private lateinit var hotListAdapter: AiHotListAdapter

    /**
     * Surface returned by HaiSdkUtils.createHaiWindow; stays null until the SDK success callback
     * and is removed from flAll in onDestroy.
     */
    private var _haiSurface: HAISurfaceView2? = null
    /**
     * Follows the soft keyboard state reported by SoftKeyBoardListener, so the keyboard button
     * knows whether to open or close it.
     */
    private var keyBoardShow: Boolean = false
    /**
     * Last question passed to toAsk; the aiQuestion observer shows it as the user's bubble and
     * stores it with the answer, so it is set before viewModel.question is called.
     */
    private var questionString: String = ""
    /**
     * Set when the avatar is told to speak; stopTalk only sends the avatar to idle while this is
     * set, then clears it, so repeated stopTalk calls act once.
     */
    private var startTall = false

    private var footPrintOkHttp = FootPrintOkHttp()

    private lateinit var audioTimerThread: TimerThread
    /**
     * Countdown start value handed to audioTimerThread on each press; the timer listener stops
     * recording once the reported time reaches 0.
     */
    private val listenerTime = 20

    /**
     * Name given to AudioRecorder.createDefaultAudio for every recording, so each press reuses the
     * same file name.
     */
    val audioFileName = "question1"
    private var audioRecorder: AudioRecorder? = null
    private var haveRecordAudio = false
    private var dialog: AudioPlayerDialog? = null

    /**
     * Y of the press on soundBtn; move events compare against it to detect a slide-up cancel.
     */
    private var pressedY = 0f
    /**
     * True while the finger sits more than 200 px above the press point; a cancelled recording is
     * neither uploaded nor asked.
     */
    var isTalkCancel = false
    /**
     * True when the last press lasted 1000 ms or less; such a press counts as a tap and its
     * recording is ignored.
     */
    private var talkIsSort = false

    override fun getTitleName(): String = "hai human"

    /**
     * Prepares the recorder and its countdown timer, then registers the LiveData observers that
     * drive the UI.
     */
    override fun initData() {
        initAudioRecorder()
        initDataListener()
    }

    override fun initView() {
        initActionBar()
        initAvatarDoIdle()
        initSoftKeyBoard()
        initHuman()
        initHotList()
        initTalkList()
        initCardList()
        binding.ivBack.setOnClickListener {
            finish()
        }
        // Closes the keyboard and clears the old conversation before the typed text is asked.
        binding.haiContentOk.setOnClickListener {
            SoftInputUtils.hideSoftInput(this)
            overTalk()
            clickHaiContentOk()
        }
        binding.keyBoard.setOnClickListener {
            stopTalk()
            clickKeyBoard()
        }
        // Avatar speech is stopped before leaving for the history screen.
        binding.infoMore.setOnClickListener {
            val intent = Intent(this, HaiHumanHistoryActivity::class.java)
            stopTalk()
            startActivity(intent)
        }
        // Push-to-talk. Without microphone permission a press only offers the permission dialog
        // and nothing records. With permission, a press stops the avatar, resets the cancel flag,
        // switches to the recording layout, starts timer and recorder and clears the conversation;
        // release stops recording and classifies the press as tap or voice input.
        binding.soundBtn.setOnTouchListener(object : View.OnTouchListener {
            // Presses of at most this many milliseconds count as taps, not voice input.
            var needTime = 1000L
            var downTime = 0L
            var actionDown: Boolean = false
            override fun onTouch(v: View?, event: MotionEvent): Boolean {
                // Permission is re-read on every event, so granting it in the dialog takes effect
                // on the next press.
                val perms = PermissionUtils.getAudioPerms()
                haveRecordAudio = EasyPermissions.hasPermissions(this@HaiHumanHomeActivity, perms[0])
                if (!haveRecordAudio) {
                    when (event.action) {
                        MotionEvent.ACTION_DOWN -> {
                            if (!haveRecordAudio) {
                                DialogUtils.confirm(
                                    this@HaiHumanHomeActivity, "提示",
                                    "此功能需要麦克风权限，是否开启权限？", "确定", {
                                        getPermissions(perms, {
                                            haveRecordAudio = true
                                        }, {
                                            haveRecordAudio = false
                                            ToastUtils.showBad(this@HaiHumanHomeActivity, "已拒绝开启麦克风权限")
                                        })

                                    }, "取消", { })
                            } else {
                                haveRecordAudio = true
                            }
                        }
                    }
                    return false
                }

                when (event.action) {
                    MotionEvent.ACTION_DOWN -> {
                        pressedY = event.y
                        stopTalk()
                        isTalkCancel = false
                        startSoundLay()
                        actionDown = true
                        startSound()
                        downTime = System.currentTimeMillis()
                        overTalk()
                    }
                    MotionEvent.ACTION_MOVE -> {
                        // Recomputed on each move, so sliding back down undoes a cancel. Example:
                        // press at y = 800, move to y = 550 gives 250 > 200, cancelled; move on to
                        // y = 650 gives 150, not cancelled.
                        isTalkCancel = if (pressedY - event.y > 200f) true else false
                    }
                    MotionEvent.ACTION_UP -> {
                        actionDown = false
                        stopSound()
                        stopSoundLay()
                        // talkIsSort is only updated for presses that were not cancelled; a cancel
                        // keeps its previous value, but the cancel flag alone blocks the upload.
                        // Example: held 600 ms sets talkIsSort and shows the long-press hint; held
                        // 1500 ms clears it.
                        if (!isTalkCancel) {
                            if (System.currentTimeMillis() - downTime <= needTime) {
                                talkIsSort = true
                                ToastUtils.showTip(this@HaiHumanHomeActivity, "请长按语音输入");
                            } else {
                                talkIsSort = false
                            }
                        }
                    }
                }
                return false
            }
        })
    }

    /**
     * Opens or closes the keyboard by keyBoardShow; the layout switch itself happens in the
     * keyboard listener.
     */
    private fun clickKeyBoard() {
        if (!keyBoardShow) {
            SoftInputUtils.showSoftInput1(this)
        } else {
            SoftInputUtils.hideSoftInput(this)
        }
    }

    /**
     * 初始化沉浸式
     */
    private fun initActionBar() {
        ImmersionUtils.initImmersion(this, false, false, true)
    }

    private fun initPermissions() {
        val perms = PermissionUtils.getAudioPerms()
        haveRecordAudio = EasyPermissions.hasPermissions(this, perms[0])
        if (!haveRecordAudio) {
            DialogUtils.confirm(
                this, "提示",
                "此功能需要麦克风权限，是否开启权限？", "确定", {
                    getPermissions(perms, {
                        haveRecordAudio = true
                    }, {
                        haveRecordAudio = false
                        ToastUtils.showBad(this, "已拒绝开启麦克风权限")
                    })
                }, "取消", { })
        }
    }

    private fun initAvatarDoIdle() {
        binding.clLay.setOnTouchListener { view, motionEvent ->
            false
        }
    }

    /**
     * With ADJUST_RESIZE, an opening keyboard shifts clLay up by the keyboard height and swaps the
     * button row for the text field, hiding talk, card and hot lists; on close everything returns
     * and the hot list reappears. Cards are cleared in both directions.
     */
    private fun initSoftKeyBoard() {
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
        SoftKeyBoardListener.setListener(this,
            object : SoftKeyBoardListener.OnSoftKeyBoardChangeListener {
                override fun keyBoardShow(height: Int) {
                    keyBoardShow = true
                    binding.clLay.translationY = -height.toFloat()
                    binding.btnLayout.visibility = View.GONE
                    binding.llHaiContent.visibility = View.VISIBLE
                    binding.rvTalkList.visibility = View.GONE
                    hideCardList()
                    binding.llHaiContent.requestFocus()
                    hideHotList()
                }

                override fun keyBoardHide(height: Int) {
                    keyBoardShow = false
                    binding.clLay.translationY = 0f
                    binding.btnLayout.visibility = View.VISIBLE
                    binding.llHaiContent.visibility = View.GONE
                    binding.llHaiContent.clearFocus()
                    binding.rvTalkList.visibility = View.VISIBLE
                    hideCardList()
                    showHotList()
                }
            })
    }

    /**
     * beforeInit is called ahead of SDK creation, which is asynchronous and shows a loading
     * indicator until its callback.
     */
    private fun initHuman() {
        HaiSdkUtils.beforeInit(this)
        initHumanSdk()
    }

    /**
     * Removes the surface added in createHaiWindow.
     */
    private fun destoryWindow() {
        binding.flAll.removeView(_haiSurface)
    }

    private fun quitSDK() {
        HaiSdkUtils.quitSDK()
    }

    private fun initHumanSdk() {
        createHaiSDK()
    }

    private fun destoryAvatar() {
        HaiSdkUtils.destoryAvatar()
    }

    /**
     * audioTimerThread is lateinit and assigned in initTimeThread, so this relies on initData
     * having run.
     */
    private fun destoryTimerThread() {
        audioTimerThread.interrupt()
    }

    /**
     * Horizontal list of suggested questions; a tap clears the conversation and asks the entry
     * text. Items arrive later through the aiEntry observer.
     */
    private fun initHotList() {
        hotLayoutManager = LinearLayoutManager(
            this, LinearLayoutManager.HORIZONTAL, false
        )
        hotListAdapter = AiHotListAdapter(this, hotList)
        hotListAdapter.setOnClickListener { value ->
            if (value != null) {
                overTalk()
                toAsk(value)
            }
        }
        binding.rvHotList.layoutManager = hotLayoutManager
        // The count read here, while hotList is still empty, is only a fallback; the decoration
        // uses the adapter's current count.
        binding.rvHotList.addItemDecoration(
            SpaceItemDecoration(
                hotList.size, ScreenUtils.dp2px(this, 3f)
            )
        ) //给RecyclerView添加样式
        binding.rvHotList.adapter = hotListAdapter

        binding.rvHotList.visibility = View.VISIBLE
    }

    /**
     * The decoration receives the aiTalkList object itself, so it measures the list's current size
     * as bubbles are added and cleared.
     */
    private fun initTalkList() {
        talkLayoutManager = LinearLayoutManager(
            this, LinearLayoutManager.VERTICAL, false
        )
        aiTalkAdapter = AiTalkListAdapter(this, aiTalkList)
        binding.rvTalkList.layoutManager = talkLayoutManager
        binding.rvTalkList.addItemDecoration(
            SpaceItemVerticalDecoration(
                aiTalkList, ScreenUtils.dp2px(this, 10f)
            )
        ) //给RecyclerView添加样式
        binding.rvTalkList.adapter = aiTalkAdapter
    }

    /**
     * A card tap passes the article id at the tapped position to the view model; cards with a null
     * id do nothing. Opening the content is handled by the cardItem observer.
     */
    private fun initCardList() {
        cardLayoutManager = LinearLayoutManager(
            this, LinearLayoutManager.HORIZONTAL, false
        )
        aiCardAdapter = AiCardListAdapter(this, cardTalkList)
        aiCardAdapter.setOnItemListener(object : AiCardListAdapter.OnItemListener {
            override fun onItemClick(position: Int) {
                val articleId = cardTalkList[position].id
                if (articleId != null) {
                    viewModel.getArticleId(articleId)
                }
            }
        })
        binding.rvCardList.layoutManager = cardLayoutManager
        binding.rvCardList.adapter = aiCardAdapter
    }

    /**
     * Null or empty input only clears the cards and leaves visibility unchanged; non-empty input
     * replaces them and makes the card list visible.
     */
    private fun showCardList(list: List<RepArticle>?) {
        if (list.isNullOrEmpty()) {
            cardTalkList.clear()
            aiCardAdapter.notifyDataSetChanged()
        } else {
            cardTalkList.clear()
            cardTalkList.addAll(list)
            aiCardAdapter.notifyDataSetChanged()
            binding.rvCardList.visibility = View.VISIBLE
        }
    }

    private fun hideCardList() {
        cardTalkList.clear()
        aiCardAdapter.notifyDataSetChanged()
        binding.rvCardList.visibility = View.GONE
    }

    private fun hideHotList() {
        binding.rvHotList.visibility = View.GONE
    }

    private fun showHotList() {
        binding.rvHotList.visibility = View.VISIBLE
    }

    /**
     * The field is emptied before asking, so the typed text lives only in the question passed on.
     */
    private fun clickHaiContentOk() {
        var question = binding.etHaiContent.text.toString()
        binding.etHaiContent.setText("")
        overTalk()
        toAsk(question)
    }

    /**
     * Stores the question first, because the aiQuestion observer reads questionString to build the
     * user bubble and the history entry.
     */
    private fun toAsk(question: String) {
        questionString = question
        viewModel.question(questionString)
    }

    private fun createHaiWindow() {
        _haiSurface = HaiSdkUtils.createHaiWindow(this)
        binding.flAll.addView(_haiSurface)
    }

    /**
     * The background image is set from a posted runnable, so it runs later from the main thread
     * queue rather than immediately. Introduction and hot entries are requested only once the
     * avatar exists.
     */
    private fun createHaiAvatar() {
        HaiSdkUtils.createHaiAvatar()
        binding.etHaiContent.post {
            HaiSdkUtils.setBackgroundImage()
        }
        viewModel.getIntroduce()
        viewModel.getEntry()
    }

    /**
     * On failure only the loading indicator is hidden: no surface, avatar or data requests follow.
     * On success the surface is added before the avatar is created.
     */
    private fun createHaiSDK() {
        showLoading("加载中...")
        HaiSdkUtils.createHaiSDK(this, object : CallBack {
            override fun onFail() {
                hideLoading()
            }

            override fun onSuccess() {
                hideLoading()
                createHaiWindow()
                createHaiAvatar()
            }
        })
    }

    /**
     * A null talk is ignored. Each bubble is appended, the list scrolls to position 0 and is
     * shown; the size check always passes after the add.
     */
    private fun setTalkList(talk: AiTalk?) {
        if (null == talk) {
            return
        }
        aiTalkList.add(talk)
        aiTalkAdapter.notifyDataSetChanged()
        if (aiTalkList.size > 0) {
            binding.rvTalkList.scrollToPosition(0)
        }
        binding.rvTalkList.visibility = View.VISIBLE
        historyAiTalkList.add(talk)
    }

    /**
     * Type 0 marks the user's own text in the talk list.
     */
    fun mySay(text: String) {
        val talk = AiTalk()
        talk.type = 0
        talk.text = text
        setTalkList(talk)
    }

    /**
     * Speaks the text through the SDK and adds it as a type 1 bubble.
     */
    fun robotSay(text: String) {
        HaiSdkUtils.robotSay(text)
        val talk = AiTalk()
        talk.type = 1
        talk.text = text
        setTalkList(talk)
    }

    fun avatarDoIdle() {
        HaiSdkUtils.avatarDoIdle()
    }

    private fun initDataListener() {
        dismissRadio()
        // Closes any audio dialog, shows the stored question as the user bubble, then picks the
        // answer: the fallback text, replaced by the card intro line when returnType is "0" with
        // at least one article, and overridden by any non-empty it.answer. Example: returnType
        // "0", two articles, empty answer gives the intro line and two cards.
        viewModel.aiQuestion.observe(this) {
            dismissRadio()
            mySay(questionString)
            var answer = "未找到相关内容，还在持续学习中"
            if (it.returnType == "0") {
                val articles = it.articleAiDtoList
                showCardList(articles)
                if (articles != null && articles.size > 0) {
                    answer = "为你匹配到以下相关信息："
                }
            } else {
                hideCardList()
            }
            if (!TextUtils.isEmpty(it.answer)) {
                answer = it.answer ?: ""
            }
            toTall(answer)
            saveHistory(questionString, answer)
        }
        // Opens the card by articleType: "1" the article screen with its id, "2" the video player
        // with body as URL, "3" the audio dialog with the first cover, only when a cover exists,
        // "4" NavigationUtils with body. Types 2 and 4, and 3 when it opens, also post a footprint
        // for the id; other types do nothing.
        viewModel.cardItem.observe(this) {
            if (it.articleType == "1") {
                val intent =
                    Intent(this, ArticleDetailActivity::class.java)
                intent.putExtra("id", it.id)
                startActivity(intent)
            } else if (it.articleType == "2") {
                val intent =
                    Intent(this, VideoPlayerActivity::class.java)
                intent.putExtra("url", it.body)
                startActivity(intent)
                footPrintOkHttp.postAction(it.id)
            } else if (it.articleType == "3") {
                val audios = mutableListOf<AudioInfo>()
                val covers = it.picCoverUrl
                if (covers != null && covers.size > 0) {
                    audios.add(
                        AudioInfo(
                            it.id,
                            it.body,
                            covers[0]
                        )
                    )
                    showRadio(audios)
                    footPrintOkHttp.postAction(it.id)
                }
            } else if (it.articleType == "4") {
                NavigationUtils.navigation(this, it.body)
                footPrintOkHttp.postAction(it.id)
            }
        }
        viewModel.aiIntroduce.observe(this) {
            stopTalk()
            toTall(it)
        }

        // Refills hotList in place rather than assigning a new list, so the object handed to the
        // adapter is the one changed.
        viewModel.aiEntry.observe(this) {
            hotList.clear()
            hotList.addAll(it)
            hotListAdapter.notifyDataSetChanged()
        }
        // A transcript is asked only if the press was neither a tap nor cancelled; the flags are
        // checked again here because a new press can change them after the upload was sent.
        viewModel.sounToString.observe(this) {
            if (!talkIsSort) {
                if (!isTalkCancel) {
                    toAsk(it)
                }
            }
        }
    }

    /**
     * Marks the avatar as talking so a later stopTalk can send it to idle.
     */
    private fun toTall(text: String) {
        startTall = true
        robotSay(text)
    }

    private fun stopTalk() {
        if (startTall) {
            startTall = false
            avatarDoIdle()
        }
    }

    /**
     * createTime is epoch milliseconds as a string; the phone number is added only when the view
     * model has user info.
     */
    private fun saveHistory(question: String, answer: String) {
        val data = AiHistory()
        data.question = question
        data.answer = answer
        data.createTime = System.currentTimeMillis().toString()
        val userInfo = viewModel.userInfo
        if (userInfo != null) {
            val phone = userInfo.mobile
            data.userPhone = phone
        }
        AiHistoryManager.insert(this, data)
    }

    /**
     * aiTalkList and cardTalkList are cleared and their adapters notified; the card list is
     * refilled on the next showCardList().
     */
    private fun overTalk() {
        aiTalkList.clear()
        cardTalkList.clear()
        aiTalkAdapter.notifyDataSetChanged()
        aiCardAdapter.notifyDataSetChanged()
        binding.rvTalkList.visibility = View.GONE
    }

    /**
     * showPlay converts the finished file to Base64 on the UI thread and requests transcription
     * unless the press was a tap or cancelled; stop restores the idle layout.
     */
    private fun initAudioRecorder() {
        audioRecorder = AudioRecorder.getInstance()
        audioRecorder?.let {
            it.setIAudioCallback(object : IAudioCallback {
                override fun showPlay(filePath: String) {
                    runOnUiThread {
                        val base64 = FileUtils.fileToBase64(File(filePath))
                        if (!talkIsSort && !isTalkCancel) {
                            viewModel.getSoundString(base64)
                        }
                    }
                }

                override fun stop() {
                    stopSoundLay()
                }
            })
        }
        initTimeThread()
    }

    /**
     * 初始化线程
     */
    private fun initTimeThread() {
        // Caps a held press: when the countdown reports 0 while the recorder is in the started
        // state, recording stops.
        audioTimerThread = TimerThread()
        audioTimerThread.setOnTimerListener { time ->
            if (audioRecorder!!.status == AudioStatus.STATUS_START) {
                if (time == 0) {
                    stopSound()
                }
            }
        }
    }

    /**
     * Margin is in pixels; the caller converts it from 3 dp.
     */
    class SpaceItemDecoration(items: Int, private val margin: Int) :
        RecyclerView.ItemDecoration() {
        /**
         * Clamped to at least 1 so the remainder below never divides by zero. Used only while the
         * adapter has no items.
         */
        private val items: Int = if (items < 1) 1 else items
        override fun getItemOffsets(
            outRect: Rect,
            view: View,
            parent: RecyclerView,
            state: RecyclerView.State
        ) {
            super.getItemOffsets(outRect, view, parent, state)
            val count = parent.adapter?.itemCount?.takeIf { it > 0 } ?: items
            // Only the first hot item gets the left margin, so neighbours are 3 dp apart, not 6.
            if (parent.getChildAdapterPosition(view) % count == 0) outRect.left = margin
            // x % count is always at most count - 1 for a non-negative position, so every item
            // gets the right margin.
            if (parent.getChildAdapterPosition(view) % count <= count - 1) outRect.right = margin
        }
    }

    /**
     * Adds margin below every talk item except the last. Example: with three items, positions 0
     * and 1 get it and position 2 does not; with one item the bound is -1, so none do.
     */
    class SpaceItemVerticalDecoration(
        private val items: MutableList<AiTalk>,
        private val margin: Int
    ) : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(
            outRect: Rect,
            view: View,
            parent: RecyclerView,
            state: RecyclerView.State
        ) {
            super.getItemOffsets(outRect, view, parent, state)
            if (parent.getChildAdapterPosition(view) <= items.size - 2) outRect.bottom = margin
        }
    }

    /**
     * If startRecord throws, the recording layout is reverted and a failure toast is shown.
     */
    fun startRecordAudio() {
        audioRecorder!!.createDefaultAudio(audioFileName)
        try {
            audioRecorder!!.startRecord()
        } catch (e: Exception) {
            stopSoundLay()
            ToastUtils.showBad(this, "录音启动失败")
        }
    }

    /**
     * Errors on stop are ignored, so a release after a failed start does not throw.
     */
    fun stopRecordAudio() {
        try {
            audioRecorder?.stopRecord()
        } catch (e: Exception) {
        }
    }

    /**
     * The cache path is set before each recording, and the timer is reset to listenerTime and
     * started before the recorder.
     */
    private fun startSound() {
        AudioFileUtils.initPath(externalCacheDir?.absolutePath)
        audioTimerThread.setCountdown(listenerTime)
        audioTimerThread.start()
        startRecordAudio()
    }

    private fun stopSound() {
        stopRecordAudio()
    }

    private fun startSoundLay() {
        binding.soundBtn.setImageResource(R.mipmap.btn_ai_home_talking)
        binding.infoMore.visibility = View.GONE
        binding.keyBoard.visibility = View.GONE
        binding.rvHotList.visibility = View.GONE
        binding.rvTalkList.visibility = View.GONE
        hideCardList()
        binding.llSoundTip.visibility = View.VISIBLE
    }

    /**
     * Restores the idle layout including the card list area, though cards cleared by startSoundLay
     * stay empty until the next answer.
     */
    private fun stopSoundLay() {
        binding.soundBtn.setImageResource(R.mipmap.btn_ai_home_talk)
        binding.infoMore.visibility = View.VISIBLE
        binding.keyBoard.visibility = View.VISIBLE
        binding.rvHotList.visibility = View.VISIBLE
        binding.rvTalkList.visibility = View.VISIBLE
        binding.rvCardList.visibility = View.VISIBLE
        binding.llSoundTip.visibility = View.GONE
    }

    /**
     * Each call builds a new dialog and replaces the reference, so dismissRadio only reaches the
     * latest one.
     */
    fun showRadio(list: List<AudioInfo>) {
        dialog = AudioPlayerDialog(this, list, 70)
        dialog?.show()
    }

    fun dismissRadio() {
        if (null != dialog && dialog!!.isShowing) {
            dialog?.dismiss()
        }
    }

    /**
     * The audio dialog closes whenever the screen is left.
     */
    override fun onPause() {
        super.onPause()
        dismissRadio()
    }

    /**
     * Teardown order: timer and recorder first, then the avatar before its surface, and the SDK
     * last.
     */
    override fun onDestroy() {
        super.onDestroy()

        destoryTimerThread()
        destoryAudioRecorder()
        destoryAvatar()
        destoryWindow()
        quitSDK()
    }

    private fun destoryAudioRecorder() {
        audioRecorder?.release()
    }
}
