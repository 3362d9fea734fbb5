package tb.mtguiengine.mtgui.utils;

import android.util.Log;

/**
 * Trace log of the meeting UI.
 */
public class TRCLOG {
    private static final String TAG = "MtgUI";

    public static void info(String msg) {
        Log.i(TAG, msg);
    }
}
