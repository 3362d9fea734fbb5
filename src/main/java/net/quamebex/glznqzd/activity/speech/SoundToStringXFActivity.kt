/*
 * Runs push-to-talk speech dictation with the iFlytek SpeechRecognizer and returns the recognized
 * text to the caller. A press on the sound area starts a countdown and listening, and a release
 * stops both. Sliding up while pressed cancels the session. Each partial result is stored by its
 * sn field and the pieces are joined into resultString for display. On the last result, the text
 * is sent back with setResult only if the press was neither cancelled nor too short. The
 * microphone permission flag, the cancel flag and the short-press flag are shared between the
 * touch handler and the recognizer callbacks.
 */
package net.quamebex.glznqzd.activity.speech

import android.app.Activity
import android.content.Intent
import android.content.SharedPreferences
import android.os.Bundle
import android.text.TextUtils
import android.view.MotionEvent
import android.view.View
import com.iflytek.cloud.InitListener
import com.iflytek.cloud.RecognizerListener
import com.iflytek.cloud.RecognizerResult
import com.iflytek.cloud.SpeechError
import com.iflytek.cloud.SpeechRecognizer
import net.melvono.base.activity.BaseActivity
import net.melvono.base.utils.DialogUtils
import net.melvono.base.utils.PermissionUtils
import net.melvono.base.utils.ToastUtils
import net.quamebex.android.sdk_speech.utils.JsonParser
import net.quamebex.android.sdk_speech.utils.SpeechUtils
import net.quamebex.glznqzd.databinding.ActivitySoundToStringBinding
import net.quamebex.glznqzd.mythread.TimerThread
import org.json.JSONException
import org.json.JSONObject
import pub.devrel.easypermissions.EasyPermissions

class SoundToStringXFActivity : BaseActivity<ActivitySoundToStringBinding, SoundToStringViewModel>() {

    private var mIat: SpeechRecognizer? = null
    private var mSharedPreferences: SharedPreferences? = null
    private val resultType = "json"
    private val buffer= StringBuffer()
    /**
     * The LinkedHashMap keeps insertion order, so the joined text follows the order in which
     * segments arrived; a segment with a repeated sn replaces its earlier piece in place.
     */
    private val mIatResults: HashMap<String, String> = LinkedHashMap()
    /**
     * Set on release when the press lasted at most 1000 ms; while true, the final result is
     * discarded instead of returned.
     */
    private var talkIsSort: Boolean = false
    /**
     * The y coordinate at ACTION_DOWN, the reference point for the swipe-up cancel check.
     */
    private var pressedY: Float = 0F
    var isTalkCancel = false
    private var resultString = ""
    private val language = "zh_cn"
    private val mEngineType = "cloud"
    /**
     * Countdown length handed to the timer; the displayed time is this value minus the timer's
     * reported value.
     */
    private val listenerTime = 60
    /**
     * Gates the touch handler: without it, presses do not start recording.
     */
    private var haveRecordAudio = false
    private lateinit var timerThread: TimerThread

    private fun initPermissions() {
        val audioPerms = PermissionUtils.getAudioPerms()
        // Only the first entry of the audio permission array is checked.
        haveRecordAudio = EasyPermissions.hasPermissions(this, audioPerms[0])
        if (!haveRecordAudio) {
            DialogUtils.confirm(
                this,
                "提示",
                "此功能需要麦克风权限，是否开启权限？",
                "确定",
                {
                    getPermissions(
                        audioPerms,
                        {
                            haveRecordAudio = true
                        },
                        {
                            haveRecordAudio = false
                            ToastUtils.showBad(this, "已拒绝开启麦克风权限")
                        }
                    )
                },
                "取消",
                {

                }
            )
        }
    }

    override fun initData() {
        SpeechUtils.createUtility(this)

        initXFSpeech()
        initPermissions()
    }

    private fun initTimeThread() {
        timerThread = TimerThread()
        timerThread.setOnTimerListener {
            // For example, a listener value of 5 gives transfom(55), which displays "00:55".
            val time = transfom(listenerTime - it)
            binding.tvStsTime.text = time
        }
    }
    private val mInitXFListener: InitListener = InitListener { code ->
        if (code != 0) {
            showTip("初始化失败，错误码：$code")
        }
    }

