// Stand-in for the document engine's progressive-render pause hook (outside renderer library).
package com.mivabex.sdk.common;

public class Pause {
    public boolean needPauseNow() {
        return false;
    }

    public void release() {
    }
}
