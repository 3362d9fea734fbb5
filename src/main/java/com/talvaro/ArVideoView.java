package com.talvaro;

import android.content.Context;
import android.widget.VideoView;

/**
 * The video view of a VideoPanel.
 */
public class ArVideoView extends VideoView {
    public ArVideoView(Context context) {
        super(context);
    }

    /** Drops the listeners and frees the player. */
    public void release() {
        setOnPreparedListener(null);
        setOnCompletionListener(null);
        setOnErrorListener(null);
        suspend();
    }
}
