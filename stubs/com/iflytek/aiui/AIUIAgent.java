// Stand-in for the iFlytek AIUI speech SDK (native, not served): the agent. The real SDK checks the
// app id of its config against iFlytek's licence service; that service can't be had here, so this
// stand-in always refuses: createAgent gives no agent.
package com.iflytek.aiui;

import android.content.Context;

public class AIUIAgent {
    private AIUIAgent() {
    }

    /** Always null: the licence service refuses. */
    public static AIUIAgent createAgent(Context context, String params, AIUIListener listener) {
        return null;
    }

    public void sendMessage(AIUIMessage message) {
    }

    public void destroy() {
    }
}
