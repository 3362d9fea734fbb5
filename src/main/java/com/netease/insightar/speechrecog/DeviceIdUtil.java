/*
 * Returns the telephony device ID for the given context. It falls back to a fixed string when the
 * telephony service is absent or reports a null or empty ID.
 */
package com.netease.insightar.speechrecog;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

public class DeviceIdUtil {
  private static final String TAG = "b";

  private static final String DEFAULT_ID = "com.netease.audiogame";

  public static String getDeviceId(Context context) {
    String str = "com.netease.audiogame";
    TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    if (null != manager) {
      str = manager.getDeviceId();
      if (TextUtils.isEmpty(str)) {
        str = "com.netease.audiogame";
      }
    }
    return str;
  }
}
