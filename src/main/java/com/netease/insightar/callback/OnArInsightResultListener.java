package com.netease.insightar.callback;

import com.netease.insightar.entity.EzArAlgResult;
import com.netease.insightar.entity.EzArRenderResult;
import com.netease.insightar.entity.message.IAr3dEventMessage;

/**
 * 这个接口去接收最终的追踪的结果
 */
public interface OnArInsightResultListener {

    /**
     * 用于SDK通知使用方
     *
     * @param algResult 使用ar算法请求结果回调的数据
     */
    void onArEngineResult(EzArAlgResult algResult);

    /**
     * 在unity中需要渲染的时候，进行回调,渲染结果会进行一次解析
     *
     * @param rendererResult 渲染结果结论
     */
    void onArRenderResult(EzArRenderResult rendererResult);


    /**
     * 3d模型收到点击事件的时候进行相应的回调
     *
     * @param messageBody 点击事件的常见的点击事件
     */

    void on3dEventMessage(IAr3dEventMessage messageBody);
}
