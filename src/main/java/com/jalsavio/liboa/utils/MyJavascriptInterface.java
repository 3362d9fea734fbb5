package com.jalsavio.liboa.utils;

import android.app.Activity;
import android.webkit.JavascriptInterface;

/**
 * The "JsBridge" object of the OA H5 pages shown in WebviewActivity. A page that is done (for
 * example the sign template page after saving) closes itself through closePage, which hands
 * RESULT_OK back to the screen that opened it.
 */
public class MyJavascriptInterface {
    private final Activity activity;

    public MyJavascriptInterface(Activity activity) {
        this.activity = activity;
    }

    @JavascriptInterface
    public void closePage() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.setResult(Activity.RESULT_OK);
                activity.finish();
            }
        });
    }
}
