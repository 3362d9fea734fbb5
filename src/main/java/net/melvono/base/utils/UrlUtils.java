package net.melvono.base.utils;

import android.net.Uri;

import java.util.HashMap;
import java.util.Map;

/**
 * Builds and reads the query part of URLs.
 */
public class UrlUtils {

    /**
     * Appends each entry as an encoded query parameter, after any the URL already has.
     */
    public static String getUrlByMap(String url, Map<String, String> params) {
        if (params == null || params.isEmpty()) {
            return url;
        }
        Uri.Builder builder = Uri.parse(url).buildUpon();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            builder.appendQueryParameter(entry.getKey(), entry.getValue());
        }
        return builder.build().toString();
    }

    /**
     * The decoded query parameters of the URL; a name given twice keeps its first value.
     */
    public static Map<String, String> getUrlParams(String url) {
        Map<String, String> map = new HashMap<>();
        if (url == null) {
            return map;
        }
        Uri uri = Uri.parse(url);
        if (uri.isOpaque()) {
            return map;
        }
        for (String name : uri.getQueryParameterNames()) {
            map.put(name, uri.getQueryParameter(name));
        }
        return map;
    }
}
