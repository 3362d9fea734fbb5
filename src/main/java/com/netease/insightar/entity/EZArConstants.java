/*
 * Shared integer and string constants: two state flags, string keys, and two sets of small integer
 * codes for scene types and share types. Every value is a compile-time constant that callers
 * inline, so changing a value means recompiling the code that uses it.
 */
package com.netease.insightar.entity;

/**
 *
 * 描述：用于保存部分常量，如行为key等
 *
 */
public class EZArConstants {
    /**
     * Each flag has its own bit, so the two can be combined with OR and tested with AND.
     */
    public static final int STATE_SO_DEBUG = 0b0010;
    public static final int STATE_SO_RELEASE = 0b0001;
    public static final String INSIGHT_APP_PACKAGE_NAME = "com.netease.ar.dongjian";
    public static final String AR_RESOURCE_CONFIG_ASSETS = "assets";
    public static final String KEY_LOCAL_PATH = "key_local_path";
    public static final String KEY_IS_ONLINE_RESOURCE = "key_is_online_resource";
    public static final String KEY_EVENT_ID = "key_event_id";
    public static final String KEY_DOWNLOAD_EVENT_ON_ALL = "key_download_event_on_all";
    public static final int SCENE_TYPE_UNSUPPORT=-1;
    public static final int SCENE_TYPE_UNCHANGE = 0;
    public static final int SCENE_TYPE_OVERLAY = 1;
    public static final int SCENE_TYPE_SWAP = 2;
    public static final int SHARE_TYPE_RAW=0;
    public static final int SHARE_TYPE_WITH_FRAME = 1;
    public static final int SHARE_TYPE_SPLICE=2;
    public static final int SHARE_TYPE_EMBEDDED=3;


}
