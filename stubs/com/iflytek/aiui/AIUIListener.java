// Stand-in for the iFlytek AIUI speech SDK (native, not served).
package com.iflytek.aiui;

public interface AIUIListener {
    void onEvent(AIUIEvent event);
}
