/*
 * Watches the typewriter edit box and keeps the handler's content inside the space the annotation
 * allows. On each change the text is normalized and checked for fit. Text that fits is passed to
 * the layout, and may be cut at the cursor with the selection put back. The page is then redrawn
 * and the overflow state brought up to date.
 */
package app.ofd.freetext.image.typewriter.typewriter;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import annot.freetext.callout.TextLayoutHelper;
import app.typewriter.TypewriterToolHandler;

public class AddLineCallback implements TextWatcher {
    public final TypewriterToolHandler toolHandler;
    public final int pageIndex;

    public AddLineCallback(TypewriterToolHandler handler, int index) {
        this.toolHandler = handler;
        this.pageIndex = index;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Content is written to the handler before the fit check, because checkTextFits reads
        // mContent.
        this.toolHandler.mContent = TextLayoutHelper.normalizeText(String.valueOf(s));
        boolean checkTextFits = this.toolHandler.checkTextFits();
        // Text that doesn't fit is put back to the last fitting text (the overflow runnable), so
        // the early return also skips the redraw and the overflow offset below.
        if (!checkTextFits) {
            return;
        }
        // start and before tell the layout which span was replaced.
        this.toolHandler.mTextUtil.updateText(this.toolHandler.mContent, start, before);
        if (!TextUtils.isEmpty(this.toolHandler.mContent)) {
            if (this.toolHandler.mContent.length() != this.toolHandler.mTextUtil.getPivot().length()) {
                // Split the text at the cursor, clamped to the text length
                int pivot = this.toolHandler.mEditText.getSelectionEnd() > this.toolHandler.mContent.length() ? this.toolHandler.mContent.length() : this.toolHandler.mEditText.getSelectionEnd();
                String[] textSpan = this.toolHandler.mTextUtil.splitAtCursor(this.toolHandler.mContent, pivot);
                String text = textSpan[0];
                if (!TextUtils.isEmpty(text)) {
                    this.toolHandler.mContent = text;
                    this.toolHandler.mTextUtil.injectText(this.pageIndex, this.toolHandler.mContent, true);
                    this.toolHandler.mTextUtil.getInputText();
                    // setText fires this watcher again, so the nested call checks the shortened
                    // text.
                    this.toolHandler.mEditText.setText(text);
                    // The second element is parsed as the new cursor index; Integer.valueOf throws
                    // NumberFormatException if it is not a number.
                    int size = Integer.valueOf(textSpan[1]);
                    this.toolHandler.mEditText.setSelection(size);
                }
            }
        }

        this.toolHandler.mOfdViewCtrl.invalidate();
        // Runs after the redraw so the overflow value matches the text just accepted.
        TypewriterToolHandler.setOverFlowValueEdit(this.toolHandler, this.toolHandler.mOverFlowValue);

    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
