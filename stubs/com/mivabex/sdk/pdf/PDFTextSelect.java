// Stand-in for the document engine's text of a page for selection (outside renderer library). The
// text is read from the page's content stream: each "(text) Tj" at the place that "x y Td" moved to
// (from the start of the line, after BT) in the size of "/F size Tf". The stand-in has no fonts:
// every char is half the font size wide, from 0.2 size below the baseline to 0.8 size above it.
package com.mivabex.sdk.pdf;

import android.graphics.RectF;

import com.mivabex.sdk.common.OFDException;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PDFTextSelect {
    private static final Pattern OPERATOR = Pattern.compile(
            "\\bBT\\b|([-\\d.]+)\\s+Tf\\b|([-\\d.]+)\\s+([-\\d.]+)\\s+Td\\b|\\(((?:\\\\.|[^\\\\)])*)\\)\\s*Tj\\b");

    private final StringBuilder chars = new StringBuilder();
    /** Each char's box in page space, top above bottom. */
    private final ArrayList<RectF> charBoxes = new ArrayList<>();
    /** The rectangles of the chars last counted by getTextRectCount. */
    private final ArrayList<RectF> textRects = new ArrayList<>();

    private PDFTextSelect(PDFPage page) throws OFDException {
        read(page.getDocument().pageContent(page.getIndex()));
    }

    public static PDFTextSelect create(PDFPage page) throws OFDException {
        if (page == null) throw new OFDException(OFDException.e_errParam);
        return new PDFTextSelect(page);
    }

    private void read(String content) {
        float size = 12f;
        float lineX = 0f, lineY = 0f;
        Matcher m = OPERATOR.matcher(content);
        while (m.find()) {
            if (m.group(1) != null) {
                size = Float.parseFloat(m.group(1));
            } else if (m.group(2) != null) {
                lineX += Float.parseFloat(m.group(2));
                lineY += Float.parseFloat(m.group(3));
            } else if (m.group(4) != null) {
                String text = m.group(4).replaceAll("\\\\(.)", "$1");
                float x = lineX;
                for (int i = 0; i < text.length(); i++) {
                    chars.append(text.charAt(i));
                    charBoxes.add(new RectF(x, lineY + size * 0.8f, x + size * 0.5f, lineY - size * 0.2f));
                    x += size * 0.5f;
                }
            } else {
                lineX = 0f;
                lineY = 0f;
            }
        }
    }

    public int getCharCount() throws OFDException {
        return chars.length();
    }

    /** The index of the char at a page point (within tolerance), or -1 where there is none. */
    public int getIndexAtPos(float x, float y, float tolerance) throws OFDException {
        for (int i = 0; i < charBoxes.size(); i++) {
            RectF box = new RectF(charBoxes.get(i));
            box.sort();
            box.inset(-tolerance, -tolerance);
            if (box.contains(x, y)) return i;
        }
        return -1;
    }

    /** The chars from start on, as many of count as the page has ("" past its end). */
    public String getChars(int start, int count) throws OFDException {
        if (start < 0 || count < 0) throw new OFDException(OFDException.e_errParam);
        int from = Math.min(start, chars.length());
        return chars.substring(from, Math.min(chars.length(), from + count));
    }

    /**
     * How many rectangles the chars take (one for each run of chars on one line); the rectangles
     * are then read with getTextRect.
     */
    public int getTextRectCount(int start, int count) throws OFDException {
        if (start < 0 || count < 0) throw new OFDException(OFDException.e_errParam);
        textRects.clear();
        RectF run = null;
        for (int i = start; i < Math.min(chars.length(), start + count); i++) {
            RectF box = charBoxes.get(i);
            if (run != null && run.top == box.top && run.bottom == box.bottom && Math.abs(run.right - box.left) < 0.01f) {
                run.right = box.right;
            } else {
                run = new RectF(box);
                textRects.add(run);
            }
        }
        return textRects.size();
    }

    public RectF getTextRect(int index) throws OFDException {
        if (index < 0 || index >= textRects.size()) throw new OFDException(OFDException.e_errParam);
        return new RectF(textRects.get(index));
    }
}
