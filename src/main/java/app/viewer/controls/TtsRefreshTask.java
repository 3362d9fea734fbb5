package app.viewer.controls;

import com.mivabex.uiextensions.modules.TTS_Module;

/**
 * Runnable that calls invalidate on the object the owner's TTS module returns.
 */
public class TtsRefreshTask implements Runnable {
    public final TtsProgressListener owner;

    public TtsRefreshTask(TtsProgressListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        TTS_Module.iJllllllllllllJJllllllii(owner.ttsModule).invalidate();
    }
}
