package app.viewer.controls;

import android.speech.tts.TextToSpeech;

import com.mivabex.sdk.log.LogUtil;
import com.mivabex.uiextensions.modules.TTS_Module;

import java.util.Locale;

/**
 * Receives the text-to-speech init status and applies it to the module. On success it sets pitch
 * and speech rate from the module's values and tries to select US English. It then records whether
 * speech is ready through Jlllllllllllll11iiiJlllllllllllll and through setEnabled on the object
 * returned by Jll1llllll1lJlllllli1.
 */
public class TtsInitListener implements TextToSpeech.OnInitListener {
    public final TTS_Module module;

    public TtsInitListener(TTS_Module module) {
        this.module = module;
    }

    @Override
    public void onInit(int status) {
        // Called with true for every status, before anything else.
        TTS_Module.JJJlllllllllllllJi1JilJ(module, true);

        LogUtil.i("--tts", "onInit in:" + status);
        boolean ready = false;
        if (status == TextToSpeech.SUCCESS) {
            TTS_Module.Jilllllllllllllillllll(module).setPitch(TTS_Module.illllllJJllllll1Jillllll1i(module));
            TTS_Module.Jilllllllllllllillllll(module).setSpeechRate(TTS_Module.JJillllllllllllllllllJ1JJi11(module));
            // setLanguage is tried only when the availability check passes, and its own result is
            // checked again. For example, LANG_MISSING_DATA from the check skips setLanguage,
            // fails the second test and leaves ready false.
            int result = TTS_Module.Jilllllllllllllillllll(module).isLanguageAvailable(Locale.US);
            if (result != TextToSpeech.LANG_MISSING_DATA && result != TextToSpeech.LANG_NOT_SUPPORTED) {
                result = TTS_Module.Jilllllllllllllillllll(module).setLanguage(Locale.US);
            }
            if (result != TextToSpeech.LANG_MISSING_DATA && result != TextToSpeech.LANG_NOT_SUPPORTED) {
                TTS_Module.Jlllllllllllll11iiiJlllllllllllll(module, true);
                TTS_Module.Jll1llllll1lJlllllli1(module).setEnabled(true);
                ready = true;
            } else {
                TTS_Module.Jlllllllllllll11iiiJlllllllllllll(module, false);
                TTS_Module.Jll1llllll1lJlllllli1(module).setEnabled(false);
            }
        } else {
            TTS_Module.Jlllllllllllll11iiiJlllllllllllll(module, false);
            TTS_Module.Jll1llllll1lJlllllli1(module).setEnabled(false);
        }

        // Both branches end with setEnabled(ready), so the final enabled state equals ready
        // whatever the document type.
        if (module.isSupperTts()
                && TTS_Module.iJllllllllllllJJllllllii(module).getDoc() != null
                && !TTS_Module.iJllllllllllllJJllllllii(module).getDoc().isOFD()) {
            TTS_Module.Jll1llllll1lJlllllli1(module).setEnabled(ready);
        } else {
            TTS_Module.Jll1llllll1lJlllllli1(module).setEnabled(ready);
        }
    }
}
