/*
 * Reports a credit-score action by posting its type as a form field to the scoreAction endpoint.
 * It sends the stored user token when one exists and ignores the reply.
 */
package net.quamebex.glznqzd.okhttp;

import android.text.TextUtils;

import java.util.HashMap;

import net.quamebex.glznqzd.bean.UserInfo;
import net.quamebex.glznqzd.utils.UserInfoUtils;

public class ScoreActionOkHttp {
    /**
     * These are type values that can be passed to scoreAction, which does not check its argument
     * against them.
     */
    public static String TYPE_1 = "1";

    public static String TYPE_2 = "2";
    /**
     * Read once, when the object is built, so a later login is not seen by this instance.
     */
    private UserInfo userInfo = UserInfoUtils.Companion.getUserInfo();


    public void scoreAction(String type){
        HashMap<String, String> mMainHead = new HashMap<>();
        if (userInfo != null && !TextUtils.isEmpty(userInfo.getYsToken())) {
            mMainHead.put("token", userInfo.getYsToken());
        }
        HashMap<String, String> mMainMap = new HashMap<>();
        mMainMap.put(OkHttp.URL, "https://api.example/new-ms-api/api/credScore/scoreAction");
        mMainMap.put("type", type);

        new OkHttp().postMap(mMainHead, mMainMap, new OkHttp.OnPostListener() {
            @Override
            public void onSuccess(String body) {
            }

            @Override
            public void onFailure(String msg) {
            }
        });
    }


}
