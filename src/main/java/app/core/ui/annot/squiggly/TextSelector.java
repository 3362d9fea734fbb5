package app.core.ui.annot.squiggly;

import android.graphics.RectF;

import com.mivabex.sdk.OFDViewCtrl;
import com.mivabex.sdk.common.OFDException;
import com.mivabex.sdk.log.LogUtil;
import com.mivabex.sdk.pdf.PDFPage;
import com.mivabex.sdk.pdf.PDFTextSelect;

import java.util.ArrayList;

/**
 * Tracks one character range on a page, with the text rects, bounding rect and largest rect that
 * cover it.
 */
public class TextSelector {

    public OFDViewCtrl viewCtrl;
    public int startChar, endChar;
    public float maxRectWidth = 0;
    public float maxRectHeight = 0;
    public RectF boundingRect, largestRect = null;
    public ArrayList<RectF> textRects;
    public String selectedText;


    public TextSelector(OFDViewCtrl pdfViewCtrl) {
        viewCtrl = pdfViewCtrl;
        // -1 marks an unset end, and selectFrom and selectRange check for it.
        startChar = endChar = -1;
        boundingRect = new RectF();
        textRects = new ArrayList<RectF>();
    }

    public ArrayList<RectF> getTextRects() {
        return textRects;
    }

    public String getSelectedText() {
        return selectedText;
    }

    public int getStartChar() {
        return startChar;
    }

    public int getEndChar() {
        return endChar;
    }

    public void setStartChar(int idx) {
        this.startChar = idx;
    }

    public void setEndChar(int idx) {
        this.endChar = idx;
    }

    /**
     * largestRect, the max sizes and selectedText are left as they were.
     */
    public void reset() {
        startChar = endChar = -1;
        boundingRect.setEmpty();
        textRects.clear();
    }

    public RectF getLargestRect() {
        return largestRect;
    }

    /**
     * UI: Select chars from start char
     *
     * @param pdfPage     PDFPage: The PDF page.
     * @param textSel     PDFTextSelect: The PDFTextSelect.
     * @param pageCharIdx int: The page char idx.
     */
    public void selectFrom(PDFPage pdfPage, PDFTextSelect textSel, int pageCharIdx) {
        // The first call anchors the range, and later calls extend it from that anchor.
        if (startChar < 0)
            startChar = pageCharIdx;
        selectRange(pdfPage, textSel, startChar, pageCharIdx);
    }

    public RectF getBoundingRect() {
        return boundingRect;
    }

    /**
     * Select a single character.
     *
     * @param pdfPage     PDFPage: The PDF page.
     * @param pdfTextSel  PDFTextSelect: The PDFTextSelect.
     * @param pageCharIdx int: The page char idx.
     */
    public void selectChar(PDFPage pdfPage, PDFTextSelect pdfTextSel, int pageCharIdx) {
        selectRange(pdfPage, pdfTextSel, pageCharIdx, pageCharIdx);
    }

    /**
     * Extract the text selection.
     *
     * @param pdfPage PDFPage: The PDF page.
     * @param textSel PDFTextSelect: The PDFTextSelect.
     * @return String: The selected text, or null on error.
     */
    public String extractText(PDFPage pdfPage, PDFTextSelect textSel) {
        LogUtil.d(LOG_TAG, "mStartChar=" + startChar + ",mEndChar=" + endChar);

        // The ends may be stored in reverse when the selection runs backwards. The count is
        // inclusive, so chars 5 to 8 read 4 chars.
        int from = Math.min(startChar, endChar);
        int to = Math.max(startChar, endChar);

        try {
            // Parse the page fully before reading its text.
            if (!pdfPage.isParsed()) {
                // Steps the parser while it reports 1, so parsing finishes before the text is
                // read.
                for (int status = pdfPage.startParse(0L, null, false); status == 1; status = pdfPage.continueParse());
            }

            selectedText = textSel.getChars(from, (to - from + 1));
        } catch (OFDException exception) {
            LogUtil.exception(LOG_TAG, exception);
            // Error 10 also makes the view call recoverForOOM.
            if (exception.getLastError() == OFDException.e_errOutOfMemory) {
                viewCtrl.recoverForOOM();
            }
            return null;
        }
        return selectedText;
    }

