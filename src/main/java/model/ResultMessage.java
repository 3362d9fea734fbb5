package model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Data text of a state event: {"state":…,"desc":…}. State 1 is a success (text), 0 a failure (of).
 */
public class ResultMessage {

    public static String of(String desc) {
        return build(0, desc);
    }

    public static String text(String desc) {
        return build(1, desc);
    }

    private static String build(int state, String desc) {
        try {
            return new JSONObject().put("state", state).put("desc", desc).toString();
        } catch (JSONException e) {
            return null;
        }
    }
}
