/*
 * Keeps one shared instance that turns the device's reported orientation angle into a coarse
 * rotation value of 0, 90, 180 or 270, read through getRotationFlag. initOrientationEventListener
 * must run first with a Context; until then enableListener and disableListener do nothing and the
 * value stays 0. Only an enabled listener updates the value.
 */
package com.talvaro.oasisunityplugin.utils;

import android.content.Context;
import android.view.OrientationEventListener;

public class OrientationUtil {
    // 方向监听
    private OrientationEventListener mOrientationEventListener;

    /**
     * Last bucketed rotation; 0 until the first event changes it.
     */
    private int rotationFlag = 0;

    private static final String TAG = "OrientationUtil";

    private static OrientationUtil sInstance;

    private OrientationUtil() {
    }

    /**
     * Creates the instance on the first call and returns the same one afterwards.
     */
    public static OrientationUtil getInstance() {
        if (sInstance == null) {
            sInstance = new OrientationUtil();
        }
        return sInstance;
    }

    /**
     * 关闭方向监听
     */
    public void disableListener() {
        if (mOrientationEventListener != null) {
            mOrientationEventListener.disable();
        }
    }


    /**
     * 开启方向监听
     */
    public void enableListener() {
        if (mOrientationEventListener != null) {
            mOrientationEventListener.enable();
        }
    }

    public int getRotationFlag() {
        return rotationFlag;
    }


    /**
     * Each call builds a new listener and replaces the stored one; it is not enabled here.
     */
    public void initOrientationEventListener(Context context) {
        mOrientationEventListener = new OrientationEventListener(context) {
            @Override
            public void onOrientationChanged(int orientation) {
                // The checks run in order, so later ranges only see angles earlier tests rejected:
                // 0–57 or 306–359 gives 0, 237–305 gives 90, 58–124 gives 270, 125–236 gives 180;
                // for example 200 passes the first three tests and lands on 180, while a negative
                // unknown-orientation angle matches none.
                if ((orientation >= 0 && orientation <= 57) || (orientation >= 306)) {
                    //竖屏正拿
                    if (rotationFlag == 0) {
                        // Already in this bucket, so the value is left as it is.
                        return;
                    }
                    rotationFlag = 0;
                } else if ((orientation >= 237)) {
                    //横屏正拿
                    if (rotationFlag == 90) {
                        return;
                    }
                    rotationFlag = 90;
                } else if ((orientation >= 58 && orientation <= 124)) {
                    //横屏反向拿
                    if (rotationFlag == 270) {
                        return;
                    }
                    rotationFlag = 270;
                } else if ((orientation >= 125)) {
                    //竖屏反向拿
                    if (rotationFlag == 180) {
                        return;
                    }
                    rotationFlag = 180;
                } else {
                    //其他角度时什么都不需要做
                    return;
                }
            }

        };

    }


}
