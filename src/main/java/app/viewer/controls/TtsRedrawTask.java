/*
 * Runnable that calls invalidate on the object that TTS_Module.iJllllllllllllJJllllllii returns
 * for its module.
 */
package app.viewer.controls;

import com.mivabex.uiextensions.modules.TTS_Module;

public class TtsRedrawTask implements Runnable {
    public final TTS_Module module;

    public TtsRedrawTask(TTS_Module module) {
        this.module = module;
    }

    @Override
    public void run() {
        TTS_Module.iJllllllllllllJJllllllii(module).invalidate();
    }
}
