package tb.mtguiengine.mtgui.model;

import android.app.Activity;

/**
 * What a notification of the meeting screen carries: the meeting activity, to start the host's
 * screens from it.
 */
public class MtgUIShareInfo {

    private final Activity activity;

    public MtgUIShareInfo(Activity activity) {
        this.activity = activity;
    }

    public Activity getActivity() {
        return activity;
    }
}
