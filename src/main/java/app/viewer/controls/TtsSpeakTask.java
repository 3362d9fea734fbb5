/*
 * Runnable that runs module steps in a fixed order: gotoPage with
 * i1illllll1Jlllllllll1lllllll(module), then the element removed at index 0 from
 * J1iJJilllllllJJ1ii, then getCurTtsStr and getCurTtsLocalLanguage passed to
 * i1llllllllllllliJllllllJ.
 */
package app.viewer.controls;

import com.mivabex.sdk.pdf.SentencesForRead;
import com.mivabex.uiextensions.modules.TTS_Module;

public class TtsSpeakTask implements Runnable {
    public final TTS_Module module;
    public final SentencesForRead sentence;

    public TtsSpeakTask(TTS_Module module, SentencesForRead sentence) {
        this.module = module;
        this.sentence = sentence;
    }

    @Override
    public void run() {
        TTS_Module.iJllllllllllllJJllllllii(module).gotoPage(TTS_Module.i1illllll1Jlllllllll1lllllll(module));
        TTS_Module.i1llllllllllllliJllllllJ(module, TTS_Module.J1iJJilllllllJJ1ii(module).remove(0));
        TTS_Module.i1llllllllllllliJllllllJ(module, TTS_Module.i1llllllllllllliJllllllJ(module).getCurTtsStr(), TTS_Module.i1llllllllllllliJllllllJ(module).getCurTtsLocalLanguage());
        // This runs last, so gotoPage above reads i1illllll1Jlllllllll1lllllll(module) before this
        // task's sentence is passed to its two-argument form.
        TTS_Module.i1illllll1Jlllllllll1lllllll(module, sentence);
    }
}