    /**
     * Hours are dropped by the modulo, and minutes and seconds are zero-padded to two digits, e.g.
     * 3725 becomes 125, which gives "02:05".
     */
    fun transfom(time: Int): String {
        val timeTem = (time % 3600)
        val minute = timeTem / 60
        val second = timeTem % 60
        return "${if (minute < 10) "0$minute" else minute}:${if (second < 10) "0$second" else second}"
    }

    private fun initXFSpeech() {
        mIat = SpeechRecognizer.createRecognizer(this, mInitXFListener)
        mSharedPreferences = getSharedPreferences("com.iflytek.setting", Activity.MODE_PRIVATE)
        // Returns before setXFParam, so the parameters are never set when creation failed.
        if (null == mIat) {
            this.showTip("创建对象失败，请确认 libmsc.so 放置正确，且有调用 createUtility 进行初始化")
            return
        }
        // Clears any text accumulated earlier so that a new recognizer starts from nothing.
        buffer.setLength(0)

        mIatResults.clear()
        // 设置参数
        setXFParam()
    }

    private val mRecognizerListener: RecognizerListener = object : RecognizerListener {
        override fun onError(error: SpeechError) {
            // Errors only reset the recording UI; no result is returned.
            stopSoundLay()
        }

        override fun onEvent(eventType: Int, arg1: Int, arg2: Int, obj: Bundle?) {}

        override fun onBeginOfSpeech() {
        }

        override fun onEndOfSpeech() {
            stopSoundLay()
        }

        override fun onResult(results: RecognizerResult, isLast: Boolean) {
            // resultType is fixed to "json", so every partial result is parsed and shown live.
            if (resultType == "json") {
                printResult(results)
                setSoundToStringResult(resultString)
            }
            // The last result either returns the text and closes the screen, or, after a cancel or
            // a short press, resets the display to its prompt.
            if (isLast) {
                stopSoundLay()
                if (isTalkCancel || talkIsSort){
                    setSoundToStringResult("")
                }else{
                    val intent = Intent()
                    intent.putExtra("stringResult", resultString)
                    setResult(Activity.RESULT_OK,intent)
                    finish()
                }
            }
        }

        override fun onVolumeChanged(volume: Int, data: ByteArray) {
        }
    }

