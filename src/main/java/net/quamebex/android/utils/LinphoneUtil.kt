/*
 * Stores a video number and starts a video service for it, ignoring empty numbers.
 * ServiceWaitThread, when run, posts a call to startVideoService with the stored number, then
 * clears mThread.
 */
package net.quamebex.android.utils

import android.content.Context
import android.os.Handler
import net.mutil.util.StringUtil

class LinphoneUtil(private val instance: Context) {

    private var videoNumber: String? = null

    private val linphoneDomain = "203.0.113.67"

    private var mThread: ServiceWaitThread? = null

    /**
     * Handler() binds to the looper of the thread that builds this object, so posted runnables run
     * on that thread.
     */
    private var mHandler: Handler? = Handler()

    fun startVideoService(video: String) {
        if (!StringUtil.isEmpty(video)) {
            videoNumber = video
            doStartService()
        }
    }

    inner class ServiceWaitThread internal constructor() : Thread() {
        override fun run() {
            if (mHandler != null) {
                mHandler!!.post(
                    Runnable {
                        //启动服务
                        startVideoService(videoNumber!!)
                    }
                )
            }
            mThread = null
        }
    }

    fun callVideoPhone(vedioNo: String, vedioName: String) {
    }

    fun doStartService() {
    }

}
