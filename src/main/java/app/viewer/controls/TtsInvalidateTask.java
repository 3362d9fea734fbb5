/*
 * Asks the view object from iJllllllllllllJJllllllii to invalidate, wrapped as a Runnable so the
 * redraw request can be scheduled like any task.
 */
package app.viewer.controls;

import com.mivabex.uiextensions.modules.TTS_Module;

public class TtsInvalidateTask implements Runnable {
    public final TTS_Module ttsModule;

    public TtsInvalidateTask(TTS_Module module) {
        ttsModule = module;
    }

    @Override
    public void run() {
        TTS_Module.iJllllllllllllJJllllllii(ttsModule).invalidate();
    }
}
