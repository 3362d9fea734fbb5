// compiled against android-all, whose findViewById is @Nullable; the SDK stubs this was written for leave it unannotated
@file:Suppress("UNSAFE_CALL")

package net.quamebex.android.activity.monitor

import android.content.pm.ActivityInfo
import android.graphics.SurfaceTexture
import android.media.AudioManager
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.TextureView
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout

import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.StringUtils
import com.blankj.utilcode.util.ToastUtils
import com.blankj.utilcode.util.VolumeUtils
import com.hikvision.hatomplayer.DefaultHatomPlayer
import com.hikvision.hatomplayer.HatomPlayer
import com.hikvision.hatomplayer.PlayCallback
import com.hikvision.hatomplayer.PlayConfig
import com.hjq.permissions.OnPermissionCallback
import com.hjq.permissions.Permission
import com.hjq.permissions.XXPermissions
import com.lxj.xpopup.XPopup

import net.quamebex.android.base.BaseActivity
import net.quamebex.androidglzn.R
import net.mutil.util.AnimationUtil
import net.mutil.util.DensityUtils

/**
 * 文件名：HkPreviewActivity
 * 描    述：海康监控-预览
 */
class HkPreviewActivity : BaseActivity(), PlayCallback.PlayStatusCallback, PlayCallback.VoiceTalkCallback {

