/*
 * Records microphone audio to a timestamped .m4a file. The call order is prepare(), which builds a
 * configured MediaRecorder and picks the file, then start(), then stop(), which releases the
 * recorder. A new prepare() is needed for each recording.
 */
package com.bellelin.imm.ui.widget;

import android.media.MediaRecorder;
import android.text.format.DateFormat;

import com.bellelin.imm.util.BAStaticPath;

import java.io.File;
import java.util.Calendar;
import java.util.Locale;

public class BAAudioRecorder {
    private MediaRecorder recorder;
    private String fileName;
    private boolean isRecording = false;

    public void prepare() {
        recorder = new MediaRecorder();
        // The names only have second resolution, so two prepare() calls in the same second share
        // one file name.
        String timeSub = DateFormat.format("yyyyMMdd_HHmmss", Calendar.getInstance(Locale.getDefault())).toString();
        fileName = BAStaticPath.RECORDER_FOLDER + timeSub + ".m4a";
        recorder.setOutputFile(fileName);
        recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
        recorder.setAudioEncoder(MediaRecorder.AudioEncoder.HE_AAC);
        recorder.setAudioSamplingRate(48000);
        recorder.setAudioEncodingBitRate(384000);
    }

    public String getFilePath() {
        return fileName;
    }

    public synchronized void start() throws Exception {
        if (!isRecording) {
            try {
                recorder.prepare();
                recorder.start();
            } catch (Exception e) {
                recorder.release();
                throw e;
            }
            isRecording = true;
        }
    }

    /**
     * MediaRecorder.stop can throw. The error is only logged, release still runs, and the flag is
     * cleared even when nothing was recording.
     */
    public synchronized void stop() {
        try {
            if (isRecording) {
                recorder.stop();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (isRecording) {
                recorder.release();
            }
            isRecording = false;
        }
    }

    public void deleteOldFile() {
        File file = new File(fileName);
        file.delete();
    }

    public double getAmplitude() {
        if (!isRecording)
            return 0;
        return recorder.getMaxAmplitude();
    }

}
