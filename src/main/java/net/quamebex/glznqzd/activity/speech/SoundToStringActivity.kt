/*
 * Screen for press-and-hold voice input. It records audio, sends it to the view model for
 * speech-to-text, and returns the text to the caller under "stringResult". The touch listener on
 * flStsSound drives the recording: a press starts the recorder and the countdown, sliding up marks
 * the recording as cancelled, and release stops it and flags presses that were too short. When the
 * recorder hands back a file, the file is sent only if neither flag is set. The observed text then
 * finishes the activity with RESULT_OK. haveRecordAudio records microphone permission, and touches
 * are ignored while it is false.
 */
package net.quamebex.glznqzd.activity.speech

import android.content.Intent
import android.text.TextUtils
import android.view.MotionEvent
import android.view.View
import androidx.lifecycle.Observer
import java.io.File
import net.melvono.base.activity.BaseActivity
import net.melvono.base.utils.DialogUtils
import net.melvono.base.utils.FileUtils
import net.melvono.base.utils.PermissionUtils
import net.melvono.base.utils.ToastUtils
import net.quamebex.glznqzd.databinding.ActivitySoundToStringBinding
import net.quamebex.glznqzd.mythread.TimerThread
import net.quamebex.glznqzd.utils.audio.AudioFileUtils
import net.quamebex.glznqzd.utils.audio.AudioRecorder
import net.quamebex.glznqzd.utils.audio.AudioStatus
import net.quamebex.glznqzd.utils.audio.IAudioCallback
import pub.devrel.easypermissions.EasyPermissions

class SoundToStringActivity : BaseActivity<ActivitySoundToStringBinding, SoundToStringViewModel>() {
    /**
     * Obtained from AudioRecorder.getInstance() in initAudioRecorder and released in onDestroy.
     */
    private var audioRecorder: AudioRecorder? = null
    /**
     * Created in initView; its countdown is reset and the thread started on each press.
     */
    private lateinit var timerThread: TimerThread
    /**
     * Gates the touch listener; set to true once the permission is held or granted.
     */
    private var haveRecordAudio = false

    private var pressedY = 0f
    /**
     * Cleared on each ACTION_DOWN and recomputed on each ACTION_MOVE; while true, the recorded
     * file is not sent and a result is not returned.
     */
    var isTalkCancel = false
    /**
     * Updated only on an ACTION_UP that was not cancelled, so a cancelled press keeps the previous
     * value.
     */
    private var talkIsSort = false

    /**
     * Passed to createDefaultAudio for every recording, so each press reuses the same name.
     */
    val audioFileName = "question1"
    /**
     * Countdown start given to TimerThread; the label shows listenerTime minus the remaining time.
     */
    private val listenerTime = 20

    private fun destoryAudioRecorder() {
        if (audioRecorder != null) {
            audioRecorder!!.release()
        }
    }

    private fun initAudioRecorder() {
        audioRecorder = AudioRecorder.getInstance()
        audioRecorder?.setIAudioCallback(object : IAudioCallback {
            // Runs on the UI thread, encodes the recorded file as Base64, and sends it only if the
            // press was neither too short nor cancelled.
            override fun showPlay(filePath: String) {
                runOnUiThread {
                    val base = FileUtils.fileToBase64(File(filePath))
                    if (!talkIsSort && !isTalkCancel) {
                        viewModel.getSoundString(base)
                    }
                }
            }

            // A stop reported by the recorder also hides the recording layout.
            override fun stop() {
                stopSoundLay()
            }
        })
    }

    override fun initData() {
        initPermissions()
        initAudioRecorder()
        initDataListener()
    }

    private fun initDataListener() {
        // A result that arrives after a cancel or a too-short press only resets the prompt text
        // instead of returning.
        viewModel.sounToString.observe(this, Observer {
            if (!isTalkCancel && !talkIsSort) {
                val intent = Intent()
                intent.putExtra("stringResult", it);
                setResult(RESULT_OK, intent);
                this.finish()
            } else {
                setSoundToStringResult("")
            }
        })
    }

    private fun initPermissions() {
        val audioPerms = PermissionUtils.getAudioPerms()
        // Only the first permission from getAudioPerms is checked.
        haveRecordAudio = EasyPermissions.hasPermissions(this, audioPerms[0])
        if (!haveRecordAudio) {
            DialogUtils.confirm(this, "提示", "此功能需要麦克风权限，是否开启权限？", "确定", {
                getPermissions(audioPerms, {
                    haveRecordAudio = true
                }, {
                    haveRecordAudio = false
                    ToastUtils.showBad(this, "已拒绝开启麦克风权限")
                })
            }, "取消", {})
        }
    }

