/*
 * Runnable that advances text-to-speech for a TtsProgressListener, using its ttsModule and
 * sentences fields. It clears one collection, then takes one of two branches on a flag. One branch
 * resets the module's read state; the other speaks the next line. Both end by calling
 * JJJlllllllllllllJi1JilJ and invalidating a view.
 */
package app.viewer.controls;

import com.mivabex.sdk.pdf.SentencesForRead;
import com.mivabex.uiextensions.modules.TTS_Module;

public class TtsNextLineTask implements Runnable {

    public final TtsProgressListener reader;

    public TtsNextLineTask(TtsProgressListener reader) {
        this.reader = reader;
    }

    @Override
    public void run() {
        TTS_Module.Jlllllllllllll11iiiJlllllllllllll(this.reader.ttsModule).clear();
        if (TTS_Module.iillllllliJlllllli(this.reader.ttsModule)) {
            TTS_Module.i1llllllllllllliJllllllJ(this.reader.ttsModule, false);
            TTS_Module.i1illllll1Jlllllllll1lllllll(this.reader.ttsModule, false);
            // The cast selects the SentencesForRead overload, separate from the boolean and int
            // overloads called on the neighbouring lines.
            TTS_Module.i1llllllllllllliJllllllJ(this.reader.ttsModule, (SentencesForRead) null);
            TTS_Module.illlllllll1lJJllllll(this.reader.ttsModule).clear();
            TTS_Module.illllllJJJJilJ1ilJ(this.reader.ttsModule).clear();
            TTS_Module.i1llllllllllllliJllllllJ(this.reader.ttsModule, -1);
        } else {
            this.reader.ttsModule.speakNextLine(this.reader.sentences);
        }
        TTS_Module.JJJlllllllllllllJi1JilJ(this.reader.ttsModule);
        TTS_Module.iJllllllllllllJJllllllii(this.reader.ttsModule).invalidate();
    }
}
