// Stand-in for the video player library com.dueeeke.videoplayer (dkplayer), which no registry serves:
// only the members the project calls, written from its callers.
package com.dueeeke.videoplayer.listener;

/** Player states (normal / full screen) and play states (preparing, playing, paused ...). */
public interface OnVideoViewStateChangeListener {
    void onPlayerStateChanged(int playerState);

    void onPlayStateChanged(int playState);
}
