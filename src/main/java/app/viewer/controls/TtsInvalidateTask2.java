/*
 * When run, calls invalidate on the object that TTS_Module.iJllllllllllllJJllllllii returns for
 * the owner's TTS module.
 */
package app.viewer.controls;

import com.mivabex.uiextensions.modules.TTS_Module;

public class TtsInvalidateTask2 implements Runnable {
    public final TtsProgressListener owner;

    public TtsInvalidateTask2(TtsProgressListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        TTS_Module.iJllllllllllllJJllllllii(owner.ttsModule).invalidate();
    }
}
