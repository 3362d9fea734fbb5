/*
 * Marks the module's TTS view as needing a redraw, so Android repaints it on a later drawing pass.
 */
package app.viewer.controls;

import com.mivabex.uiextensions.modules.TTS_Module;

public class ViewInvalidateTask implements Runnable {
    public final TTS_Module ttsModule;

    public ViewInvalidateTask(TTS_Module ttsModule) {
        this.ttsModule = ttsModule;
    }

    @Override
    public void run() {
        TTS_Module.getTtsView(ttsModule).invalidate();
    }
}
