package net.quamebex.glznqzd.myinterface;

import net.quamebex.glznqzd.bean.sound.AudioInfo;

/**
 * 音频列表点击事件
 */
public interface OnAudioSelectListener {

    /**
     * 点击条目
     *
     * @param audio    点击的条目
     * @param position 对应的位标
     */
    public void choose(AudioInfo audio, int position);

}
