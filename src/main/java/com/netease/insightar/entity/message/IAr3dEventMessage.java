/*
 * Declares the integer type codes that event messages carry and the two accessors each message
 * implements, so a receiver can read type() and branch on these constants; the codes are not
 * contiguous (100 to 102, 108, 110 to 114, 116, 500), so a match must use the exact values.
 */
package com.netease.insightar.entity.message;

public interface IAr3dEventMessage {

    /**
     * 执行脚本
     */
    int TYPE_EXECUTE_SCRIPTS = 100;
    /**
     * 关闭AR页面
     */
    int TYPE_CLOSE_AR = 101;
    /**
     * 重新加载AR页面
     */
    int TYPE_RELOAD_AR = 102;
    /**
     * 执行回调方法
     */
    int TYPE_CALLBACK_SCRIPT = 500;
    /**
     * 打开URL
     */
    int TYPE_OPEN_URL=108;
    /**
     * 截图
     */
    int TYPE_SCREENSHOT = 110;
    /**
     * 分享
     */
    int TYPE_SHARE = 111;
    /**
     * 录屏开始
     */
    int TYPE_SCREEN_RECORD_START = 112;
    /**
     * 录屏结束
     */
    int TYPE_SCREEN_RECORD_STOP = 113;
    /**
     * 拍照
     */
    int TYPE_TAKE_PICTURE = 114;
    /**
     * 网络相关接口
     */
    int TYPE_NETWORK_API = 116;

    /**
     * 获取消息的版本号
     */
    int version();

    /**
     * 获取消息的type
     */
    int type();
}
