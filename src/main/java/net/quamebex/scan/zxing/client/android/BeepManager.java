package net.quamebex.scan.zxing.client.android;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.media.ToneGenerator;
import android.os.Handler;
import android.os.Looper;
import android.os.Vibrator;

/**
 * Beeps and vibrates once when a code has been read.
 */
public class BeepManager {

    private static final long VIBRATE_DURATION = 200L;

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public BeepManager(Activity activity) {
        this.context = activity.getApplicationContext();
    }

    public synchronized void playBeepSoundAndVibrate() {
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        if (audioManager != null && audioManager.getRingerMode() == AudioManager.RINGER_MODE_NORMAL) {
            try {
                final ToneGenerator tone = new ToneGenerator(AudioManager.STREAM_MUSIC, 80);
                tone.startTone(ToneGenerator.TONE_PROP_BEEP, 150);
                // Released once the 150 ms beep has played, so no native audio track is kept.
                handler.postDelayed(tone::release, 300);
            } catch (RuntimeException ignored) {
                // no audio output available
            }
        }
        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator != null) {
            vibrator.vibrate(VIBRATE_DURATION);
        }
    }
}
