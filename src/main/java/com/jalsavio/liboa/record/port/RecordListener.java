package com.jalsavio.liboa.record.port;

import com.jalsavio.liboa.record.RecordStatus;

/** What MP3Recorder tells its owner. */
public interface RecordListener {
    /** The microphone is held by another recorder. */
    void onRecordMayUsed();

    void onIOExecption();

    void onRecorderStatusChange(RecordStatus status);

    void onComplete();

    void onPermissionError();

    void onFileNotFound();
}
