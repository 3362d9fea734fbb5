package net.quamebex.glznqzd.utils;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import net.melvono.base.utils.CacheUtils;
import net.melvono.base.utils.JsonUtils;
import net.quamebex.glznqzd.app.MyApp;

/**
 * The sub-app's small local settings, kept in the sub-app's CacheUtils store: whether the guide
 * was seen, whether the privacy protocol was agreed, the sound-search history and the user's last
 * position (BD-09).
 */
public class LocalStoreUtils {

    private static final String HAS_GUIDE = "has_guide";
    private static final String AGREE_PROTOCOL = "agree_protocol";
    private static final String SEARCH_KEYS = "search_keys";
    private static final String MY_LATITUDE = "my_latitude";
    private static final String MY_LONGITUDE = "my_longitude";
    /** The history keeps the newest ten distinct words. */
    private static final int SEARCH_KEY_MAX = 10;

    private static CacheUtils.DataCache cache() {
        return CacheUtils.getInstance(MyApp.getContext());
    }

    public static boolean hasGuide() {
        return cache().getBoolean(HAS_GUIDE);
    }

    public static void setHasGuide() {
        cache().putBoolean(HAS_GUIDE, true);
    }

    public static boolean getAgreeProtocol() {
        return cache().getBoolean(AGREE_PROTOCOL);
    }

    public static void setAgreeProtocol() {
        cache().putBoolean(AGREE_PROTOCOL, true);
    }

    /**
     * The search words, newest first.
     */
    public static List<String> getSearchKeyList() {
        String json = cache().getString(SEARCH_KEYS);
        if (TextUtils.isEmpty(json)) {
            return new ArrayList<>();
        }
        List<String> list = JsonUtils.toList(json, String.class);
        return list == null ? new ArrayList<>() : new ArrayList<>(list);
    }

    /**
     * Puts the word at the head of the history; an empty word is not kept.
     */
    public static void setSearchKey(String key) {
        if (TextUtils.isEmpty(key) || TextUtils.isEmpty(key.trim())) {
            return;
        }
        List<String> list = getSearchKeyList();
        list.remove(key);
        list.add(0, key);
        while (list.size() > SEARCH_KEY_MAX) {
            list.remove(list.size() - 1);
        }
        cache().putString(SEARCH_KEYS, JsonUtils.toJson(list));
    }

    public static String getMyLatitude() {
        return cache().getString(MY_LATITUDE);
    }

    public static void setMyLatitude(String latitude) {
        cache().putString(MY_LATITUDE, latitude);
    }

    public static String getMyLongitude() {
        return cache().getString(MY_LONGITUDE);
    }

    public static void setMyLongitude(String longitude) {
        cache().putString(MY_LONGITUDE, longitude);
    }
}
