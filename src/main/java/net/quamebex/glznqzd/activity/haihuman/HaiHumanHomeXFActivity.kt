/*
 * Runs a screen where a rendered avatar answers questions that are typed on the soft keyboard,
 * spoken by holding a button, or picked from a row of suggested entries. Spoken input goes through
 * the SpeechRecognizer. A press starts listening and a release stops it. Result chunks are joined
 * into resultString, which is sent only when the last chunk arrives and the press was neither
 * short nor cancelled. toAsk stores questionString and calls the view model. The aiQuestion
 * observer then echoes the question, chooses the answer text, shows article cards, makes the
 * avatar speak and saves history. startTall records that the avatar is speaking, so that touches
 * and new input can return it to idle.
 */
package net.quamebex.glznqzd.activity.haihuman

import android.annotation.SuppressLint
import android.content.Intent
import android.content.SharedPreferences
import android.graphics.Rect
import android.os.Bundle
import android.text.TextUtils
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.iflytek.cloud.InitListener
import com.iflytek.cloud.RecognizerListener
import com.iflytek.cloud.RecognizerResult
import com.iflytek.cloud.SpeechError
import com.iflytek.cloud.SpeechRecognizer
import net.melvono.base.activity.BaseAppActivity
import net.melvono.base.utils.CacheUtils
import net.melvono.base.utils.DialogUtils
import net.melvono.base.utils.ImmersionUtils
import net.melvono.base.utils.JsonUtils
import net.melvono.base.utils.PermissionUtils
import net.melvono.base.utils.ScreenUtils
import net.melvono.base.utils.SoftInputUtils
import net.melvono.base.utils.ToastUtils
import net.quamebex.android.sdk_speech.utils.JsonParser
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
import net.quamebex.glznqzd.okhttp.FootPrintOkHttp
import net.quamebex.glznqzd.utils.NavigationUtils
import net.quamebex.haihuman.CallBack
import net.quamebex.haihuman.HAISurfaceView2
import net.quamebex.haihuman.HaiSdkUtils
import net.quamebex.image.video.activity.VideoPlayerActivity
import org.json.JSONException
import org.json.JSONObject
import pub.devrel.easypermissions.EasyPermissions

