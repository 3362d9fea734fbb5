/*
 * When run, shows the stored message as a long Toast, using the context of the object that
 * TTS_Module.iJllllllllllllJJllllllii returns for the module.
 */
package app.viewer.controls;

import android.widget.Toast;

import com.mivabex.uiextensions.modules.TTS_Module;

public class ToastTask implements Runnable {
    public final TTS_Module module;
    public final String message;

    public ToastTask(TTS_Module module, String message) {
        this.module = module;
        this.message = message;
    }

    @Override
    public void run() {
        Toast.makeText(TTS_Module.iJllllllllllllJJllllllii(module).getContext(), message, Toast.LENGTH_LONG).show();
    }
}
