/*
 * Presents a caret tool handler's current state as a TextAnnotSource, the description of a text
 * annotation to create. Action, intent, text, opacity and the colorOf value are read from the
 * handler on each call rather than captured. Bounds, selector, date and page number are fixed at
 * construction.
 */
package app.ofd.annot.ui.dialog;

import android.graphics.RectF;

import com.mivabex.sdk.AppDmUtil;
import com.mivabex.sdk.common.DateTime;
import com.mivabex.sdk.pdf.annots.QuadPoints;

import app.core.ui.annot.squiggly.TextAnnotSource;
import app.core.ui.annot.squiggly.TextSelector;

public class DeselectCallback implements TextAnnotSource {
    public final CaretToolHandler caretHandler;
    public final int pageIndex;
    public final TextSelector textSelector;
    public final DateTime dateTime;
    public final RectF bounds;
    public final int pageNumber;

    public DeselectCallback(CaretToolHandler caretHandler, int pageIndex, TextSelector textSelector, DateTime dateTime, RectF bounds, int pageNumber) {
        this.caretHandler = caretHandler;
        this.pageIndex = pageIndex;
        this.textSelector = textSelector;
        this.dateTime = dateTime;
        this.bounds = bounds;
        this.pageNumber = pageNumber;
    }

    @Override
    public int getPageNumber() {
        // Returns the handler's colorOf value; the stored pageNumber field is what getPageIndex
        // reports.
        return CaretToolHandler.colorOf(caretHandler);
    }

    @Override
    public String getSubject() {
        return null;
    }

    @Override
    public DateTime getTimestamp() {
        return dateTime;
    }

    @Override
    public TextSelector getTextSelector() {
        return textSelector;
    }

    @Override
    public DateTime getModifiedDate() {
        // Same DateTime as getTimestamp, so the creation and modification times always match.
        return dateTime;
    }

    @Override
    public String getAction() {
        return caretHandler.isInsertMode ? "Insert Text" : "Replace";
    }

    @Override
    public String getIntent() {
        return caretHandler.isInsertMode ? "Insert Text" : "Replace";
    }

    @Override
    public int getPageIndex() {
        return pageNumber;
    }

    @Override
    public int getOpacity() {
        // The handler's opacity is passed through AppDmUtil.opacity100To255 before it is reported.
        return AppDmUtil.opacity100To255(CaretToolHandler.opacityOf(caretHandler));
    }

    @Override
    public RectF getBounds() {
        return bounds;
    }

    @Override
    public float getRotation() {
        return 0;
    }

    @Override
    public int getType() {
        return 14;
    }

    @Override
    public QuadPoints[] getQuadPoints2() {
        return new QuadPoints[0];
    }

    @Override
    public String getText2() {
        // Reads the edit field's text at call time, so later typing changes the result.
        return CaretToolHandler.editTextOf(caretHandler).getText().toString();
    }

    @Override
    public String getUuid() {
        // Nothing is stored; each call asks AppDmUtil.randomUUID anew.
        return AppDmUtil.randomUUID(null);
    }

    @Override
    public String getAuthor() {
        return null;
    }


}
