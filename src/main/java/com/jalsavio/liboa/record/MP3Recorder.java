/*
 * Reads mono 16-bit PCM at 16000 Hz from the microphone on a background thread and writes the raw
 * bytes straight into recordFile. The volatile status is shared by both threads: start moves it
 * from STOPPED to RECORDING, pause and resume decide whether read buffers are written, and stop
 * ends the read loop. The thread then releases the recorder and calls onComplete. generation tags
 * each run, so a thread left over from an earlier start exits once a newer start begins. broken
 * makes the thread delete the file instead of reporting completion.
 */
package com.jalsavio.liboa.record;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import com.jalsavio.liboa.record.port.RecordListener;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Records the microphone into a file: 16 kHz mono 16-bit samples (the "audio/L16;rate=16000" that
 * RecordMp3Dialog announces to the speech service), written as they come in. Recording runs on
 * its own thread; pause and resume keep the file, stop ends it, breakRecord drops it.
 */
public class MP3Recorder {
    private static final int SAMPLE_RATE = 16000;

    private File recordFile;
    private final RecordListener listener;
    private volatile RecordStatus status = RecordStatus.STOPPED;
    private volatile boolean broken;
    private volatile int generation;
    private Thread thread;

    public MP3Recorder(File recordFile, RecordListener listener) {
        this.recordFile = recordFile;
        this.listener = listener;
    }

    public void setRecordFile(File recordFile) {
        this.recordFile = recordFile;
    }

    public void start() {
        // A start while recording or paused does nothing.
        if (status != RecordStatus.STOPPED) {
            return;
        }
        int bufferSize = AudioRecord.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
                AudioFormat.ENCODING_PCM_16BIT);
        // getMinBufferSize returns a negative error code for unsupported settings, so 32000 bytes
        // are used instead, which is one second of 16-bit mono at 16 kHz.
        if (bufferSize <= 0) {
            bufferSize = SAMPLE_RATE * 2;
        }
        AudioRecord audioRecord;
        try {
            audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE,
                    AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, bufferSize);
        } catch (SecurityException e) {
            listener.onPermissionError();
            return;
        }
        // A recorder that failed to initialise is released and reported as a permission error as
        // well.
        if (audioRecord.getState() != AudioRecord.STATE_INITIALIZED) {
            audioRecord.release();
            listener.onPermissionError();
            return;
        }
        FileOutputStream out;
        try {
            out = new FileOutputStream(recordFile);
        } catch (FileNotFoundException e) {
            audioRecord.release();
            listener.onFileNotFound();
            return;
        }
        // If startRecording throws, the microphone is reported as held elsewhere, and both the
        // recorder and the open file are released.
        try {
            audioRecord.startRecording();
        } catch (IllegalStateException e) {
            audioRecord.release();
            closeQuietly(out);
            listener.onRecordMayUsed();
            return;
        }
        broken = false;
        // run is this thread's ticket. A later start increments generation, so an older loop stops
        // even though status is RECORDING again.
        final int run = ++generation;
        changeStatus(RecordStatus.RECORDING);
        final int size = bufferSize;
        // The file is captured, so a setRecordFile during recording does not change where this run
        // writes or what it deletes.
        final File file = recordFile;
        thread = new Thread(() -> {
            byte[] buffer = new byte[size];
            boolean failed = false;
            try {
                while (status != RecordStatus.STOPPED && run == generation) {
                    int read = audioRecord.read(buffer, 0, buffer.length);
                    // While paused the loop keeps reading and drops the bytes, so resumed audio
                    // follows the paused point directly in the file.
                    if (read > 0 && status == RecordStatus.RECORDING) {
                        out.write(buffer, 0, read);
                    } else if (read <= 0) {
                        // A read of zero or an error code sleeps 20 ms so the loop does not spin.
                        Thread.sleep(20);
                    }
                }
                out.flush();
            } catch (IOException e) {
                failed = true;
                // Only the current run resets status, so a stale thread's write failure does not
                // stop a newer recording.
                if (run == generation) {
                    changeStatus(RecordStatus.STOPPED);
                }
                listener.onIOExecption();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            } finally {
                // The recorder and the stream are released on every exit from the loop, including
                // an interrupt.
                audioRecord.stop();
                audioRecord.release();
                closeQuietly(out);
            }
            // This runs after the release, so a run that breakRecord marked deletes its file and
            // skips onComplete, and a failed run reports only onIOExecption.
            if (broken) {
                file.delete();
            } else if (!failed) {
                listener.onComplete();
            }
        });
        thread.start();
    }

    public void pause() {
        if (status == RecordStatus.RECORDING) {
            changeStatus(RecordStatus.PAUSED);
        }
    }

    public void resume() {
        if (status == RecordStatus.PAUSED) {
            changeStatus(RecordStatus.RECORDING);
        }
    }

    public void stop() {
        if (status != RecordStatus.STOPPED) {
            changeStatus(RecordStatus.STOPPED);
        }
    }

    /** Stops and throws away what was recorded. */
    public void breakRecord() {
        // broken has to be set before stop, so the thread sees it once it leaves the loop. It is
        // cleared only by the next start.
        broken = true;
        stop();
        if (thread != null) {
            try {
                // Waits at most one second for the thread to delete the file, and returns even if
                // the thread is still running.
                thread.join(1000);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    private void changeStatus(RecordStatus newStatus) {
        status = newStatus;
        // The listener is called on whichever thread changes the status, the caller's thread or
        // the recording thread.
        listener.onRecorderStatusChange(newStatus);
    }

    private static void closeQuietly(FileOutputStream out) {
        try {
            out.close();
        } catch (IOException ignored) {
        }
    }
}