    private fun printResult(results: RecognizerResult) {
        val text = JsonParser.parseIatResult(results.resultString)
        var sn: String? = null
        // 读取json结果中的sn字段
        try {
            val resultJson = JSONObject(results.resultString)
            sn = resultJson.optString("sn")
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        // Keying by sn lets a later result with the same sn overwrite its segment instead of
        // appending a duplicate.
        mIatResults[sn!!] = text
        val resultBuffer =  StringBuffer()
        // Concatenates the segments in insertion order, e.g. sn 1 → "ab" and sn 2 → "cd" give
        // "abcd".
        for (key in mIatResults.keys) {
            resultBuffer.append(mIatResults[key])
        }
        resultString = resultBuffer.toString()
    }

    private fun setSoundToStringResult(result: String) {
        // An empty result shows the placeholder prompt instead of a blank field.
        binding.tvStsContent.text = if (TextUtils.isEmpty(result)) {
            "\"告诉我想搜什么\""
        } else result
    }

    override fun initView() {
        setSoundToStringResult("")
        initTimeThread()
        // A tap without permission asks for it again; the touch handler stays inert until it is
        // granted.
        binding.flStsSound.setOnClickListener {
            val audioPerms = PermissionUtils.getAudioPerms()
            if (!haveRecordAudio) {
                DialogUtils.confirm(
                    this,
                    "提示",
                    "此功能需要麦克风权限，是否开启权限？",
                    "确定",
                    {
                        getPermissions(
                            audioPerms,
                            {
                                haveRecordAudio = true
                            },
                            {
                                haveRecordAudio = false
                                ToastUtils.showBad(this, "已拒绝开启麦克风权限")
                            }
                        )
                    },
                    "取消",
                    {

                    }
                )
            }else{
                haveRecordAudio = true
            }
        }
        binding.flStsSound.setOnTouchListener(object : View.OnTouchListener {
            private var downTime = 0L
            private var needTime = 1000L
            private var actionDown = false
            override fun onTouch(v: View?, event: MotionEvent): Boolean {
                // Returning false leaves the event unconsumed, so the view's own handling,
                // including the click listener, still runs.
                if (!haveRecordAudio) {
                    return false
                }
                when (event.action) {
                    MotionEvent.ACTION_DOWN -> {
                        pressedY = event.y
                        // Drops the previous session's segments and cancel state before listening
                        // starts again.
                        mIatResults.clear()
                        isTalkCancel = false
                        startSoundLay()
                        actionDown = true
                        startSound()
                        downTime = System.currentTimeMillis()

                    }
                    MotionEvent.ACTION_UP -> {
                        actionDown = false
                        stopSound()
                        stopSoundLay()
                        // A cancelled press skips the duration check, so talkIsSort keeps its
                        // previous value.
                        if (!isTalkCancel) {
                            // For example, a 800 ms press sets talkIsSort and shows the long-press
                            // hint, so the final result is discarded.
                            if (System.currentTimeMillis() - downTime <= needTime) {
                                talkIsSort = true
                                ToastUtils.showTip(this@SoundToStringXFActivity, "请长按语音输入")
                            } else {
                                talkIsSort = false
                            }
                        }
                    }
                    MotionEvent.ACTION_MOVE -> {
                        // 上滑超过 200 像素视为取消
                        isTalkCancel = ((pressedY - event.y) > 200)
                    }
                }
                return false
            }
        })
        binding.ivStsBack.setOnClickListener {
            finish()
        }
    }

    private fun startSound() {
        // Requires that createRecognizer succeeded in initXFSpeech.
        mIat!!.startListening(mRecognizerListener)
    }

    private fun startSoundLay(){
        timerThread.setCountdown(listenerTime)
        timerThread.start()
        binding.tvStsTime.visibility = View.VISIBLE
        binding.llSoundTip.visibility = View.VISIBLE
        binding.llSoundTip2.visibility = View.GONE
    }

    private fun stopSound() {
        mIat!!.stopListening()
    }

    /**
     * Called from release, from the end of speech, from errors and from the last result, so it
     * only resets visibility and text and can safely run more than once.
     */
    private fun stopSoundLay(){
        binding.tvStsTime.text = ""
        binding.tvStsTime.visibility = View.GONE
        binding.llSoundTip.visibility = View.GONE
        binding.llSoundTip2.visibility = View.VISIBLE
    }

    /**
     * 参数设置
     */
    fun setXFParam() {
        // 清空参数
        mIat!!.setParameter("params", null)

        // 设置听写引擎
        mIat!!.setParameter("engine_type", mEngineType)
        // 设置返回结果格式
        mIat!!.setParameter("result_type", resultType)

        if (language == "zh_cn") {
            // language is fixed to "zh_cn", so the accent is always read from preferences, with
            // "mandarin" as the fallback.
            val lag = mSharedPreferences!!.getString("iat_language_preference",
                "mandarin")
            mIat!!.setParameter("language", "zh_cn")
            mIat!!.setParameter("accent", lag)
        } else {
            mIat!!.setParameter("language", language)
        }
        // 设置语音前端点
        mIat!!.setParameter("vad_bos", mSharedPreferences!!.getString("iat_vadbos_preference", "60000"))

        // 设置语音后端点
        mIat!!.setParameter("vad_eos", mSharedPreferences!!.getString("iat_vadeos_preference", "60000"))

        // 设置标点符号
        mIat!!.setParameter("asr_ptt", "0")

        // 设置音频保存格式与路径
        mIat!!.setParameter("audio_format", "wav")
        // The recorded audio is written as a wav file named iat.wav in the app's msc external
        // files directory.
        mIat!!.setParameter("asr_audio_path", getExternalFilesDir("msc")!!.absolutePath + "/iat.wav")
    }


    override fun onDestroy() {
        super.onDestroy()
        // Stops the countdown, then cancels any running session before the recognizer is
        // destroyed; the null-safe calls cover a failed creation.
        timerThread.interrupt()
        mIat?.cancel()
        mIat?.destroy()
    }
}
