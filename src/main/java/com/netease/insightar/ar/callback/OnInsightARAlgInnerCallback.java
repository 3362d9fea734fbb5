package com.netease.insightar.ar.callback;

import com.netease.insightar.ar.InsightARAnchorData;
import com.netease.insightar.ar.InsightARResult;
import com.netease.insightar.ar.LocalizationRequest;

/**
 * ar算法回调函数
 */
public interface OnInsightARAlgInnerCallback {
    /**
     * Ar出错的时候回调，这里进行分发回调
     *
     * @param errorCode ar的错误类型
     * @param errorMsg  表述错误的字符串
     */
    void onARError(int errorCode, String errorMsg);

    /**
     * 算法寻找到对应的图的时候
     *
     * @param key 识别到的图片的key值
     * @param type 识别类型
     * @param status 识别状态
     */
    void onARRecognized(String key, int type, boolean status);

    /**
     * 通知控制器进行后台定位,在收到ar引擎请求定位的时候
     *
     * @param requestInfo 请求的信息
     */
    void onRequestLocation(LocalizationRequest requestInfo);


    /**
     * 智慧导航的回调
     *
     * @param type 回调数据类型
     * @param json 回调数据
     */
    void onNavigationInfoCallback(int type, String json);


    /**
     * 在对应的点被识别之后，更新当前的位置
     *
     * @param result 更新算法识别信息的result
     *
     */
    void onAnchorUpdated(InsightARAnchorData result);

    /**
     * 在追踪到新的AnchorData的时候进行回调
     *
     * @param result 新增加的Anchor
     */
    void onAnchorAdded(InsightARAnchorData result);

    /**
     *在Anchor被删除的时候进行
     * @param result 被删除的Anchor信息
     */
    void onAnchorRemoved(InsightARAnchorData result);


    /**
     * 在报告追踪结果数据的时候
     *
     * @param data 追踪结果数据
     */
    void onTracking(InsightARResult data);

    /**
     * 请求地图的切片数据请求
     *
     * @param mapId 地图需要用到的环境id
     */
    void onRequestReliefMap(String mapId);


    /**
     * 算法请求返回实时高精度数据的时候
     *
     * @param data 实时高精度数据字符串
     */
    void onRealTimeLocationCallback(String data);
}