    override fun initView() {
        setSoundToStringResult("")
        initTimeThread()

        // A click while permission is missing prompts again; the touch listener handles the
        // recording itself.
        binding.flStsSound.setOnClickListener(View.OnClickListener {
            val audioPerms = PermissionUtils.getAudioPerms()
            if (!haveRecordAudio) {
                DialogUtils.confirm(this, "提示", "此功能需要麦克风权限，是否开启权限？", "确定", {
                    getPermissions(audioPerms, {
                        haveRecordAudio = true
                    }, {
                        haveRecordAudio = false
                        ToastUtils.showBad(this, "已拒绝开启麦克风权限")
                    })
                }, "取消", {})
            } else {
                haveRecordAudio = true
            }
        })
        binding.flStsSound.setOnTouchListener(object : View.OnTouchListener {
            var actionDown = false
            var downTime: Long = 0
            var needTime = 1000L
            // Always returns false so the view's own touch handling, including its click listener,
            // still runs.
            override fun onTouch(v: View?, event: MotionEvent): Boolean {
                if (!haveRecordAudio) {
                    return false
                }
                when (event.action) {
                    MotionEvent.ACTION_DOWN -> {
                        pressedY = event.y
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

                        // A press not longer than needTime counts as too short
                        if (!isTalkCancel) {
                            // Example: released after 800 ms the press is too short and a tip is
                            // shown; released after 1500 ms it is kept.
                            if (System.currentTimeMillis() - downTime <= needTime) {
                                talkIsSort = true
                                ToastUtils.showTip(this@SoundToStringActivity, "请长按语音输入")
                            } else {
                                talkIsSort = false
                            }
                        }
                    }

                    MotionEvent.ACTION_MOVE -> {
                        // Sliding up more than 200px cancels the recording
                        isTalkCancel = pressedY - event.y > 200
                    }

                    else -> {}
                }
                return false
            }
        })

        binding.ivStsBack.setOnClickListener(View.OnClickListener {
            finish()
        })
    }

    private fun setSoundToStringResult(result: String) {
        // An empty result shows the default prompt instead of blank text.
        binding.tvStsContent
            .setText(if (TextUtils.isEmpty(result)) "\"告诉我想搜什么\"" else result)
    }

    private fun initTimeThread() {
        timerThread = TimerThread()
        timerThread.setOnTimerListener { time ->
            if (audioRecorder!!.status == AudioStatus.STATUS_START && time == 0) {
                stopSound()
            }
            // Example: a remaining time of 15 shows "00:05" as the time used.
            val timeString = transfom(listenerTime - time)
            binding.tvStsTime.setText(timeString)
        }
    }

    private fun startSound() {
        val externalCacheDir = externalCacheDir
        // Recordings are written under the external cache directory.
        AudioFileUtils.initPath(externalCacheDir?.absolutePath)
        audioRecorder!!.createDefaultAudio(audioFileName)
        // A failed start hides the recording layout and tells the user.
        try {
            audioRecorder!!.startRecord()
        } catch (e: Exception) {
            stopSoundLay()
            ToastUtils.showBad(this, "录音启动失败")
        }
    }

    private fun startSoundLay() {
        timerThread.setCountdown(listenerTime)
        timerThread.start()

        binding.tvStsTime.setVisibility(View.VISIBLE)
        binding.llSoundTip.setVisibility(View.VISIBLE)
        binding.llSoundTip2.setVisibility(View.GONE)
    }

    private fun stopSound() {
        // Stop errors are ignored so that the layout and flag updates after this call still run.
        try {
            audioRecorder?.stopRecord()
        } catch (e: Exception) {
        }
    }

    private fun stopSoundLay() {
        binding.tvStsTime.setText("")

        binding.tvStsTime.setVisibility(View.GONE)
        binding.llSoundTip.setVisibility(View.GONE)
        binding.llSoundTip2.setVisibility(View.VISIBLE)
    }

    // Formats a number of seconds as mm:ss
    fun transfom(time: Int): String {
        var minute = (time % 3600) / 60
        var second = time % 60
        val minuteStr = if (minute < 10) "0" + minute
        else minute.toString()
        val secondStr = if (second < 10) "0" + second
        else second.toString()
        return "$minuteStr:$secondStr"
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops the countdown thread, then releases the recorder.
        timerThread.interrupt()

        destoryAudioRecorder()
    }
}
