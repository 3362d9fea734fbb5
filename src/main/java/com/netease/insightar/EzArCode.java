package com.netease.insightar;

/**
 * Result codes: 0 means success and every error is negative, grouped by hundreds: -100s network,
 * -200s download, -300 unzip, -400 location.
 */
public class EzArCode {
    /**
     * int 成功
     */
    public static final int OK = 0;
    /**
     * int 网络错误，常量
     */
    public static final int NETWORK_ERROR = -100;
    /**
     * int 因为无法连接网络导致的错误，常量
     */
    public static final int NO_NETWORK_ERROR = -101;
    /**
     * int 数据下载错误，常量
     */
    public static final int DOWNLOAD_ERROR = -200;
    /**
     * int 数据库下载错误，常量
     */
    public static final int DOWNLOAD_ERROR_MODEL_DB = -201;
    /**
     * int 模型文件不存在，常量
     */
    public static final int DOWNLOAD_ERROR_MODEL_NO_LOCAL = -202;
    /**
     * int 该标识（或logo）没有模型资源，，常量
     */
    public static final int DOWNLOAD_ERROR_MODEL_NO_URL = -203;
    /**
     * int 该标识（或logo）没有对应场景工程，常量
     */
    public static final int DOWNLOAD_ERROR_SCENE_NO_TYPE = -204;
    /**
     * int 该标识（或logo）没有对应场景界面，常量
     */
    public static final int DOWNLOAD_ERROR_CLOUD_NO_URL = -205;
    /**
     * int 无基础工程数据
     */
    public static final int DOWNLOAD_ERROR_SCENE_NO_COMMON_ALG = -206;
    /**
     * int 数据解压错误，常量
     */
    public static final int UNZIP_ERROR = -300;
    /**
     * int 定位错误，常量
     */
    public static final int LBS_ERROR = -400;
}
