/*
 * Handles a guest login and keeps its token in the cache under "tourist_token". checkTourist posts
 * the device id to a guest-login endpoint. When the reply reports success, it stores the returned
 * token and saves the returned user map as guest info. The request is asynchronous, so getToken
 * returns the previously cached value until the callback has run.
 */
package net.quamebex.glznqzd.manager;

import com.android.sdk_lfy.bean.LfyUserInfo;
import com.android.sdk_lfy.utils.LfyUserInfoUtils;

import java.util.HashMap;

import net.melvono.base.utils.CacheUtils;
import net.melvono.base.utils.JsonUtils;
import net.quamebex.glznqzd.app.MyApp;
import net.quamebex.glznqzd.bean.BaseBean;
import net.quamebex.glznqzd.okhttp.OkHttp;
import net.quamebex.glznqzd.utils.SystemUtils;

/**
 * 游客类
 */
public class TouristManager {

    public static void setToken(String token) {
        CacheUtils.getInstance(MyApp.getContext()).putString("tourist_token", token);
    }

    public static String getToken() {
        return CacheUtils.getInstance(MyApp.getContext()).getString("tourist_token");
    }

    public static void checkTourist() {
        HashMap<String, String> header = new HashMap<>();
        HashMap<String, Object> params = new HashMap<>();
        // The endpoint address travels inside the params map under "gl_url" rather than as a
        // separate argument to postJson.
        params.put("gl_url", "https://tourist-api.example/new-ms-api/api/wxlogin/tourist");
        params.put("deviceId", SystemUtils.getDeviceId());
        params.put("regWay", "5");
        OkHttp okHttp = new OkHttp();
        okHttp.postJson(header, params, new OkHttp.OnPostListener() {
            @Override
            public void onSuccess(String data) {
                BaseBean bean = JsonUtils.toObject(data, BaseBean.class);
                // Only the code "0" counts as success. Any other code leaves the cached token and
                // guest info unchanged.
                if ("0".equals(bean.getCode())) {
                    HashMap map =
                            JsonUtils.toHashMap(bean.getData());
                    // The data field is parsed into a map. Its "userMap" entry is itself a JSON
                    // string and is parsed a second time into LfyUserInfo.
                    setToken((String) map.get("token"));
                    LfyUserInfo mUserInfo = JsonUtils.toObject((String) map.get("userMap"), LfyUserInfo.class);
                    // The mobile number and user token are blanked before the profile is stored as
                    // guest info, so the saved guest profile carries neither.
                    mUserInfo.setUSER_MOBILE("");
                    mUserInfo.setUSER_TOKEN("");
                    LfyUserInfoUtils.Companion.setGuestInfo(MyApp.getContext(), mUserInfo);
                }
            }

            @Override
            public void onFailure(String data) {

            }
        });
    }
}
