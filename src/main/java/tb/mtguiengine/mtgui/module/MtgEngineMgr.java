package tb.mtguiengine.mtgui.module;

import org.json.JSONException;
import org.json.JSONObject;

import tb.mtguiengine.mtgui.MtgUISDK;

/**
 * The meeting the UI is in, as MtgUISDK.joinMeeting left it.
 */
public class MtgEngineMgr {
    private static MtgEngineMgr sInstance;

    public static synchronized MtgEngineMgr getInstance() {
        if (sInstance == null) {
            sInstance = new MtgEngineMgr();
        }
        return sInstance;
    }

    public MtgToken getMtgToken() {
        String config = MtgUISDK.getInstance().getMeetingConfig();
        JSONObject json;
        try {
            json = config == null ? new JSONObject() : new JSONObject(config);
        } catch (JSONException e) {
            json = new JSONObject();
        }
        return new MtgToken(json);
    }
}
