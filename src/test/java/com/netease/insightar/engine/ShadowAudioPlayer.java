package com.netease.insightar.engine;

import com.netease.insightar.audio.AudioPlayer;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for the AR renderer's native side of scene audio, which can't run here: it keeps the
 * user values of the loads and plays the player reported done. Registered in
 * robolectric.properties.
 */
@Implements(AudioPlayer.class)
public class ShadowAudioPlayer {
    public static final java.util.List<Long> loaded = new java.util.ArrayList<>();
    public static final java.util.List<Long> completed = new java.util.ArrayList<>();

    @Implementation
    protected boolean OnLoadingComplete(long user) {
        loaded.add(user);
        return true;
    }

    @Implementation
    protected boolean OnPlayingComplete(long user) {
        completed.add(user);
        return true;
    }
}
