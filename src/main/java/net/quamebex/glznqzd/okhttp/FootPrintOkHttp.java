/*
 * Records that an article was viewed by posting its id as JSON to the browhis/save endpoint,
 * ignoring the reply. An empty id sends nothing.
 */
package net.quamebex.glznqzd.okhttp;

import android.text.TextUtils;

import java.util.HashMap;

import net.quamebex.glznqzd.bean.UserInfo;
import net.quamebex.glznqzd.utils.UserInfoUtils;

public class FootPrintOkHttp {

    /**
     * Read once, when the object is built, so a later login is not reflected in its requests.
     */
    private UserInfo userInfo = UserInfoUtils.Companion.getUserInfo();

    public void postAction(String articleId) {
        if (TextUtils.isEmpty(articleId)) {
            return;
        }
        HashMap<String, String> mMainHead = new HashMap<>();
        // A user token set here wins, because OkHttp.getYsHeads adds the tourist token only when
        // no token header is present.
        if (userInfo != null && !TextUtils.isEmpty(userInfo.getYsToken())) {
            mMainHead.put("token", userInfo.getYsToken());
        }
        HashMap<String, Object> mMainMap = new HashMap<>();
        mMainMap.put(OkHttp.URL, "https://api.example/new-ms-api/api/browhis/save");
        mMainMap.put("articleId", articleId);

        new OkHttp().postJson(mMainHead, mMainMap, new OkHttp.OnPostListener() {
            @Override
            public void onFailure(String msg) {
            }

            @Override
            public void onSuccess(String body) {
            }
        });
    }
}
