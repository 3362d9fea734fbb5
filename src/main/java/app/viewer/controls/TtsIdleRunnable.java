/*
 * Keeps a TTS_Module reference, but run has an empty body, so running it has no effect.
 */
package app.viewer.controls;

import com.mivabex.uiextensions.modules.TTS_Module;

public class TtsIdleRunnable implements Runnable {
    public final TTS_Module ttsModule;

    public TtsIdleRunnable(TTS_Module module) {
        this.ttsModule = module;
    }

    @Override
    public void run() {
    }
}
