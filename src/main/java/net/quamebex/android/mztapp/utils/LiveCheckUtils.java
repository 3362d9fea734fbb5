/*
 * Runs a face liveness check and delivers its result to an OnFaceCheckListener. Camera permission
 * is requested first; when it is granted, KsLiveUtils runs the detection. A successful capture is
 * Base64-encoded and posted to the backend with a loading indicator shown. The listener receives
 * success, the encoded capture, the IMG_CODE from the server and a message, or failure with a
 * message.
 */
package net.quamebex.android.mztapp.utils;

import android.Manifest;
import android.app.Activity;

import java.util.HashMap;

import net.quamebex.android.mztapp.activity.MZTBaseActivity;
import net.quamebex.android.mztapp.bean.BaseBean;
import net.quamebex.android.mztapp.constant.MZTConstant;
import net.quamebex.android.mztapp.myinterface.OnFaceCheckListener;
import net.quamebex.android.mztapp.myinterface.OnMZTPermissionListener;
import net.melvono.base.utils.PermissionUtils;
import net.quamebex.android.mztapp.okhttp.MZTOkHttp;
import net.quamebex.android.sdkface.myinterface.KsCallBack;
import net.quamebex.android.sdkface.utils.KsLiveUtils;

/**人脸检测工具类*/
public class LiveCheckUtils {
    public static final String SMRZ = "SCENE_1";
    public static final String SSRZ = "SCENE_2";
    public static final String ZXZH = "SCENE_40";
    public static final String XGSKH = "SCENE_39";

    public static void checkFace(MZTBaseActivity activity, OnFaceCheckListener listener){
        // Two permission callbacks: the first runs the check once the camera is granted, and the
        // second runs on refusal.
        activity.getPermissions(new String[]{Manifest.permission.CAMERA}, new OnMZTPermissionListener() {
            @Override
            public void callback() {
                KsLiveUtils.startCheck(activity,2,1,3,15,0,new KsCallBack(){
                    @Override
                    public void onDetectFinish(boolean isSuccess, String data, int code, String errorMsg) {
                        // With a null listener nothing further happens, not even the upload.
                        if (listener != null) {
                            if (isSuccess) {
                                dataToImageBase64(activity, Base64Utils.encryptToBase64(data), listener);
                            } else {
                                String zhCode = null;
                                // A detection failure passes null data and null code, plus the
                                // SDK's error message.
                                listener.onResult(false, null, zhCode, errorMsg);
                            }
                        }
                    }
                });
            }
        }, new OnMZTPermissionListener() {
            @Override
            public void callback() {
                // On refusal, only the settings prompt is shown; the listener is never called.
                PermissionUtils.openPermissions(activity,"您将无法在APP中使用人脸核验功能，请在设置中打开相机权限！");
            }
        });
    }

    /**
     * Called only when the listener is non-null, with kSImageData already Base64-encoded. The map
     * forms the request body, naming the backend service and the liveness type.
     */
    private static void dataToImageBase64(Activity activity, String kSImageData, OnFaceCheckListener listener) {
        LoadingUtils.showProgress(activity, "加载中");
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("INVOKESERVICE_CODE", "H049");
        hashMap.put("INVOKECALLER_CODE", MZTConstant.invokecallerCode);
        hashMap.put("MEG_LIVEDATA", kSImageData);
        hashMap.put("LIVENESS_TYPE", "meglive");
        hashMap.put("PLUG_TYPE", "4");
        new MZTOkHttp().postMap(hashMap, new MZTOkHttp.OnPostListener() {
            @Override
            public void onFailure(String message) {
                // The loading indicator is hidden on both the failure and success paths before the
                // listener is called.
                LoadingUtils.hideProgress();
                listener.onResult(false, null, null, message);
            }

            @Override
            public void onSuccess(String data) {
                LoadingUtils.hideProgress();
                BaseBean baseBean = JsonUtils.toObject(data, BaseBean.class);
                if (baseBean.isSuccess()) {
                    /*获取IMGCODE*/
                    String IMG_CODE = JsonUtils.toString(baseBean.getData(), "IMG_CODE");
                    // On success the listener receives the encoded capture that was sent, not the
                    // server response, together with the image code.
                    listener.onResult(true, kSImageData, IMG_CODE, "人脸检测成功！");
                } else {
                    listener.onResult(false, null, null, baseBean.getMsg());
                }
            }
        });
    }
}
