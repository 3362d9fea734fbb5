package com.jalsavio.liboa.record;

/** The states MP3Recorder reports through RecordListener.onRecorderStatusChange. */
public enum RecordStatus {
    RECORDING,
    PAUSED,
    STOPPED
}
