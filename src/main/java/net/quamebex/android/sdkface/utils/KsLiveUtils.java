/*
 * Starts a liveness detection run and turns its result into a KsCallBack call. It builds the
 * detector's configuration map, saves the current task and starts detection; when the detector
 * finishes, the saved task is brought back to the front and the callback runs on the UI thread.
 */
package net.quamebex.android.sdkface.utils;

import android.app.Activity;

import com.megvii.meglive_sdk.listener.DetectCallback;
import com.megvii.meglive_sdk.manager.MegLivePrivateManager;

import java.util.HashMap;
import java.util.Map;

import net.quamebex.android.sdkface.myinterface.KsCallBack;

/**
 * 功能：人脸检测工具类
 */
public class KsLiveUtils {

    public static final int KS_JM = 1;
    public static final int KS_HT = 2;

    /**
     * 开始检测
     *
     * @param activity
     * @param livenessType          检测类型
     * @param livenessLevel         检测难易程度
     * @param maximumActionSequence 动作数量
     * @param livenessTimeout       检测超时时间
     * @param maximumBrightness     检测亮度
     * @param callBack              返回
     */
    public static void startCheck(Activity activity, int livenessType, int livenessLevel, int maximumActionSequence,
                                  int livenessTimeout, int maximumBrightness,
                                  KsCallBack callBack) {
        Map<String, Object> config = new HashMap<>();
        config.put("liveness_type", livenessType);
        config.put("liveness_level", livenessLevel);
        // A random subset of the four actions, sized by maximumActionSequence; for example, 2
        // yields two distinct shuffled values such as {3,1}.
        config.put("action_sequence", RandomFaceUtils.getActionSequence(maximumActionSequence));
        config.put("liveness_timeout", livenessTimeout);
        config.put("maximum_brightness", maximumBrightness);
        config.put("liveness_config_file", FileUtils.readAssetsData(activity, "v3_sdk_private_config"));
        // Must come before startDetect so that the task which opened detection is recorded before
        // the detector screen appears.
        AppTaskUtils.setMztCurrentTask(activity);
        MegLivePrivateManager.getInstance().startDetect(activity, config, new DetectCallback() {

            @Override
            public void onDetectFinish(String token, int errorCode, String errorMessage, String data) {
                // 跳回到原来的位置
                AppTaskUtils.setMztTaskToCurrent(activity);
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Error code 1000 maps to success with the data and type 2, 6000 maps to
                        // cancel with type 0, and any other code maps to failure with type 1; data
                        // is passed on only on success.
                        if (errorCode == 1000) {
                            callBack.onDetectFinish(true, data, 2, "检测成功！");
                        } else if (errorCode == 6000) {
                            callBack.onDetectFinish(false, null, 0, "检测取消！");
                        } else {
                            callBack.onDetectFinish(false, null, 1, "检测失败！");
                        }
                    }
                });
            }
        });
    }

}