    /**
     * Toggled only by zoomIn; back() checks it so that a back press leaves full screen first and
     * finishes the activity only from portrait.
     */
    private var isFull = false //是否全屏
    /**
     * Flipped on every play() call; true means the last request was a pause, false means a resume
     * (or nothing yet).
     */
    private var isStop = false //是否暂停
    /**
     * Set once in onCreate from whether a non-empty voiceTalkUrl extra was passed; it gates the
     * intercom panel, the voice data source, the saved volume and its restore.
     */
    private var isVoiceTalk = false //是否开启对讲
    /**
     * Set true in the permission callback before the talk thread starts, and cleared by
     * stopVoiceTalk and by any non-SUCCESS status; setCallback shows the talking UI only while
     * both this and isVoiceTalk are true.
     */
    private var isVoiceTalking = false //是否已开启对讲
    private var voiceTalkUrl: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_hk_preview)
        // A missing extra becomes an empty string, so StringUtils.isEmpty turns intercom off
        // instead of failing on null.
        voiceTalkUrl = intent.getStringExtra("voiceTalkUrl") ?: ""
        isVoiceTalk = !StringUtils.isEmpty(voiceTalkUrl)

        // initView prepares audio and buttons; init then creates the player and waits for the
        // surface, which is what eventually starts playback.
        initView()
        init()
    }

    /**
     * Used only to switch speakerphone and audio mode; it is nullable, so every use goes through a
     * safe call.
     */
    private var audioManager: AudioManager? = null
    /**
     * Music-stream volume captured before any talk session; setCallback raises the stream to its
     * maximum while talking and stopVoiceTalk writes this value back.
     */
    private var currentVolume = 0

    fun initView() {
        audioManager = this
            .getSystemService(AUDIO_SERVICE) as AudioManager
        if (isVoiceTalk) {
            // Captured only when intercom is enabled, which is why stopVoiceTalk restores it under
            // the same condition.
            currentVolume =
                VolumeUtils.getVolume(AudioManager.STREAM_MUSIC)
            findViewById<LinearLayout>(R.id.layoutVoiceTalk).visibility = View.VISIBLE
        }

        // Both intercom buttons refuse to act while the progress bar is visible; only a SUCCESS
        // status in setCallback hides it, so talk cannot start or stop before the stream has
        // played.
        findViewById<Button>(R.id.btnStartVoiceTalk).setOnClickListener {
            if (findViewById<ProgressBar>(R.id.liveProgressBar).visibility == View.VISIBLE) {
                ToastUtils.showShort("视频正在加载，请稍后尝试")
                return@setOnClickListener
            }
            startVoiceTalk()
        }
        findViewById<Button>(R.id.btnEndVoiceTalk).setOnClickListener {
            if (findViewById<ProgressBar>(R.id.liveProgressBar).visibility == View.VISIBLE) {
                ToastUtils.showShort("视频正在加载，请稍后尝试")
                return@setOnClickListener
            }
            stopVoiceTalk()
        }
    }

    /**
     * Assigned in init() during onCreate; stopPlay, the voice methods and onDestroy all rely on
     * that having run.
     */
    private lateinit var hatomPlayer: HatomPlayer
    fun init() {
        hatomPlayer = DefaultHatomPlayer()
        findViewById<TextureView>(R.id.surfaceView)
            .surfaceTextureListener = object : TextureView.SurfaceTextureListener {//回调接口
            override fun onSurfaceTextureAvailable(surface: SurfaceTexture, width: Int, height: Int) {
                // Playback starts 500 ms after the surface exists, posted on the main looper; the
                // guard skips it if the activity began finishing or was destroyed in the meantime.
                Handler(Looper.getMainLooper()).postDelayed({ if (!isFinishing && !isDestroyed) startPlay() }, 500)
            }

            override fun onSurfaceTextureSizeChanged(surface: SurfaceTexture, width: Int, height: Int) {
            }

            // Returning false tells TextureView not to release the SurfaceTexture itself.
            override fun onSurfaceTextureDestroyed(surface: SurfaceTexture): Boolean {
                return false
            }

            override fun onSurfaceTextureUpdated(surface: SurfaceTexture) {
            }

        }
    }

    //开始播放
    fun startPlay() {
        // The texture is read from the view at call time; it exists because startPlay runs only
        // after onSurfaceTextureAvailable.
        hatomPlayer.setSurfaceTexture(findViewById<TextureView>(R.id.surfaceView).surfaceTexture)
        val playConfig = PlayConfig()
        playConfig.secretKey = null//密钥
        playConfig.privateData = true
        playConfig.hardDecode = true //是否硬解码
        playConfig.waterConfig = null // 水印
        hatomPlayer.setPlayConfig(playConfig)
        // Registered before start() so the outcome of starting arrives in onPlayerStatus and then
        // setCallback.
        hatomPlayer.setPlayStatusCallback(this)//播放器状态监听
        val url = intent.getStringExtra("url")
        // With no url nothing plays, the progress bar stays visible and the intercom buttons keep
        // showing the loading toast.
        if (url != null) {
            hatomPlayer.setDataSource(
                url,//播放地址
                null
            )
            hatomPlayer.start()//开始播放

            //对讲回调
            if (isVoiceTalk) {
                // Only the voice callback and source are prepared here; talk itself starts when
                // the user presses the start button.
                hatomPlayer.setVoiceStatusCallback(this)
                hatomPlayer.setVoiceDataSource(voiceTalkUrl, null)
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Runs even if no talk was active, so volume is restored and the speaker switched off
        // before the player is stopped.
        stopVoiceTalk()
        stopPlay()
    }

    private fun stopPlay() {
        hatomPlayer.stop()
    }

    //开启对讲
    private fun startVoiceTalk() {
        XXPermissions.with(ActivityUtils.getTopActivity())
            .permission(Permission.RECORD_AUDIO)
            .request(object : OnPermissionCallback {
                override fun onGranted(permissions: MutableList<String>, allGranted: Boolean) {
                    if (!allGranted) {
                        ToastUtils.showShort("麦克风权限未授权，请到设置中心开启麦克风权限")
                        return
                    }
                    // Prevents a second start while talk is active; the flag is set here, before
                    // the worker thread starts.
                    if (isVoiceTalking) return
                    // Set before the thread starts, so a second grant arriving while a start is
                    // under way returns early.
                    isVoiceTalking = true
                    // The blocking talk start runs on a worker thread; its result comes back
                    // through onTalkStatus.
                    Thread {
                        hatomPlayer.startVoiceTalk()
                    }.start()
                }

                override fun onDenied(permissions: MutableList<String>, doNotAskAgain: Boolean) {
                    // A permanent denial offers a confirm dialog that opens the permission
                    // settings; an ordinary denial only shows a toast.
                    if (doNotAskAgain) {
                        XPopup.Builder(ActivityUtils.getTopActivity())
                            .asConfirm("温馨提示", "麦克风权限未授权，是否到设置中心开启麦克风权限?") {
                                XXPermissions.startPermissionActivity(
                                    ActivityUtils.getTopActivity(),
                                    permissions
                                )
                            }.show()
                    } else {
                        ToastUtils.showShort("麦克风权限未授权，请到设置中心开启麦克风权限")
                    }
                }
            })
    }

    //停止对讲
    private fun stopVoiceTalk() {
        // Cleared first, so a SUCCESS status that arrives afterwards hides the progress bar but no
        // longer switches to the talking UI.
        isVoiceTalking = false
        findViewById<Button>(R.id.btnStartVoiceTalk).isEnabled = true //按钮激活
        findViewById<Button>(R.id.btnStartVoiceTalk).text = "开启对讲"
        findViewById<Button>(R.id.btnEndVoiceTalk).visibility = View.GONE
        // 只有开启对讲时才保存过原音量
        if (isVoiceTalk) {
            // Flag 0 sets the volume without any extra behaviour such as showing the system volume
            // UI.
            VolumeUtils.setVolume(
                AudioManager.STREAM_MUSIC,
                currentVolume,
                0
            )
        }
        this.audioManager?.isSpeakerphoneOn = false //关闭扬声器
        // The talk stop call runs on a worker thread, like the start call, to keep it off the UI
        // thread.
        Thread {
            hatomPlayer.stopVoiceTalk()
        }.start()
    }

    /**
     * Talk and player statuses share one handler; the error text and error code are not used.
     */
    override fun onTalkStatus(status: PlayCallback.Status, error: String?) {
        setCallback(status)
    }

    override fun onPlayerStatus(status: PlayCallback.Status, errorCode: String) {
        setCallback(status)
    }

    /**
     * Callbacks can arrive off the UI thread, so view changes go through runOnUiThread. Example:
     * the stream opens, SUCCESS hides the spinner and shows the bottom bar; a later talk SUCCESS
     * also maxes the volume and turns on the speaker. Any other status ends talk and stops the
     * player.
     */
    fun setCallback(status: PlayCallback.Status) {
        when (status) {
            PlayCallback.Status.SUCCESS -> {
                runOnUiThread {
                    findViewById<RelativeLayout>(R.id.rlBottom).visibility = View.VISIBLE
                    findViewById<ProgressBar>(R.id.liveProgressBar).visibility = View.GONE
                    if (isVoiceTalk && isVoiceTalking) {
                        VolumeUtils.setVolume(
                            AudioManager.STREAM_MUSIC,
                            VolumeUtils.getMaxVolume(AudioManager.STREAM_MUSIC),
                            0
                        )
                        // Mode 0 is AudioManager.MODE_NORMAL, set before the speaker is turned on
                        // for talk output.
                        this.audioManager?.mode = 0
                        this.audioManager?.isSpeakerphoneOn = true //开启扬声器
                        findViewById<Button>(R.id.btnStartVoiceTalk).text = "对讲中..."
                        findViewById<Button>(R.id.btnStartVoiceTalk).isEnabled = false //按钮不激活
                        findViewById<Button>(R.id.btnEndVoiceTalk).visibility = View.VISIBLE
                    }
                }
            }
            else -> {
                // Cleared at once on the calling thread, before the posted UI block runs
                // stopVoiceTalk.
                isVoiceTalking = false
                runOnUiThread {
                    stopVoiceTalk()
                    stopPlay()
                }
            }
        }
    }

    //全屏切换
    fun zoomIn(v: View?) {
        // The cast requires the surface container's parent to be a LinearLayout, or it throws.
        val layoutParams = findViewById<RelativeLayout>(R.id.rlSurfaceViewLayout)
            .layoutParams as LinearLayout.LayoutParams
        if (!isFull) {
            isFull = true

            findViewById<RelativeLayout>(R.id.rlTop).visibility = View.GONE

            findViewById<ImageView>(R.id.ivZoom).setImageResource(R.drawable.icon_zoom_in)
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE // 设置屏幕为横屏
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
        } else {
            isFull = false
            findViewById<RelativeLayout>(R.id.rlTop).visibility = View.VISIBLE
            findViewById<ImageView>(R.id.ivZoom).setImageResource(R.drawable.icon_zoom_out)
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT // 设置屏幕为竖屏
            // Portrait restores a fixed height of 300 dp converted to pixels, while landscape
            // fills the parent.
            layoutParams.height = DensityUtils.dip2px(instance, 300f)
        }
    }

    //返回
    fun back() {
        if (isFull) {
            // In full screen, back returns to portrait rather than closing the activity.
            zoomIn(findViewById(R.id.ivZoom))
        } else {
            finish()
        }
    }

    override fun onBackPressed() {
        back()
    }

    /**
     * Overrides the base activity's hook: it animates the tapped view, then behaves like a back
     * press.
     */
    override fun fh(v: View?) {
        AnimationUtil.aniZoomIn(v)
        back()
    }

    //暂停/继续播放
    fun play(v: View) {
        // Each tap toggles the state; pause and resume run on worker threads, while the icon
        // changes at once on the UI thread.
        isStop = !isStop
        if (isStop) {
            findViewById<ImageView>(R.id.ivPlay).setImageResource(R.drawable.icon_play)
            Thread {
                hatomPlayer.pause()
            }.start()
        } else {
            findViewById<ImageView>(R.id.ivPlay).setImageResource(R.drawable.icon_stop)
            Thread {
                hatomPlayer.resume()
            }.start()
        }
    }
}
