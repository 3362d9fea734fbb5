package net.quamebex.android.sdk_speech.utils;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Reads the dictation results of the iFlytek recogniser.
 */
public class JsonParser {

    /**
     * The words of one dictation result: the first candidate of each word slot ("ws[].cw[0].w"),
     * joined. Text that is not such a result gives "".
     */
    public static String parseIatResult(String json) {
        StringBuilder ret = new StringBuilder();
        try {
            JSONArray words = new JSONObject(json).getJSONArray("ws");
            for (int i = 0; i < words.length(); i++) {
                JSONArray items = words.getJSONObject(i).getJSONArray("cw");
                ret.append(items.getJSONObject(0).getString("w"));
            }
        } catch (Exception e) {
            return ret.toString();
        }
        return ret.toString();
    }
}
