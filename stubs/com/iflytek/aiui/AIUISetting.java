// Stand-in for the iFlytek AIUI speech SDK (native, not served): system info the SDK reports.
package com.iflytek.aiui;

import java.util.HashMap;
import java.util.Map;

public class AIUISetting {
    private static final Map<String, String> SYSTEM_INFO = new HashMap<>();

    public static synchronized void setSystemInfo(String key, String value) {
        SYSTEM_INFO.put(key, value);
    }
}