class HaiHumanHomeXFActivity :
    BaseAppActivity<ActivityHaiHumanDemoBinding, HaiHumanHomeModel>() {
    private var _playedMotionID = 0
    /**
     * Set by toTall and cleared by stopTalk, so avatarDoIdle runs once per spoken answer however
     * many triggers call stopTalk.
     */
    private var startTall = false
    /**
     * Stays null until SDK creation reports success; destoryWindow removes whatever it holds at
     * that point.
     */
    private var _haiSurface: HAISurfaceView2? = null
    private var _avatarInstanceID = -1
    /**
     * The Y position at ACTION_DOWN on the sound button, which later move events are measured
     * against.
     */
    private var pressedY = 0f
    /**
     * True while the finger is more than 200 pixels above the press point; onResult then drops the
     * recognized text.
     */
    var isTalkCancel = false
    /**
     * Refreshed from EasyPermissions on every touch of the sound button, so a grant made through
     * the dialog takes effect on the next press.
     */
    private var haveRecordAudio = false

    private lateinit var aiTalkAdapter: AiTalkListAdapter
    private lateinit var aiCardAdapter: AiCardListAdapter
    private lateinit var hotListAdapter: AiHotListAdapter
    private var dialog:AudioPlayerDialog? = null


    /**
     * Written only by the soft keyboard listener; clickKeyBoard reads it to decide whether to show
     * or hide the input.
     */
    private var keyBoardShow:Boolean = false

    private lateinit var talkLayoutManager: LinearLayoutManager
    private lateinit var hotLayoutManager: LinearLayoutManager
    private lateinit var cardLayoutManager: LinearLayoutManager



    private fun initHuman() {
        // beforeInit must run before SDK creation, which completes asynchronously through its
        // CallBack.
        HaiSdkUtils.beforeInit(this)
        initHumanSdk()
    }


    private fun initHumanSdk() {
        createHaiSDK()
    }

    private fun initPermissions() {
        val audioPerms = PermissionUtils.getAudioPerms()
        haveRecordAudio = EasyPermissions.hasPermissions(this, audioPerms[0])
        if (!haveRecordAudio) {
            DialogUtils.confirm(this,
                "提示",
                "此功能需要麦克风权限，是否开启权限？",
                "确定", {
                    getPermissions(audioPerms, {
                        haveRecordAudio = true
                    }, {
                        haveRecordAudio = false
                        ToastUtils.showBad(this, "已拒绝开启麦克风权限")
                    })
                }, "取消", {
                })
        }
    }

    /**
     * The loading indicator covers the asynchronous creation. On success the surface is added
     * first and the avatar is created after it. On failure only the indicator is hidden, so no
     * surface is ever added and _haiSurface stays null.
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

    private fun createHaiWindow() {
        _haiSurface = HaiSdkUtils.createHaiWindow(this)
        binding.flAll.addView(_haiSurface)
    }

    private fun destoryWindow() {
        binding.flAll.removeView(_haiSurface)
    }

    private fun quitSDK() {
        HaiSdkUtils.quitSDK()
    }

    private fun destoryAvatar() {
        HaiSdkUtils.destoryAvatar()
    }

    private fun createHaiAvatar() {
        HaiSdkUtils.createHaiAvatar()
        // Posting to the edit text's message queue delays the background image until after
        // createHaiAvatar has returned and the current UI work is done.
        binding.etHaiContent.post {
            HaiSdkUtils.setBackgroundImage()
        }
        // These requests are answered through the aiIntroduce and aiEntry observers registered in
        // initDataListener.
        viewModel.getIntroduce()
        viewModel.getEntry()
    }

    override fun initView() {
        // The three list initializers must run before any click or observer calls overTalk,
        // because overTalk notifies both the talk and card adapters.
        initActionBar()
        initAvatarDoIdle()
        initSoftKeyBoard()
        initHuman()
        initXFSpeech()
        initHotList()
        initTalkList()
        initCardList()
        binding.ivBack.setOnClickListener { finish() }
        binding.haiContentOk.setOnClickListener {
            SoftInputUtils.hideSoftInput(this)
            overTalk()
            clickHaiContentOk()
        }
        binding.keyBoard.setOnClickListener {
            stopTalk()
            clickKeyBoard()
        }
        binding.infoMore.setOnClickListener {
            val intent = Intent(this, HaiHumanHistoryActivity::class.java)
            stopTalk()
            startActivity(intent)
        }
        // Returning false leaves the event unconsumed, so the button keeps its default handling.
        // Without microphone permission a press only opens the confirmation dialog and listening
        // never starts.
        binding.soundBtn.setOnTouchListener(object : View.OnTouchListener{
            var actionDown =false
            var downTime =0L
            // The minimum hold in milliseconds. Down at 0 and up at 800 gives 800 <= 1000, so
            // talkIsSort becomes true, a tip is shown and onResult does not send the text.
            var needTime = 1000L
            @SuppressLint("ClickableViewAccessibility")
            override fun onTouch(v: View?, event: MotionEvent): Boolean {
                val audioPerms = PermissionUtils.getAudioPerms()
                haveRecordAudio = EasyPermissions.hasPermissions(this@HaiHumanHomeXFActivity, audioPerms[0])
                if (!haveRecordAudio){
                    if (event.action == MotionEvent.ACTION_DOWN){
                        if (!haveRecordAudio){
                            DialogUtils.confirm(this@HaiHumanHomeXFActivity,
                                "提示",
                                "此功能需要麦克风权限，是否开启权限？",
                                "确定",{
                                    getPermissions(audioPerms, {
                                        haveRecordAudio = true
                                    },{
                                        haveRecordAudio =false
                                        ToastUtils.showBad(this@HaiHumanHomeXFActivity,"已拒绝开启麦克风权限")
                                    })
                                },"取消",{
                                })
                        }else{
                            haveRecordAudio =true
                        }
                    }
                }else{
                    when(event.action){
                        MotionEvent.ACTION_DOWN->{
                            // The previous recognition chunks and the avatar's speech are cleared
                            // before listening starts. overTalk then empties the talk and card
                            // lists for the new question.
                            pressedY = event.y
                            mIatResults.clear()
                            stopTalk()
                            isTalkCancel =false
                            startSoundLay()
                            actionDown = true
                            startSound()
                            downTime = System.currentTimeMillis()
                            overTalk()
                        }
                        MotionEvent.ACTION_MOVE->{
                            // Recomputed on every move, so sliding back down cancels the cancel.
                            // Pressed at 900 and moved to 650 gives 250 > 200, which cancels.
                            isTalkCancel = pressedY - event.y > 200
                        }
                        MotionEvent.ACTION_UP->{
                            actionDown = false
                            stopSound()
                            stopSoundLay()
                            // A cancelled release leaves talkIsSort as the previous press set it;
                            // onResult drops the text anyway because isTalkCancel is true.
                            if (!isTalkCancel){
                                val playTime = System.currentTimeMillis() - downTime
                                if (playTime <= needTime){
                                    talkIsSort =true
                                    ToastUtils.showTip(this@HaiHumanHomeXFActivity,"请长按语音输入")
                                }else{
                                    talkIsSort =false
                                }
                            }
                        }
                    }
                }
                return false
            }
        })
    }

    override fun initData() {
        initDataListener()
    }


    /**
     * Set on ACTION_UP and read in onResult when the last recognition chunk arrives.
     */
    private var talkIsSort =false

    fun avatarDoIdle() {
        HaiSdkUtils.avatarDoIdle()
    }

    /**
     * 停止说话
     */
    private fun stopTalk() {
        if (startTall){
            startTall = false
            avatarDoIdle()
        }
    }

    /**
     * Speaks through the SDK and appends a type 1 entry; mySay appends a type 0 entry for the
     * user's own text.
     */
    fun robotSay(text: String) {
        HaiSdkUtils.robotSay(text)
        val aiTalk = AiTalk()
        aiTalk.type =1
        aiTalk.text = text
        setTalkList(aiTalk)
    }

    fun mySay(text: String) {
        val aiTalk = AiTalk()
        aiTalk.type =0
        aiTalk.text =text
        setTalkList(aiTalk)
    }




    /**
     * The adapter shares this list instance, so the aiEntry observer replaces its contents in
     * place instead of assigning a new list.
     */
    var hotList :MutableList<String> = ArrayList()

    private fun initHotList() {
        hotLayoutManager = LinearLayoutManager(this@HaiHumanHomeXFActivity,LinearLayoutManager.HORIZONTAL,false)
        hotListAdapter = AiHotListAdapter(this,hotList)
        hotListAdapter.setOnClickListener { hot->
            hot?.apply {
                // A tapped entry clears the current conversation and is then asked as if it had
                // been typed.
                overTalk()
                toAsk(hot)
            }
        }
        binding.rvHotList.layoutManager = hotLayoutManager
        // The hot list size read here is only a fallback. The decoration uses the adapter's
        // current count when it is available.
        binding.rvHotList.addItemDecoration(SpaceItemDecoration(hotList.size, ScreenUtils.dp2px(this, 3f)))
        binding.rvHotList.adapter = hotListAdapter
        binding.rvHotList.visibility = View.VISIBLE
    }

    private fun showHotList(){
        binding.rvHotList.visibility = View.VISIBLE
    }

    private fun hideHotList(){
        binding.rvHotList.visibility = View.GONE
    }

    /**
     * This list holds the conversation on screen and is emptied by overTalk. historyAiTalkList
     * only grows and is written to the cache in onPause.
     */
    var aiTalkList: MutableList<AiTalk> = ArrayList()
    var cardTalkList:MutableList<RepArticle> = ArrayList()
    var historyAiTalkList: MutableList<AiTalk> = ArrayList()

    private fun initTalkList() {
        talkLayoutManager = LinearLayoutManager(this)
        aiTalkAdapter = AiTalkListAdapter(this, aiTalkList)
        binding.rvTalkList.layoutManager = talkLayoutManager
        // The decoration holds the same list reference, so its item count follows every add and
        // clear.
        binding.rvTalkList.addItemDecoration(SpaceItemVerticalDecoration(aiTalkList, ScreenUtils.dp2px(
            this,
            10f
        )))
        binding.rvTalkList.adapter = aiTalkAdapter

    }

    /**
     * 结束对话
     */
    private fun overTalk() {
        // Both adapters are notified, so this needs initTalkList and initCardList to have run
        // first.
        aiTalkList.clear()
        cardTalkList.clear()
        aiTalkAdapter.notifyDataSetChanged()
        aiCardAdapter.notifyDataSetChanged()
        binding.rvTalkList.visibility = View.GONE
    }

    private fun initSoftKeyBoard() {
        // ADJUST_RESIZE plus the listener below shift clLay up by the keyboard height; an 800 px
        // keyboard sets translationY to -800.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
        SoftKeyBoardListener.setListener(this,object : SoftKeyBoardListener.OnSoftKeyBoardChangeListener{
            // Hiding the keyboard brings back the button row and the talk and hot lists, and it
            // clears the card list.
            override fun keyBoardHide(height: Int) {
                keyBoardShow =false
                binding.clLay.translationY = 0f
                binding.btnLayout.visibility = View.VISIBLE
                binding.llHaiContent.visibility = View.GONE
                binding.llHaiContent.clearFocus()
                binding.rvTalkList.visibility = View.VISIBLE
                hideCardList()
                showHotList()
            }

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
        })
    }


    private fun clickKeyBoard() {
        // keyBoardShow comes from the listener callbacks, so a tap toggles the input based on the
        // last reported keyboard state.
        if (!keyBoardShow){
            SoftInputUtils.showSoftInput1(this)
        }else{
            SoftInputUtils.hideSoftInput(this)
        }
    }

    private fun clickHaiContentOk() {
        // The text is read before the field is cleared. An empty field is still sent to toAsk.
        val text = binding.etHaiContent.text.toString()
        binding.etHaiContent.setText("")
        overTalk()
        toAsk(text)
    }

    private fun setTalkList(aiTalk: AiTalk?) {
        if (aiTalk == null){
            return
        }
        // Each entry also goes into historyAiTalkList, so the saved history keeps every line even
        // after overTalk clears the screen.
        aiTalkList.add(aiTalk)
        aiTalkAdapter.notifyDataSetChanged()
        if (aiTalkList.size >0){
            // The list scrolls to the first position after every add.
            binding.rvTalkList.scrollToPosition(0)
        }
        binding.rvTalkList.visibility = View.VISIBLE
        historyAiTalkList.add(aiTalk)
    }

    private fun initCardList(){
        cardLayoutManager = LinearLayoutManager(this@HaiHumanHomeXFActivity,LinearLayoutManager.HORIZONTAL,false)
        aiCardAdapter = AiCardListAdapter(this,cardTalkList)
        aiCardAdapter.setOnItemListener(object : AiCardListAdapter.OnItemListener {
            override fun onItemClick(position: Int) {
                // The click gives only a position, which is looked up in cardTalkList. Items with
                // a null id are ignored. The fetched article arrives through the cardItem
                // observer.
                val id = cardTalkList[position].id
                if (id!=null){
                    viewModel.getArticleId(id)
                }
            }

        })
        binding.rvCardList.layoutManager =cardLayoutManager
        binding.rvCardList.adapter = aiCardAdapter
    }

    private fun showCardList(articleAiDtoList: List<RepArticle>?) {
        // A null or empty result clears the cards but leaves the list's visibility unchanged.
        if (articleAiDtoList == null || articleAiDtoList.isEmpty()){
            cardTalkList.clear()
            aiCardAdapter.notifyDataSetChanged()
        }else{
            cardTalkList.clear()
            cardTalkList.addAll(articleAiDtoList)
            aiCardAdapter.notifyDataSetChanged()
            binding.rvCardList.visibility =View.VISIBLE
        }
    }

    private fun hideCardList(){
        cardTalkList.clear()
        aiCardAdapter.notifyDataSetChanged()
        binding.rvCardList.visibility =View.GONE
    }

    /**
     * Posts an action with the article id when a video, audio or link card is opened; text
     * articles are not posted.
     */
    private var footPrintOkHttp:FootPrintOkHttp = FootPrintOkHttp()

    private fun initDataListener() {
        // Any audio dialog left from before is closed before the observers are registered.
        dismissRadio()
        viewModel.apply {
            aiQuestion.observe(this@HaiHumanHomeXFActivity){ aiQuestion->
                dismissRadio()
                // questionString is the text last passed to toAsk, so asking again before the
                // reply arrives makes this echo the newer question.
                mySay(questionString)
                var answer: String
                // The answer text depends on the returnType and the article list. If returnType is
                // "0" with two articles and an empty server answer, the cards are shown and the
                // matched-information sentence is spoken. Any other returnType hides the cards and
                // uses the not-found sentence. A non-empty aiQuestion.answer overrides either
                // choice.
                when(aiQuestion.returnType){
                    "0"->{
                        val articleAiDtoList = aiQuestion.articleAiDtoList
                        showCardList(articleAiDtoList)
                        if (articleAiDtoList == null || articleAiDtoList.isEmpty()){
                            answer = "未找到相关内容，还在持续学习中"
                        }else{
                            answer = "为你匹配到以下相关信息："
                        }
                    }
                    else->{
                        hideCardList()
                        answer = "未找到相关内容，还在持续学习中"
                    }
                }
                if (!TextUtils.isEmpty(aiQuestion.answer)) {
                    answer = aiQuestion.answer
                }
                toTall(answer)
                // History stores the final spoken answer, after any server override.
                saveHistory(questionString,answer)
            }

            cardItem.observe(this@HaiHumanHomeXFActivity){ rep->
                when{
                    //文本
                    "1" == rep.articleType-> {
                        val intent = Intent(this@HaiHumanHomeXFActivity, ArticleDetailActivity::class.java)
                        intent.putExtra("id", rep.id)
                        startActivity(intent)
                    }
                    //视频
                    "2" == rep.articleType -> {
                        val intent =Intent(this@HaiHumanHomeXFActivity, VideoPlayerActivity::class.java)
                        intent.putExtra("url", rep.body)
                        startActivity(intent)
                        footPrintOkHttp.postAction(rep.id)
                    }
                    //音频
                    "3" ==rep.articleType->{
                        val list: MutableList<AudioInfo> = ArrayList()
                        // An audio card needs at least one cover URL. Otherwise no dialog opens
                        // and no action is posted.
                        rep.picCoverUrl?.apply {
                            if (this.size>0){
                                list.add(AudioInfo(rep.id, rep.body, this[0]))
                                showRadio(list)
                                footPrintOkHttp.postAction(rep.id)
                            }
                        }
                    }
                    //外链
                    "4" ==rep.articleType ->{
                        NavigationUtils.navigation(this@HaiHumanHomeXFActivity,rep.body)
                        footPrintOkHttp.postAction(rep.id)
                    }
                }
            }

            aiIntroduce.observe(this@HaiHumanHomeXFActivity){ introduce->
                stopTalk()
                toTall(introduce)
            }

            aiEntry.observe(this@HaiHumanHomeXFActivity){list->
                hotList.clear()
                hotList.addAll(list)
                hotListAdapter.notifyDataSetChanged()
            }
        }
    }

    fun dismissRadio() {
        dialog?.apply {
            if (this.isShowing){
                this.dismiss()
            }
        }
    }

    fun showRadio(list:List<AudioInfo>) {
        // Each call builds a new dialog and replaces the reference, so dismissRadio can close only
        // the latest one.
        dialog = AudioPlayerDialog(this, list, 70)
        dialog?.show()
    }

    private fun toAsk(text: String) {
        // Remembered for the aiQuestion observer, which echoes it with mySay and saves it with the
        // answer.
        questionString = text
        viewModel.question(text)
    }

    private fun saveHistory(question:String,answer:String){
        val aiHistory = AiHistory()
        aiHistory.question =question
        aiHistory.answer = answer
        // The creation time is stored as epoch milliseconds in text form. The phone number is set
        // only when the view model has user info.
        aiHistory.createTime = System.currentTimeMillis().toString()
        viewModel.userInfo?.apply {
            aiHistory.userPhone =mobile
        }
        AiHistoryManager.insert(this,aiHistory)
    }

    private fun toTall(text: String) {
        // The flag is raised before speaking so that the next touch or input can call avatarDoIdle
        // through stopTalk.
        startTall = true
        robotSay(text)
    }

    private fun initActionBar() {
        ImmersionUtils.initImmersion(this, false, false, true)
    }


    private fun initAvatarDoIdle(){
        // Any touch on the main layout stops the avatar's speech. Returning false lets the touch
        // reach the views below.
        binding.clLay.setOnTouchListener { _, _ ->
            stopTalk()
            false
        }
    }

    override fun getTitleName(): String {
        return "hai human"
    }


    override fun onDestroy() {
        // Teardown runs avatar first, then the window, then the SDK, and finally the speech
        // recognizer.
        super.onDestroy()
        destoryAvatar()
        destoryWindow()
        quitSDK()
        destoryXFSpeech()
    }



    override fun onPause() {
        super.onPause()
        dismissRadio()
        // The whole history is serialized again under "ai_talk" on every pause.
        CacheUtils.getInstance(this).putString("ai_talk",JsonUtils.toJson(historyAiTalkList))
    }


    private fun destoryXFSpeech() {
        // cancel runs before destroy so that any session still listening is abandoned first.
        mIat?.apply {
            cancel()
            destroy()
        }
    }

    // --------------------------------------------------------科大讯飞------------------------------------------------

    var changeSuit = 1

    /**
     * Odd counter values select suit 1. The counter advances on every call.
     */
    private fun avatarChangeSuit() {
        when(changeSuit%2){
            1->{
                HaiSdkUtils.avatarChangeSuit(1)
            }
            2->{
                HaiSdkUtils.avatarChangeSuit(0)
            }
        }
        changeSuit++
    }


    /**
     * Rebuilt from every stored chunk each time a result arrives, so it always holds the full text
     * so far.
     */
    private var resultString =""
    private var questionString =""

    /**
     * 开始说话
     */
    private fun startSound(){
         // ret keeps the return code of startListening. mIat must have been created by
         // initXFSpeech; otherwise the !! throws.
         ret = mIat!!.startListening(mRecognizerListener)
    }


    /**
     * Hides every control except the sound button and shows the speaking tip for the length of the
     * press.
     */
    private fun startSoundLay() {
        binding.soundBtn.setImageResource(R.mipmap.btn_ai_home_talking)
        binding.infoMore.visibility = View.GONE
        binding.keyBoard.visibility = View.GONE
        binding.rvHotList.visibility = View.GONE
        binding.rvTalkList.visibility = View.GONE
        hideCardList()
        binding.llSoundTip.visibility = View.VISIBLE
    }

    private fun stopSound(){
        mIat!!.stopListening()
    }

    /**
     * Called from ACTION_UP and from the end-of-speech, last-result and error callbacks, so it can
     * run several times per press. Each call only sets the same images and visibilities again. It
     * shows the card list even when the list is empty.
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
     * 初始化讯飞语音识别
     */
    private fun initXFSpeech() {
        // A null recognizer means the native speech library could not be set up. A tip is then
        // shown and no parameters are applied.
        mIat = SpeechRecognizer.createRecognizer(this, mInitXFListener)
        mSharedPreferences = getSharedPreferences("com.iflytek.setting", MODE_PRIVATE)
        if (mIat == null) {
            showTip("创建对象失败，请确认 libmsc.so 放置正确，且有调用 createUtility 进行初始化")
            return
        }
        buffer.setLength(0)
        mIatResults.clear()
        setXFParam()

    }

    fun setXFParam(){
        // Clearing "params" first drops any earlier settings before the new ones are applied.
        mIat!!.setParameter("params", null)
        mIat!!.setParameter("engine_type", mEngineType)
        mIat!!.setParameter("result_type", resultType)
        // For zh_cn the accent comes from preferences with mandarin as the default. Any other
        // language is passed on as it stands.
        if ("zh_cn" == language) {
            val lag = mSharedPreferences!!.getString("iat_language_preference",
                "mandarin")
            mIat!!.setParameter("language", "zh_cn")
            mIat!!.setParameter("accent", lag)
        } else {
            mIat!!.setParameter("language", language)
        }
        // The front and back endpoint silence timeouts come from preferences, with 60000
        // milliseconds as the default.
        mIat!!.setParameter("vad_bos", mSharedPreferences!!.getString("iat_vadbos_preference",
            "60000"))
        mIat!!.setParameter("vad_eos", mSharedPreferences!!.getString("iat_vadeos_preference",
            "60000"))
        // "0" turns off punctuation in the recognized text.
        mIat!!.setParameter("asr_ptt", "0")

        mIat!!.setParameter("audio_format", "wav")
        // Each session writes its audio as WAV to msc/iat.wav in the app's external files
        // directory, replacing the previous file.
        mIat!!.setParameter("asr_audio_path", getExternalFilesDir("msc")!!.absolutePath + "/iat.wav")
    }

   private fun printResult(results: RecognizerResult) {
        // The parsed text is stored under the chunk's "sn" field. In the LinkedHashMap, chunks
        // keep arrival order and a repeated sn replaces its earlier text. Chunks "hello" under sn
        // 1 and " world" under sn 2 give "hello world".
        val text = JsonParser.parseIatResult(results.resultString)
        var sn: String? = null
        // 读取json结果中的sn字段
        try {
            val resultJson = JSONObject(results.resultString)
            sn = resultJson.optString("sn")
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        mIatResults[sn!!] = text
        val resultBuffer = StringBuffer()
        for (key in mIatResults.keys) {
            resultBuffer.append(mIatResults[key])
        }
        resultString = resultBuffer.toString()
    }


    private var nowRole = 0

    //---------------------------讯飞语音识别------------------------------------
    // 语音识别对象
    private var mIat: SpeechRecognizer? = null
    private val buffer = StringBuffer()
    private var mSharedPreferences: SharedPreferences? = null
    var ret = 0 // 函数调用返回值
    // 用HashMap存储听写结果
    private val mIatResults: HashMap<String, String> = LinkedHashMap()
    private val resultType = "json"
    private val mEngineType = "cloud"
    private val language = "zh_cn"

    /**
     * 听写监听器。
     */
    private val mRecognizerListener: RecognizerListener= object : RecognizerListener{
        override fun onVolumeChanged(volume: Int, data: ByteArray) {

        }

        override fun onBeginOfSpeech() {

        }

        override fun onEndOfSpeech() {
            stopSoundLay()
        }

        override fun onResult(results: RecognizerResult, isLast: Boolean) {
            if (resultType == "json") {
                printResult(results)
            }
            // Only the last chunk sends the question, and only when the press was long enough and
            // not cancelled.
            if (isLast) {
                stopSoundLay()
                if (!talkIsSort && !isTalkCancel){
                    toAsk(resultString)
                }
            }
        }

        override fun onError(error: SpeechError) {
            // An error resets the layout without asking, so the partial text stays in resultString
            // until the next press clears the chunks.
            stopSoundLay()
        }

        override fun onEvent(eventType: Int, arg1: Int, arg2: Int, obj: Bundle?) {
        }
    }

    /**
     * 初始化监听器。
     */
    private val mInitXFListener = InitListener { code ->
        if (code != 0) {
            showTip("初始化失败，错误码：" + code
                    + ",请点击网址https://www.xfyun.cn/document/error-code查询解决方案")
        }
    }

    /**
     * Adds a bottom margin to every item except the last one. With three items, positions 0 and 1
     * are at or below size-2 = 1 and get the margin, while position 2 does not.
     */
    class SpaceItemVerticalDecoration(private val items:List<AiTalk>, private val margin: Int) : RecyclerView.ItemDecoration() {

        override fun getItemOffsets(
            outRect: Rect,
            view: View,
            parent: RecyclerView,
            state: RecyclerView.State
        ) {
            super.getItemOffsets(outRect, view, parent, state)
            val childAdapterPosition = parent.getChildAdapterPosition(view)
            if (childAdapterPosition<=(items.size-2)){
                outRect.bottom = margin
            }

        }
    }

    /**
     * Adds a left margin to positions that are multiples of count, which is only position 0 when
     * count is the adapter size. Because a remainder is always at most count-1, every item gets
     * the right margin.
     */
    class SpaceItemDecoration(items:Int, private val margin:Int):RecyclerView.ItemDecoration(){
        /**
         * Clamped to at least 1 so the modulo below never divides by zero. It is used only when
         * the adapter has no items.
         */
        private val items:Int = if (items<1) 1 else items
        override fun getItemOffsets(
            outRect: Rect,
            view: View,
            parent: RecyclerView,
            state: RecyclerView.State
        ) {
            super.getItemOffsets(outRect, view, parent, state)
            // With five items in the adapter, count is 5, so position 0 gets both margins and
            // positions 1 to 4 get only the right one.
            val count = parent.adapter?.itemCount?.takeIf { it > 0 } ?: items
            if (parent.getChildAdapterPosition(view) % count ==0){
                outRect.left =margin
            }
            if (parent.getChildAdapterPosition(view) % count <= count - 1){
                outRect.right =margin
            }
        }

    }


}