    /**
     * Select a range of chars.
     *
     * @param pdfPage PDFPage: The PDF page.
     * @param textSel PDFTextSelect: The PDFTextSelect.
     * @param from    int: From character idx.
     * @param to      int: To character idx.
     */
    public void selectRange(PDFPage pdfPage, PDFTextSelect textSel, int from, int to) {
        if (pdfPage == null)
            return;

        if (textSel == null)
            return;

        if (from == to && from == -1)
            return;

        // Without a start char nothing changes, and the previous rects remain.
        if (from == -1)
            return;

        // The fields keep the caller's order so the anchor stays put; only the local bounds are
        // swapped.
        startChar = from;
        endChar = to;
        if (to < from) {
            int tmp = from;
            from = to;
            to = tmp;
        }


        // The list is cleared before the query. If the query throws, it may hold only some rects
        // while boundingRect keeps its older value.
        textRects.clear();
        try {
            // Parse the page fully before reading its text rects.
            if (!pdfPage.isParsed()) {
                for (int status = pdfPage.startParse(0L, null, false); status == 1; status = pdfPage.continueParse());
            }

            // If no rects come back, boundingRect and largestRect keep the previous selection's
            // values.
            int rectCount = textSel.getTextRectCount(from, to - from + 1);
            for (int r = 0; r < rectCount; r++) {
                RectF r2 = textSel.getTextRect(r);
                textRects.add(r2);
                if (r == 0) {
                    // boundingRect is replaced by a new object, so references obtained earlier
                    // stop following it.
                    boundingRect = new RectF(r2);
                    largestRect = new RectF(r2);
                    maxRectWidth = boundingRect.width();
                    maxRectHeight = boundingRect.height();
                } else {
                    if (r2.width() > maxRectWidth)
                        maxRectWidth = r2.width();
                    if (r2.height() > maxRectHeight)
                        maxRectHeight = r2.height();

                    // Largest means largest area, and on a tie the earlier rect stays. The width
                    // and height maxima are kept separately and may come from different rects.
                    if (r2.width() * r2.height() > largestRect.width() * largestRect.height()) {
                        largestRect = new RectF(r2);
                    }
                    mergeRect(boundingRect, r2);
                }
            }
        } catch (OFDException exception) {
            if (exception.getLastError() == OFDException.e_errOutOfMemory) {
                viewCtrl.recoverForOOM();
            }
        }
    }

    /**
     * Grow a PDF rect (y axis pointing up) so that it also covers another rect.
     *
     * @param pdfRect    RectF: The rect to grow.
     * @param mergeRectf RectF: The rect to include.
     */
    public final void mergeRect(RectF pdfRect, RectF mergeRectf) {
        // Expects bottom below top. Merging (left 0, top 10, right 5, bottom 0) with (3, 12, 8,
        // -2) gives (0, 12, 8, -2).
        if (mergeRectf.left < pdfRect.left)
            pdfRect.left = mergeRectf.left;
        if (mergeRectf.right > pdfRect.right)
            pdfRect.right = mergeRectf.right;
        if (mergeRectf.bottom < pdfRect.bottom)
            pdfRect.bottom = mergeRectf.bottom;
        if (mergeRectf.top > pdfRect.top)
            pdfRect.top = mergeRectf.top;
    }

    /**
     * Set the selected text.
     *
     * @param selectedText String: The selectedText.
     */
    public void setSelectedText(String selectedText) {
        this.selectedText = selectedText;
    }

    public static String LOG_TAG = TextSelector.class.getSimpleName();

    /** Clears the selection (the name the text selection's recovery listener calls it by). */
    public void i1llllllllllllliJllllllJ() {
        reset();
    }
}
