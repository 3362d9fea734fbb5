/*
 * Integer message codes: one callback code for scripts and function codes that the inline comments
 * name, such as closing or reloading AR, screenshots and map switching; isInnerType picks out a
 * subset of them.
 */
package com.netease.insightar.ar;

public class InsightARMessage {
    public static final int CALLBACK_SCRIPT = 500;          // 脚本回调

    public static final int FUNC_EXCUTE_SCRIPTS = 100;      // 执行脚本
    public static final int FUNC_CLOSE_AR = 101;            // 关闭 AR
    public static final int FUNC_RELOAD_AR = 102;           // 重载 AR
    public static final int FUNC_OPEN_URL = 108;            // 打开Url
    public static final int FUNC_SCREENSHOT = 110;          // 截屏
    public static final int FUNC_SHARE = 111;               // 分享
    public static final int FUNC_DATA_TRACKER = 115;        // 打点
    public static final int FUNC_NETWORK_API = 116;         // 网络API
    public static final int FUNC_POI_SWITCH = 10008;        // 地图切换
    public static final int FUNC_UNLOAD_SCENE = 10009;      // 卸载场景
    public static final int FUNC_SET_MAP_VISIBILITY = 10011;      // 地图能见度
    public static final int FUNC_SHOW_RECORD_ENTRY = 10020;

    public static final int FUNC_SHOW_TOAST = 10005;
    public static final int FUNC_SHOW_DIALOG = 10006;
    public static final int FUNC_SHOW_VIBRATE = 10007;

    private int version;
    private int type;   // 消息类型

    /**
     * True only for the three codes 10005 to 10007 (toast, dialog, vibrate); for example 10006
     * gives true while 10008, the map switch code, gives false.
     */
    public static boolean isInnerType(int type) {
        if (type == FUNC_SHOW_DIALOG || type == FUNC_SHOW_TOAST || type == FUNC_SHOW_VIBRATE) {
            return true;
        }
        return false;
    }
}
