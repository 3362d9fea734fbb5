package com.talvaro;

/**
 * Plain int state codes 0 to 4; the comments give each meaning.
 */
public interface StateCodes {
    int STATE_0 = 0;// 0-请求中
    int STATE_1 = 1;// 1-未定位,请查看指南 （蓝牙未检测到）
    int STATE_2 = 2;// 2-网络异常
    int STATE_3 = 3;// 3-当前无场景可扫描，请移动镜头（LocationMap网络以及数据异常）
    int STATE_4 = 4;// 4-扫描识别中，双剪头逻辑

}
