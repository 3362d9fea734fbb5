/*
 * Starts reading a set of sentences through a TTS_Module, using only the module's static
 * accessors. It clears the module's list, resolves a page index from the current page, moves the
 * view there, takes the list's first entry and passes its text and language back to the module.
 */
package app.viewer.controls;

import com.mivabex.sdk.pdf.SentencesForRead;
import com.mivabex.uiextensions.R;
import com.mivabex.uiextensions.modules.TTS_Module;

public class ReadSentenceTask implements Runnable {
    public final TTS_Module ttsModule;
    public final SentencesForRead sentences;

    public ReadSentenceTask(TTS_Module module, SentencesForRead sentences) {
        this.ttsModule = module;
        this.sentences = sentences;
    }

    @Override
    public void run() {
        TTS_Module.i1llllllllllllliJllllllJ(ttsModule, false);
        TTS_Module.J1iJJilllllllJJ1ii(ttsModule).clear();
        TTS_Module.i1llllllllllllliJllllllJ(ttsModule,
                TTS_Module.i1llllllllllllliJllllllJ(ttsModule,
                        TTS_Module.iJllllllllllllJJllllllii(ttsModule).getCurrentPage() - 1, false));
        // A negative result gets the read_page_not_found message set on the module, and the module
        // is then given the current page index.
        if (TTS_Module.i1illllll1Jlllllllll1lllllll(ttsModule) < 0) {
            TTS_Module.i1llllllllllllliJllllllJ(ttsModule, TTS_Module.iJllllllllllllJJllllllii(ttsModule).getContext()
                    .getResources().getString(R.string.read_page_not_found));
            TTS_Module.i1llllllllllllliJllllllJ(ttsModule, TTS_Module.iJllllllllllllJJllllllii(ttsModule).getCurrentPage());
        }
        TTS_Module.i1llllllllllllliJllllllJ(ttsModule, sentences, TTS_Module.i1illllll1Jlllllllll1lllllll(ttsModule));
        TTS_Module.iJllllllllllllJJllllllii(ttsModule).gotoPage(TTS_Module.i1illllll1Jlllllllll1lllllll(ttsModule));
        TTS_Module.i1llllllllllllliJllllllJ(ttsModule,
                TTS_Module.J1iJJilllllllJJ1ii(ttsModule).remove(0));
        TTS_Module.i1llllllllllllliJllllllJ(ttsModule, TTS_Module.i1llllllllllllliJllllllJ(ttsModule).getCurTtsStr(),
                TTS_Module.i1llllllllllllliJllllllJ(ttsModule).getCurTtsLocalLanguage());
        TTS_Module.i1illllll1Jlllllllll1lllllll(ttsModule, sentences);
    }
}
