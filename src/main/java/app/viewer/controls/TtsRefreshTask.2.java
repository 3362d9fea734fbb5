package app.viewer.controls;

import com.mivabex.uiextensions.modules.TTS_Module;

public class TtsRefreshTask implements Runnable {
    public final TTS_Module ttsModule;

    public TtsRefreshTask(TTS_Module module) {
        this.ttsModule = module;
    }

    @Override
    public void run() {
        TTS_Module.iJllllllllllllJJllllllii(ttsModule).invalidate();
    }
}
