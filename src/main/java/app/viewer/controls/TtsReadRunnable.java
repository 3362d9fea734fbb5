/*
 * Starts text-to-speech from the page after the current one. It clears the sentence list, loads
 * sentences from that page on, and falls back to the current page if the found index is out of
 * range. It then turns to the chosen page and hands the first sentence over before reading
 * continues.
 */
package app.viewer.controls;

import com.mivabex.sdk.log.LogUtil;
import com.mivabex.sdk.pdf.SentencesForRead;
import com.mivabex.uiextensions.R;
import com.mivabex.uiextensions.modules.TTS_Module;

/**
 * 朗读页文本线程
 */
public class TtsReadRunnable implements Runnable {
    public final TTS_Module ttsModule;
    public final SentencesForRead sentences;

    public TtsReadRunnable(TTS_Module ttsModule, SentencesForRead sentences) {
        this.ttsModule = ttsModule;
        this.sentences = sentences;
    }

    @Override
    public void run() {
        TTS_Module.setStatus(ttsModule, false);

        TTS_Module.getSentenceList(ttsModule).clear();
        // For example, on page index 4 the search starts at 5, and the returned index becomes the
        // page to read.
        TTS_Module.setPageIndex(ttsModule, TTS_Module.loadSentences(ttsModule, TTS_Module.getViewCtrl(ttsModule).getCurrentPage() + 1, true));

        LogUtil.i("TTS_Module", "getPageCount()======" + TTS_Module.getViewCtrl(ttsModule).getPageCount());
        // An index of -1, or one at or past the page count, is out of range. The user then hears a
        // not-found message and reading stays on the current page.
        if (TTS_Module.getPageIndex(ttsModule) >= TTS_Module.getViewCtrl(ttsModule).getPageCount() || TTS_Module.getPageIndex(ttsModule) < 0) {
            TTS_Module.speak(ttsModule, TTS_Module.getViewCtrl(ttsModule).getContext().getResources().getString(R.string.read_page_not_found));
            TTS_Module.setPageIndex(ttsModule, TTS_Module.getViewCtrl(ttsModule).getCurrentPage());
        }

        TTS_Module.setSentences(ttsModule, sentences, TTS_Module.getPageIndex(ttsModule));
        TTS_Module.getViewCtrl(ttsModule).gotoPage(TTS_Module.getPageIndex(ttsModule));
        // Only when a sentence was loaded is the first one taken off the list and set as current;
        // the rest stay queued for continueReading.
        if (TTS_Module.getSentenceList(ttsModule).size() > 0) {
            TTS_Module.setCurrentSentence(ttsModule, TTS_Module.getSentenceList(ttsModule).remove(0));
            TTS_Module.setTtsText(ttsModule, TTS_Module.getCurrentSentence(ttsModule).getCurTtsStr(), TTS_Module.getCurrentSentence(ttsModule).getCurTtsLocalLanguage());

            TTS_Module.continueReading(ttsModule, sentences);
        }
    }
}
