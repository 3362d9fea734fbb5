package net.quamebex.glznqzd.utils.audio

/**
 * 音频回调接口
 */
interface IAudioCallback {
    /**
     * 播放
     * @param filePath 文件地址
     */
    fun showPlay(filePath: String)

    /**
     * 停止播放
     */
    fun stop()
}
