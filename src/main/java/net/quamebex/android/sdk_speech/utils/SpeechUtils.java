/*
 * Initializes the speech SDK once for the given context, passing the application id as an "appid="
 * parameter string.
 */
package net.quamebex.android.sdk_speech.utils;

import android.content.Context;

import com.iflytek.cloud.SpeechUtility;

/**
 * 功能：讯飞语音工具类
 */
public class SpeechUtils {

    public static void createUtility(Context context) {
        SpeechUtility.createUtility(context, "appid=" + "YOUR_APP_ID");
    }

}
