// Stand-in for the iFlytek speech SDK (com.iflytek.cloud, a vendor jar no registry serves): the
// SDK's start with the app's licence parameters ("appid=..."). There is no licence server here:
// the utility records the parameters, and recognisers made after it refuse the app id.
package com.iflytek.cloud;

import android.content.Context;

public class SpeechUtility {
    private static SpeechUtility utility;
    private final String params;

    private SpeechUtility(String params) {
        this.params = params;
    }

    public static synchronized SpeechUtility createUtility(Context context, String params) {
        utility = new SpeechUtility(params);
        return utility;
    }

    public static SpeechUtility getUtility() {
        return utility;
    }

    public String getParameter(String key) {
        return params;
    }
}
