package net.quamebex.glznqzd.utils.audio;

import android.annotation.SuppressLint;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import net.melvono.base.utils.LogUtils;

/**
 * Records the microphone as 16 kHz 16-bit mono PCM (the format the speech service takes) and
 * turns it into a wav file when stopped; the callback then gets the wav file's path on the main
 * thread, once stopRecord() has returned.
 */
public class AudioRecorder {

    private static final int SAMPLE_RATE = 16000;
    private static final int CHANNEL = AudioFormat.CHANNEL_IN_MONO;
    private static final int ENCODING = AudioFormat.ENCODING_PCM_16BIT;

    private static AudioRecorder instance;

    private AudioRecord audioRecord;
    private int bufferSize;
    private String fileName;
    private volatile AudioStatus status = AudioStatus.STATUS_NO_READY;
    private IAudioCallback iAudioCallback;
    private Thread recordThread;

    public static synchronized AudioRecorder getInstance() {
        if (instance == null) {
            instance = new AudioRecorder();
        }
        return instance;
    }

    public AudioStatus getStatus() {
        return status;
    }

    public void setIAudioCallback(IAudioCallback callback) {
        this.iAudioCallback = callback;
    }

    /**
     * Sets up a recording into the named file (without extension).
     */
    @SuppressLint("MissingPermission")
    public void createDefaultAudio(String fileName) {
        this.fileName = fileName;
        bufferSize = Math.max(AudioRecord.getMinBufferSize(SAMPLE_RATE, CHANNEL, ENCODING), 2048);
        if (audioRecord != null) {
            audioRecord.release();
        }
        audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE, CHANNEL, ENCODING, bufferSize);
        status = AudioStatus.STATUS_READY;
    }

    /**
     * Starts recording; it throws IllegalStateException when nothing is set up or it already
     * records.
     */
    public void startRecord() {
        if (status == AudioStatus.STATUS_NO_READY || audioRecord == null) {
            throw new IllegalStateException("录音尚未初始化,请检查是否禁止了录音权限~");
        }
        if (status == AudioStatus.STATUS_START) {
            throw new IllegalStateException("正在录音");
        }
        audioRecord.startRecording();
        status = AudioStatus.STATUS_START;
        final String pcm = AudioFileUtils.getPcmFileAbsolutePath(fileName);
        recordThread = new Thread(() -> writePcm(pcm));
        recordThread.start();
    }

    private void writePcm(String pcm) {
        byte[] buffer = new byte[bufferSize];
        final AudioRecord record = audioRecord;
        try (OutputStream out = new FileOutputStream(pcm)) {
            while (status == AudioStatus.STATUS_START && record != null) {
                int read = record.read(buffer, 0, bufferSize);
                if (read > 0) {
                    out.write(buffer, 0, read);
                } else if (read < 0) {
                    break;
                }
            }
        } catch (IOException e) {
            LogUtils.e(e.toString());
        }
    }

    /**
     * Stops recording and writes the wav file; its path goes to the callback after this returns, so
     * a caller may set up what takes the recording right after stopping.
     */
    public void stopRecord() {
        if (status != AudioStatus.STATUS_START) {
            return;
        }
        status = AudioStatus.STATUS_STOP;
        try {
            audioRecord.stop();
        } catch (IllegalStateException e) {
            LogUtils.e(e.toString());
        }
        try {
            if (recordThread != null) {
                recordThread.join(2000);
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        String wav = AudioFileUtils.getWavFileAbsolutePath(fileName);
        try {
            pcmToWav(AudioFileUtils.getPcmFileAbsolutePath(fileName), wav);
        } catch (IOException e) {
            LogUtils.e(e.toString());
        }
        final IAudioCallback callback = iAudioCallback;
        if (callback != null) {
            callback.stop();
            new Handler(Looper.getMainLooper()).post(() -> callback.showPlay(wav));
        }
    }

    public void release() {
        if (status == AudioStatus.STATUS_START) {
            status = AudioStatus.STATUS_STOP;
        }
        if (audioRecord != null) {
            audioRecord.release();
            audioRecord = null;
        }
        status = AudioStatus.STATUS_NO_READY;
    }

    private static void pcmToWav(String pcmPath, String wavPath) throws IOException {
        File pcm = new File(pcmPath);
        long dataLen = pcm.exists() ? pcm.length() : 0;
        try (FileOutputStream out = new FileOutputStream(wavPath)) {
            out.write(wavHeader(dataLen));
            if (dataLen > 0) {
                try (FileInputStream in = new FileInputStream(pcm)) {
                    byte[] buf = new byte[4096];
                    int n;
                    while ((n = in.read(buf)) > 0) {
                        out.write(buf, 0, n);
                    }
                }
            }
        }
    }

    private static byte[] wavHeader(long dataLen) {
        long byteRate = SAMPLE_RATE * 2L;
        long riffLen = dataLen + 36;
        return new byte[]{'R', 'I', 'F', 'F',
                (byte) riffLen, (byte) (riffLen >> 8), (byte) (riffLen >> 16), (byte) (riffLen >> 24),
                'W', 'A', 'V', 'E', 'f', 'm', 't', ' ', 16, 0, 0, 0, 1, 0, 1, 0,
                (byte) SAMPLE_RATE, (byte) (SAMPLE_RATE >> 8), (byte) (SAMPLE_RATE >> 16), (byte) (SAMPLE_RATE >> 24),
                (byte) byteRate, (byte) (byteRate >> 8), (byte) (byteRate >> 16), (byte) (byteRate >> 24),
                2, 0, 16, 0, 'd', 'a', 't', 'a',
                (byte) dataLen, (byte) (dataLen >> 8), (byte) (dataLen >> 16), (byte) (dataLen >> 24)};
    }
}
