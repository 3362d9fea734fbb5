/*
 * Tracks text-to-speech progress for a TTS_Module and its sentences. Done and error callbacks act
 * only when their id equals the module's stored "utteranceId" entry, and all others return early.
 * Start and done both call one module method and post a task to an object the module holds, while
 * an error posts a TtsNextLineTask instead.
 */
package app.viewer.controls;

import android.speech.tts.UtteranceProgressListener;

import com.mivabex.sdk.log.LogUtil;
import com.mivabex.sdk.pdf.SentencesForRead;
import com.mivabex.uiextensions.modules.TTS_Module;
import com.mivabex.uiextensions.utils.AppUtil;

public class TtsProgressListener extends UtteranceProgressListener {

    public final TTS_Module ttsModule;

    public final SentencesForRead sentences;

    public TtsProgressListener(TTS_Module TTS_Module, SentencesForRead sentences) {
        super();
        this.ttsModule = TTS_Module;
        this.sentences = sentences;
    }

    @Override
    public void onDone(final String utteranceID) {
        if (AppUtil.isEmpty(utteranceID) || !utteranceID.equals(TTS_Module.Jlllllllllllll11iiiJlllllllllllll(ttsModule).get("utteranceId"))) {
            return;
        }
        // The entry is cleared first, so a repeated done for the same id fails the check above and
        // is ignored.
        TTS_Module.Jlllllllllllll11iiiJlllllllllllll(ttsModule).clear();
        // With this module flag set, reading stops: two flags go false, the current sentences
        // become null, two collections are emptied and a stored number drops to -1. Otherwise the
        // next line of these sentences is spoken.
        if (TTS_Module.iillllllliJlllllli(ttsModule)) {
            TTS_Module.i1llllllllllllliJllllllJ(ttsModule, false);
            TTS_Module.i1illllll1Jlllllllll1lllllll(ttsModule, false);
            TTS_Module.i1llllllllllllliJllllllJ(ttsModule, (SentencesForRead) null);
            TTS_Module.illlllllll1lJJllllll(ttsModule).clear();
            TTS_Module.illllllJJJJilJ1ilJ(ttsModule).clear();
            TTS_Module.i1llllllllllllliJllllllJ(ttsModule, -1);
        } else {
            ttsModule.speakNextLine(this.sentences);
        }
        TTS_Module.JJJlllllllllllllJi1JilJ(ttsModule);
        TTS_Module.iJllllllllllllJJllllllii(ttsModule).post(new TtsInvalidateTask2(this));
    }

    @Override
    public void onError(final String utteranceId) {
        LogUtil.e("TTS_Module", "tts onError utteranceId: " + utteranceId);
        if (AppUtil.isEmpty(utteranceId) || !utteranceId.equals(TTS_Module.Jlllllllllllll11iiiJlllllllllllll(ttsModule).get("utteranceId"))) {
            return;
        }
        TTS_Module.iJllllllllllllJJllllllii(ttsModule).post(new TtsNextLineTask(this));
    }

    @Override
    public void onStart(final String utteranceId) {
        TTS_Module.JJJlllllllllllllJi1JilJ(ttsModule);
        TTS_Module.iJllllllllllllJJllllllii(ttsModule).post(new TtsRefreshTask(this));
    }
}
