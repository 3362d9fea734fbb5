// Stand-in for the document engine's read-aloud sentence (outside renderer library): the engine
// fills one per sentence of a page's text; the stand-in's pages hold no text, so it fills none.
package com.mivabex.sdk.pdf;

import android.graphics.RectF;

public class SentencesForRead {
    private String curTtsStr = "";
    private String curTtsLocalLanguage = "";
    private RectF ttsRectInfo = new RectF();

    public SentencesForRead() {
    }

    public SentencesForRead(String text, String language, RectF rect) {
        curTtsStr = text;
        curTtsLocalLanguage = language;
        ttsRectInfo = rect;
    }

    public String getCurTtsStr() {
        return curTtsStr;
    }

    public String getCurTtsLocalLanguage() {
        return curTtsLocalLanguage;
    }

    public RectF getTtsRectInfo() {
        return ttsRectInfo;
    }
}
