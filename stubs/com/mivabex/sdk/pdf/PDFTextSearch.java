// Stand-in for the document engine's text search (outside renderer library). It walks the pages
// from the start page looking for the key words in each page's text as text selection reads it
// (PDFTextSelect): a match gives its page, the rectangles of its chars and the sentence it stands in.
package com.mivabex.sdk.pdf;

import android.graphics.RectF;

import com.mivabex.sdk.common.OFDException;
import com.mivabex.sdk.common.Pause;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PDFTextSearch {
    /** Chars that end a sentence. */
    private static final String SENTENCE_ENDS = ".!?;\u3002\uff01\uff1f\uff1b";
    private final PDFDoc doc;
    private String keyWords;
    private int page;
    /** The text of the page searched now (null until it is read), and where its next match may start. */
    private String pageText;
    private PDFTextSelect pageSelect;
    private int from;
    private boolean released;
    private int matchPage = -1;
    private final ArrayList<RectF> matchRects = new ArrayList<>();
    private String sentence;
    private int sentenceStart;

    private PDFTextSearch(PDFDoc doc) {
        this.doc = doc;
    }

    public static PDFTextSearch create(PDFDoc doc, Pause pause) throws OFDException {
        if (doc == null) throw new OFDException(OFDException.e_errParam);
        return new PDFTextSearch(doc);
    }

    public void setStartPage(int pageIndex) throws OFDException {
        if (pageIndex < 0 || pageIndex >= doc.getPageCount()) throw new OFDException(OFDException.e_errParam);
        page = pageIndex;
        pageText = null;
        from = 0;
    }

    public void setKeyWords(String keyWords) throws OFDException {
        if (keyWords == null || keyWords.isEmpty()) throw new OFDException(OFDException.e_errParam);
        this.keyWords = keyWords;
    }

    /** Moves to the next match; false when no page from here on holds the key words. */
    public boolean findNext() throws OFDException {
        if (released || keyWords == null) throw new OFDException(OFDException.e_errHandle);
        for (; page < doc.getPageCount(); page++, pageText = null, from = 0) {
            if (pageText == null) {
                pageSelect = PDFTextSelect.create(doc.getPage(page));
                pageText = pageSelect.getChars(0, pageSelect.getCharCount());
            }
            // without regard to case, as the reader's result list highlights the key words
            Matcher match = Pattern.compile(Pattern.quote(keyWords), Pattern.CASE_INSENSITIVE).matcher(pageText);
            if (!match.find(from)) continue;
            int at = match.start();
            from = match.end();
            matchPage = page;
            matchRects.clear();
            for (int i = 0, n = pageSelect.getTextRectCount(at, keyWords.length()); i < n; i++) {
                matchRects.add(pageSelect.getTextRect(i));
            }
            int start = at;
            while (start > 0 && SENTENCE_ENDS.indexOf(pageText.charAt(start - 1)) < 0) start--;
            while (start < at && Character.isWhitespace(pageText.charAt(start))) start++;
            int end = from;
            while (end < pageText.length() && SENTENCE_ENDS.indexOf(pageText.charAt(end)) < 0) end++;
            sentence = pageText.substring(start, Math.min(end + 1, pageText.length()));
            sentenceStart = at - start;
            return true;
        }
        return false;
    }

    private void checkMatch() throws OFDException {
        if (matchPage < 0) throw new OFDException(OFDException.e_errParam);
    }

    public int getMatchPageIndex() throws OFDException {
        checkMatch();
        return matchPage;
    }

    public int getMatchRectCount() throws OFDException {
        return matchRects.size();
    }

    public RectF getMatchRect(int index) throws OFDException {
        if (index < 0 || index >= matchRects.size()) throw new OFDException(OFDException.e_errParam);
        return new RectF(matchRects.get(index));
    }

    public String getMatchSentence() throws OFDException {
        checkMatch();
        return sentence;
    }

    /** Where the match starts in its sentence. */
    public int getMatchSentenceStartIndex() throws OFDException {
        checkMatch();
        return sentenceStart;
    }

    public void release() {
        released = true;
    }
}
