/*
 * Operations that UnityBridgeImpl forwards to its Context whenever that Context implements this
 * interface, for example exit, exitNavigation, recordStop, setMapUiVisibility and takeMedia.
 */
package com.talvaro.oasisunityplugin.api.impl;

public interface IUnity {

    /**
     * 录屏
     */
    public void recordStop();


    /**
     * 退出unity
     */
    public void exit();


    /**
     * 退出导航 终止 portal
     */
    void exitNavigation();

    /**
     * 录音
     */
    void startAudioRecord();

    void stopAudioRecord();

    /**
     * 拍照截屏
     */
    void takeMedia(String filePath,boolean isCropForRatio);
    /**
     * 过越时的地图显示
     */
    public void setMapUiVisibility(int isUiShow);

    /**
     * 设置语音识别的的accessKeyID和accessKeySecret
     */
    void setAudioRecognitionKey(String accessKeyID, String accessKeySecret);


}
