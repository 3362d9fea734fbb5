/*
 * Creates the text-to-speech engine with the application context and the module's init listener,
 * then stores it in the module; the listener is notified once the engine finishes initialising.
 */
package app.viewer.controls;

import android.speech.tts.TextToSpeech;

import com.mivabex.uiextensions.modules.TTS_Module;

public class TtsInitTask implements Runnable {
    public final TTS_Module ttsModule;

    public TtsInitTask(TTS_Module ttsModule) {
        this.ttsModule = ttsModule;
    }

    @Override
    public void run() {
        TTS_Module.setTts(ttsModule, new TextToSpeech(TTS_Module.getContext(ttsModule).getApplicationContext(), TTS_Module.getInitListener(ttsModule)));
    }
}
