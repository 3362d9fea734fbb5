package com.netease.insightar.ar.callback;

/**
 * 渲染引擎的unity回调接口
 */
public interface OnUnityInsightArRenderInnerCallback extends OnInsightArRenderBaseInnerCallback {
    /**
     * 更新算法追踪状态的分发到算法中
     *
     * @param trackStatus
     * @param type
     */
    void updateAlgTrackState(int trackStatus, int type);


    /**
     * 请求快速实时定位
     *
     * @param alt
     * @param lat
     * @param lon
     * @param eventId
     */
    void requestCloudLocation(double alt, String lat, String lon, String eventId);

    /**
     * ARRender请求当前的经纬度
     *
     * @param info
     */
    void setCurrentLocation(String info);

    /**
     * BAFrame点进去所接收到的的poiList的数据
     *
     * @param data
     */
    void setPoiList(String data);


    /**
     * ARRender后续请求对于当前的poi的信息
     *
     * @param eventId
     * @param data
     */
    void setPoiInfoCallback(int eventId, String data);

    /**
     * 请求开始更新数据
     *
     * @param type
     */
    void startSensorUpdate(int type);

    /**
     * 请求停止更新数据
     *
     * @param type
     */
    void stopSensorUpdate(int type);

    /**
     * 更新SensorData数据
     *
     * @param type 更新数据
     */
    void requestSensorData(int type);

    /**
     * ezarDownloadUrls是EzAr下载url组合数据, 格式请参考protobuf结构体
     * @param eventId
     * @param ezarDownloadUrls
     * @param extraData
     */
    void startRendererDownload(String eventId, String ezarDownloadUrls, String extraData);

    /**
     * 开始下载的代理方法
     *
     * @param requestId
     * @param urls
     * @param downloadPath
     */
    void startRendererRequest(String requestId, String urls, String uniqueTag, String downloadPath, String decompressPath, long size);


    /**
     * 为public-sdk生成序列帧，由ARRender发送给shared-sdk分发到对应的地方保存
     * @param path 集值序列帧具体在本地的存储的地址
     * @param isShare true表示需要额外的分享，false表示不采取分享
     */
    void takeMedia(String path, boolean isShare);

    /**
     * 准备开始生成录制（初始化）
     * @param width 视频的width信息
     * @param height 视频的heigh信息
     * @param path 视频的保存的地址
     */
    void initRecorder(int width, int height, String path);

    /**
     * 请求开始录屏
     */
    void startRecord();

    /**
     * 请求停止录屏
     */
    void stopRecord();

    /**
     * 设置unity的加载进度的时候
     * @param id
     * @param progress
     * @param status
     */
    void setUnityLoadingProgress(String id, double progress, int status);

    /**
     * 加载unity的时候的进度的条件
     * @param id
     * @param progress
     * @param status
     */
    void setUnityLoadingCompleted(String id, double progress, int status);
}
