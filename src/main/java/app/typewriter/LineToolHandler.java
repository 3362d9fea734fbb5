/*
 * Receives text-box callbacks for the typewriter tool on one fixed page: size changes go to the
 * tool's text box height and width, selections are clamped to the edit text, and cursor moves are
 * stored in PDF coordinates.
 */
package app.typewriter;

import android.graphics.PointF;

import annot.freetext.callout.TextBoxHelper;

public class LineToolHandler implements TextBoxHelper.AnnotMenu2 {
    public final TypewriterToolHandler toolHandler;
    public final int page;

  public LineToolHandler(TypewriterToolHandler toolHandler, int tempPage) {
        this.toolHandler=toolHandler;
        this.page=tempPage;
    }

    @Override
    public void onHeightChanged(float newHeight) {

        toolHandler.setTextBoxHeight(newHeight);
    }

    @Override
    public void onWidthChanged(float newWidth) {
        toolHandler.mTextWidth = newWidth;



    }

    @Override
    public void onSelectionChanged(int newPosition) {
        // clamp the selection to the end of the text
        if (newPosition > toolHandler.mEditText.getText().length()) {
            newPosition =  toolHandler.mEditText.getText().length();

            // The flag is true only when the request was past the end, e.g. position 12 on 10
            // characters becomes 10 with the flag set.
            toolHandler.isLineEnable = true;
        } else {
            toolHandler.isLineEnable = false;

        }

       toolHandler.mEditText.setSelection(newPosition);
    }

    @Override
    public void onCursorMoved(float x, float y) {
        PointF point = new PointF(x, y);

        // The point is converted in place using the page fixed at construction, not the tool's
        // current page.
        toolHandler.mOfdViewCtrl.convertPageViewPtToPdfPt(point, point, page);

        toolHandler.mCursorPoint.set(point.x, point.y);

    }
}
