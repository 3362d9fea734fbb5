package com.netease.insightar.ar.callback;

/**
 * 和渲染引擎的基本的交互接口回调
 *
 */
public interface OnInsightArRenderBaseInnerCallback {
    /**
     * 发送socket的数据,统一发送给渲染控制器
     *
     * @param sock  目标socket
     * @param data  通过socket发送的数据
     * @param index 数据长度
     */
    void sendSocketMessage(long sock, byte[] data, long index);

    /**
     * 接收到socket的数据的时候进行的回调
     *
     * @param sock
     * @param len
     */
    void receiveSocketData(long sock, long len);

    /**
     * 请求创建对应的socket
     *
     * @param url
     * @param port
     * @param socketRecv
     * @return
     */
    long createSocket(String url, int port, long socketRecv);

    /**
     * 停止当前的链接
     *
     * @param sock
     */
    void disconnectSocket(long sock);

    /**
     * 取消下载接口
     *
     * @param requestId
     */
    void cancelDownload(String requestId);

    /**
     * path 指的是文件的本地路径
     *
     * @param path
     * @param data
     * @param width
     * @param height
     */
    void processSaveImage(String path, byte[] data, int width, int height, int isARData);

    // 切换摄像机
    void processSwitchCamera();


    /**
     * hitTestX
     * hitTestY 屏幕中心
     *
     * @param hitTestX
     * @param hitTestY
     * @param factorX
     * @param factorY
     * @return
     */
    float[] iarGetLastHitTest(float hitTestX, float hitTestY, float factorX, float factorY);

    /**
     * hit test 可不做实现
     * 点击事件
     *
     * @param subType 1表示点击, 5表示实时追踪
     * @param instanceId
     * @param value
     * @param instanceProperty
     */
    void on3DEventMessage(int subType, int instanceId, int value, String instanceProperty);

    /**
     * 渲染引擎的出错回调
     *
     * @param errorCode
     * @param errorMsg
     */
    void onRenderException(int errorCode, String errorMsg);



    /**
     * 渲染引擎发起了链接请求的时候
     *
     * @param eventId    消息id
     * @param socketUrl  需要链接的地址
     * @param socketPort 需要链接的端口
     * @param socketUuid 链接的标识id
     * @param userData   额外的业务数据
     * @param timout     超时时间
     */
    void sharedArThirdApiRequest(String eventId, String socketUrl, String socketPort, String socketUuid, String userData, long timout);

    /**
     * 检查当前网络是否可用
     */
    int checkNetworkAvailable();

    /**
     * 查询poi数据
     */
    String queryPoiData();

    /**
     * 获取算法的key
     *
     * @return 返回算法的key
     */

    String getAppKey();


    /**
     * 查询ar产品在本地的状态
     *
     * @param url
     * @param version
     * @return
     */
    int queryArProductLocalState(String url, String version);
}
