package app.ofd.freetext.image.typewriter.typewriter;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import annot.freetext.callout.TextLayoutHelper;

/**
 * Keeps the tool handler's text in sync with the edit box; only onTextChanged does any work.
 */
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
        // The normalized text is stored before the fit check, so the handler holds it even when
        // the method returns early.
        this.toolHandler.textContent = TextLayoutHelper.normalizeText(String.valueOf(s));
        boolean checkTextFits = this.toolHandler.checkTextFits();
        // When the text fits, the early return also skips the redraw and the overflow offset
        // below.
        if (checkTextFits) {
            return;
        }
        this.toolHandler.textHelper.updateText(this.toolHandler.textContent, start, before);
        if (!TextUtils.isEmpty(this.toolHandler.textContent)) {
            // The text is re-split only when its length differs from the helper's pivot text.
            if (this.toolHandler.textContent.length() != this.toolHandler.textHelper.getPivot().length()) {
                // Split the text at the cursor, clamped to the text length
                int pivot = this.toolHandler.editText.getSelectionEnd() > this.toolHandler.textContent.length() ? this.toolHandler.textContent.length() : this.toolHandler.editText.getSelectionEnd();
                String[] textSpan = this.toolHandler.textHelper.splitAtCursor(this.toolHandler.textContent, pivot);
                String text = textSpan[0];
                if (!TextUtils.isEmpty(text)) {
                    this.toolHandler.textContent = text;
                    this.toolHandler.textHelper.injectText(this.pageIndex, this.toolHandler.textContent, true);
                    this.toolHandler.textHelper.getInputText();
                    this.toolHandler.editText.setText(text);
                    // The second element holds the new cursor index as decimal text.
                    int size = Integer.valueOf(textSpan[1]);
                    this.toolHandler.editText.setSelection(size);
                }
            }
        }

        // The redraw and overflow offset run even when the text is empty.
        this.toolHandler.mOfdViewCtrl.invalidate();
        TypewriterToolHandler.setOverflowOffset(this.toolHandler, this.toolHandler.overflowHeight);

    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
