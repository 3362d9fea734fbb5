package net.quamebex.glznqzd.manager

import android.os.Handler
import android.os.Looper

import java.io.File

import net.melvono.base.utils.FileUtils
import net.melvono.base.utils.JsonUtils
import net.quamebex.glznqzd.app.MyApp
import net.quamebex.glznqzd.bean.BaseBean
import net.quamebex.glznqzd.myinterface.CallBackObject
import net.quamebex.glznqzd.okhttp.OkHttp
import net.quamebex.glznqzd.utils.audio.AudioFileUtils
import net.quamebex.glznqzd.utils.audio.AudioRecorder
import net.quamebex.glznqzd.utils.audio.AudioStatus
import net.quamebex.glznqzd.utils.audio.IAudioCallback

/**
 * Singleton held by the nested Builder object, so the instance and its recorder are created on
 * first access to instance.
 */
class AudioRecorderManager private constructor() {
    private var listener: CallBackObject<String>?=null


    private var audioRecorder: AudioRecorder? = null
    /**
     * Every recording is started under this same name.
     */
    val audioFileName = "question1"

    private fun initAudioRecorder() {
        audioRecorder = AudioRecorder.getInstance()
        audioRecorder?.let {
            it.setIAudioCallback(object : IAudioCallback {
                override fun stop() {
                }

                // Fires with the finished recording; the file is sent for recognition only if a
                // listener is set by then.
                override fun showPlay(filePath: String) {
                    val base64 = FileUtils.fileToBase64(File(filePath))
                    listener?.let {
                        getSoundString(base64){ string ->
                            it.callData(string)
                        }
                    }
                }
            })
        }
    }

    fun destoryAudioRecorder() {
        audioRecorder?.release()
    }

    /**
     * The callback gets the data when the response code is "0". On failure or any other code it
     * is called with an empty string.
     */
    fun getSoundString(
        base64: String, callBackString: CallBackObject<String>
    ) {
        val map = HashMap<String,Any>()
        map.put("gl_url","https://ysgl.gl.gov.cn/new-ms-api/audio/interact/iat")
        // Sent with the audio so the recognition service knows its format.
        map.put("format","audio/L16;rate=16000")
        map.put("encoding","raw")
        map.put("audio",base64)
        OkHttp().postJson(
            null,
            map,
            object: OkHttp.OnPostListener {
                override fun onSuccess(result: String) {
                    val baseBean = JsonUtils.toObject(result, BaseBean::class.java)
                    if (baseBean.code == "0") {
                        callBackString.callData(baseBean.data)
                    } else {
                        callBackString.callData("")
                    }
                }

                override fun onFailure(result: String) {
                    callBackString.callData("")
                }
            })
    }


    fun setListener(listener:CallBackObject<String>) {

        this.listener = listener
    }


    private object Builder {
        val holder = AudioRecorderManager()
    }

    fun startRecordAudio() {
        // Must come before startRecord; exceptions from starting are caught, and the stop that
        // follows a failed start reports an empty result.
        audioRecorder!!.createDefaultAudio(audioFileName)
        try {
            audioRecorder!!.startRecord()
        } catch (_:Exception){

        }
    }
    fun startSound(){
        // The external cache dir can be null when external storage is unavailable.
        AudioFileUtils.initPath(MyApp.getContext().externalCacheDir?.absolutePath)
        // The speech screens put their own callback on the shared recorder: take it back.
        initAudioRecorder()
        startRecordAudio()
    }

    fun stopRecordAudio() {
        // A start that failed left no recording: the listener, which the caller may set right
        // after stopping, gets an empty result instead.
        if (audioRecorder?.status == AudioStatus.STATUS_READY) {
            Handler(Looper.getMainLooper()).post { listener?.callData("") }
            return
        }
        try {
            audioRecorder?.stopRecord()
        } catch (_:Exception){

        }
    }

    fun stopSound(){
        stopRecordAudio()
    }

    init {
        initAudioRecorder()
    }

    companion object {
        val instance: AudioRecorderManager
            get() = Builder.holder
    }
}
