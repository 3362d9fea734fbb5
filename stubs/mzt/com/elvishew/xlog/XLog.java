/*
 * Stand-in for the xLog logger (com.elvishew:xlog) as the MZT SDK relocates it under "mzt.":
 * only the call the module makes, written to android.util.Log.
 */
package mzt.com.elvishew.xlog;

import android.util.Log;

public class XLog {
    private static final String TAG = "XLog";

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }
}
