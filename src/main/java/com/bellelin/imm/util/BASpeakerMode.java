/*
 * Switches voice playback between loudspeaker and earpiece, using one AudioManager taken from the
 * given context.
 */
package com.bellelin.imm.util;

import android.content.Context;
import android.media.AudioManager;

/**
 * Where voice messages play: loudspeaker or earpiece.
 */
public class BASpeakerMode {

    private final AudioManager audio;

    public BASpeakerMode(Context context) {
        audio = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    }

    public void setToSpeaker() {
        audio.setMode(AudioManager.MODE_NORMAL);
        audio.setSpeakerphoneOn(true);
    }

    public void setToReceiver() {
        // Speakerphone goes off first, and then communication mode routes playback to the
        // earpiece.
        audio.setSpeakerphoneOn(false);
        audio.setMode(AudioManager.MODE_IN_COMMUNICATION);
    }

    public void seVolumeToNormal() {
        audio.setMode(AudioManager.MODE_NORMAL);
    }
}
