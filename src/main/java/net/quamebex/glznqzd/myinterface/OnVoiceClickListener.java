package net.quamebex.glznqzd.myinterface;

import net.quamebex.glznqzd.bean.sound.VoiceData;

//语音点击事件
public interface OnVoiceClickListener {

    /**
     * 点击更多事件
     *
     * @param mVoice 音频数据
     */
    void clickMore(VoiceData mVoice);

    /**
     * 点击条目事件
     *
     * @param mArticle 文章信息
     */
    void clickItem(VoiceData.ArticleInfo mArticle);

}
