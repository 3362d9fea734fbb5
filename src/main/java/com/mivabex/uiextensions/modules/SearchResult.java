package com.mivabex.uiextensions.modules;

import android.graphics.RectF;

import java.util.ArrayList;

/**
 * One search match: its page, the sentence it stands in and where the key words start in it, and
 * the rects (page space) the match covers. A page's header row carries the page's match count in
 * mPatternStart and "tag" as its sentence.
 */
public class SearchResult {
    public int mPageIndex;
    public String mSentence;
    public int mPatternStart;
    public ArrayList<RectF> mRects = new ArrayList<>();

    public SearchResult(int pageIndex, String sentence, int patternStart) {
        mPageIndex = pageIndex;
        mSentence = sentence;
        mPatternStart = patternStart;
    }
}
