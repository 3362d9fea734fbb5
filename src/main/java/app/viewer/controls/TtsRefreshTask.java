package app.viewer.controls;

import com.mivabex.uiextensions.modules.TTS_Module;

/**
 * Runnable that calls invalidate on the object the TTS module returns: the owner's module, or the
 * module it was given.
 */
public class TtsRefreshTask implements Runnable {
    public final TtsProgressListener owner;
    public final TTS_Module ttsModule;

    public TtsRefreshTask(TtsProgressListener owner) {
        this.owner = owner;
        this.ttsModule = null;
    }

    public TtsRefreshTask(TTS_Module module) {
        this.owner = null;
        this.ttsModule = module;
    }

    @Override
    public void run() {
        TTS_Module module = owner != null ? owner.ttsModule : ttsModule;
        TTS_Module.iJllllllllllllJJllllllii(module).invalidate();
    }
}
