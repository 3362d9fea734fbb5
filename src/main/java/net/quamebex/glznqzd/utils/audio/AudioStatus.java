package net.quamebex.glznqzd.utils.audio;

/**
 * The states of AudioRecorder.
 */
public enum AudioStatus {
    /** No recording set up. */
    STATUS_NO_READY,
    /** Set up by createDefaultAudio, not started. */
    STATUS_READY,
    /** Recording. */
    STATUS_START,
    /** Stopped; the wav file is written. */
    STATUS_STOP
}
