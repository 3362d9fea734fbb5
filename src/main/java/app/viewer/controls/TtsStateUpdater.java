/*
 * Runnable that refreshes the TTS controls from TTS_Module state. When JJ1Jllllllli1illllll holds,
 * a second flag picks the start or paused image and the audio-focus muting, and each control is
 * enabled by a numeric bound. Otherwise the start image is shown, every control is disabled and
 * muting is cleared. A final check sets the cycle image separately from the rest.
 */
package app.viewer.controls;

import com.mivabex.uiextensions.R;
import com.mivabex.uiextensions.modules.TTS_Module;

public class TtsStateUpdater implements Runnable {
    public final TTS_Module tts;

    public TtsStateUpdater(TTS_Module tts) {
        this.tts = tts;
    }

    @Override
    public void run() {
        if (TTS_Module.JJ1Jllllllli1illllll(tts)) {
            if (TTS_Module.Jllllllill1111llllllJJi(tts)) {
                TTS_Module.Jll1llllll1lJlllllli1(tts).setImageResource(R.drawable.tts_start_selector);
                tts.muteAudioFocus(false);
            } else {
                TTS_Module.Jll1llllll1lJlllllli1(tts).setImageResource(R.drawable.tts_paused_selector);
                tts.muteAudioFocus(true);
            }
            if (TTS_Module.i1illllll1Jlllllllll1lllllll(tts) > 0) {
                TTS_Module.illllllllllllliJilJJl(tts).setEnabled(true);
            } else {
                TTS_Module.illllllllllllliJilJJl(tts).setEnabled(false);
            }
            // This needs a loaded document and a value below the last page index. For example,
            // with 10 pages the values 0 to 8 enable the control and 9 disables it.
            if (TTS_Module.iJllllllllllllJJllllllii(tts).getDoc() != null
              && TTS_Module.i1illllll1Jlllllllll1lllllll(tts) < TTS_Module.iJllllllllllllJJllllllii(tts).getPageCount() - 1) {
                TTS_Module.Jlllllllllllll1Jllllllilllllll(tts).setEnabled(true);
            } else {
                TTS_Module.Jlllllllllllll1Jllllllilllllll(tts).setEnabled(false);
            }
            // The two bounds overlap, so any value from 0.125 to 8.0 enables both controls. A
            // value of 8.5 disables only the first and 0.1 disables only the second.
            if (TTS_Module.JJillllllllllllllllllJ1JJi11(tts) <= 8.0f) {
                TTS_Module.JJlllllliiJillllllJi1i(tts).setEnabled(true);
            } else {
                TTS_Module.JJlllllliiJillllllJi1i(tts).setEnabled(false);
            }
            if (TTS_Module.JJillllllllllllllllllJ1JJi11(tts) >= 0.125) {
                TTS_Module.J11illlllllllllllJiJi1l(tts).setEnabled(true);
            } else {
                TTS_Module.J11illlllllllllllJiJi1l(tts).setEnabled(false);
            }
            TTS_Module.Jliillllll1llllllliJ1i(tts).setEnabled(true);
        } else {
            TTS_Module.Jll1llllll1lJlllllli1(tts).setImageResource(R.drawable.tts_start_selector);
            TTS_Module.illllllllllllliJilJJl(tts).setEnabled(false);
            TTS_Module.Jlllllllllllll1Jllllllilllllll(tts).setEnabled(false);
            TTS_Module.JJlllllliiJillllllJi1i(tts).setEnabled(false);
            TTS_Module.J11illlllllllllllJiJi1l(tts).setEnabled(false);
            TTS_Module.Jliillllll1llllllliJ1i(tts).setEnabled(false);
            tts.muteAudioFocus(false);
        }
        // This runs after either branch, so the cycle image follows JiiiiJ1li whatever the first
        // check returned.
        if (TTS_Module.JiiiiJ1li(tts)) {
            TTS_Module.Jililli1lJ(tts).setImageResource(R.drawable.tts_cycle_selector);
        } else {
            TTS_Module.Jililli1lJ(tts).setImageResource(R.drawable.rd_speak_cycle_preesed);
        }
    }
}
