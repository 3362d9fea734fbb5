/*
 * Keeps the logged-in user in CacheUtils string entries: the full user JSON under user_info, plus
 * separate user_token, user_id and user_name keys. localStorageUserInfo writes all four from one
 * login result. setUserInfo updates only user_info, combining new and stored JSON. clearUserInfo
 * blanks every key and broadcasts a logout. StartMZTActivity reads getUserInfo and getUserId to
 * decide whether a login exists.
 */
package net.quamebex.android.mztapp.utils;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import net.quamebex.android.mztapp.bean.MZTUserInfo;

/**
 * @DESC 本地存储用户信息
 */
public class UserInfoUtils {
    /**
     * 设置用户凭证(token)
     *
     * @param userToken token
     */
    private static void setUserToken(Context context, String userToken) {
        CacheUtils.getInstance(context).putString("user_token", userToken);
    }

    /**
     * 获取用户凭证(token)
     *
     * @return token
     */
    public static String getUserToken(Context context) {
        return CacheUtils.getInstance(context).getString("user_token");
    }

    /**
     * 设置用户id
     *
     * @param userId id
     */
    private static void setUserId(Context context, String userId) {
        CacheUtils.getInstance(context).putString("user_id", userId);
    }

    /**
     * 获取用户id
     *
     * @return id
     */
    public static String getUserId(Context context) {
        return CacheUtils.getInstance(context).getString("user_id");
    }

    /**
     * 设置用户姓名
     *
     * @param userName 姓名
     */
    private static void setUserName(Context context, String userName) {
        CacheUtils.getInstance(context).putString("user_name", userName);
    }

    /**
     * 获取用户姓名
     *
     * @return 姓名
     */
    public static String getUserName(Context context) {
        return CacheUtils.getInstance(context).getString("user_name");
    }

    /**
     * 设置用户信息
     *
     * @param userInfo 用户信息
     */
    public static void setUserInfo(Context context, MZTUserInfo userInfo) {
        if (userInfo == null) {
            // A null argument clears only the stored JSON; the separate token, id and name keys
            // are left as they are.
            CacheUtils.getInstance(context).putString("user_info", "");
        } else {
            String oldJson = CacheUtils.getInstance(context).getString("user_info");
            String newJson = JsonUtils.jsonFromObject(userInfo);
            // Old and new JSON are combined by JsonUtils.mergeJson rather than the new JSON simply
            // replacing the old.
            CacheUtils.getInstance(context).putString("user_info", JsonUtils.mergeJson(oldJson, newJson));
        }
    }

    /**
     * 获取用户信息
     *
     * @return 用户信息
     */
    public static MZTUserInfo getUserInfo(Context context) {
        // StartMZTActivity treats a null result here as no saved login and opens the login screen.
        return JsonUtils.objectFromJson(CacheUtils.getInstance(context).getString("user_info"), MZTUserInfo.class);
    }

    /**
     * 本地存储存用户信息
     *
     * @param userInfoJson 用户信息
     */
    public static void setUserInfoByJson(Context context, String userInfoJson) {
        // Null and empty input both store an empty string, which clearUserInfo relies on when it
        // passes null.
        if (TextUtils.isEmpty(userInfoJson)) {
            CacheUtils.getInstance(context).putString("user_info", "");
        } else {
            CacheUtils.getInstance(context).putString("user_info", userInfoJson);
        }
    }


    /**
     * 本地存储存用户信息
     *
     * @param mztUserInfo user Info
     */
    public static void localStorageUserInfo(Context context, MZTUserInfo mztUserInfo, String mztUserInfoJson) {
        setUserToken(context, mztUserInfo.getUSER_TOKEN());
        setUserId(context, mztUserInfo.getUSER_ID());
        setUserName(context, mztUserInfo.getUSER_NAME());
        // The raw JSON is stored as given, not rebuilt from mztUserInfo.
        setUserInfoByJson(context, mztUserInfoJson);
    }


    /**
     * 清空用户信息，并发送给外部调用方清空记录广播
     */
    public static void clearUserInfo(Context context) {
        setUserToken(context, "");
        setUserId(context, "");
        setUserName(context, "");
        setUserInfoByJson(context, null);

        // The broadcast carries logout=true to receivers of this action; StartMZTActivity triggers
        // it when the server rejects the saved token.
        Intent it = new Intent("net.quamebex.android.mztapp.constant.BroadcastReceiver");
        it.putExtra("logout", true);
        context.sendBroadcast(it);
    }
}
