package com.netease.insightar.engine;

import com.netease.insightar.video.VideoPlayer;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for the AR renderer's native side of scene video, which can't run here: it keeps the
 * user values of the finished loads. Registered in robolectric.properties.
 */
@Implements(VideoPlayer.class)
public class ShadowVideoPlayer {
    public static final java.util.List<Long> loaded = new java.util.ArrayList<>();

    @Implementation
    protected boolean OnLoadingComplete(long user) {
        loaded.add(user);
        return true;
    }
}
