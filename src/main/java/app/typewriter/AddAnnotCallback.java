/*
 * Keeps a typewriter annotation in step with the text being typed. Each time the watched text
 * changes, it normalizes the text, stops if the handler reports it would overflow the page,
 * applies the handler's automatic wrapping, stores the content and rebuilds the appearance. It
 * then maps the annotation rectangle into page-view coordinates, sizes it from the handler's
 * bounding box, widens it and redraws that area when the page is visible. Only onTextChanged does
 * any work.
 */
package app.typewriter;

import android.graphics.Rect;
import android.graphics.RectF;
import android.text.Editable;
import android.text.TextWatcher;

import com.mivabex.sdk.AppDmUtil;
import com.mivabex.sdk.common.OFDException;
import com.mivabex.sdk.pdf.annots.Annot;
import com.mivabex.uiextensions.annots.freetext.typewriter.TypewriterAnnotHandler;

import annot.freetext.callout.TextLayoutHelper;
import app.ofd.freetext.util.DisplayUtils;

public class AddAnnotCallback implements TextWatcher {
    public final TypewriterAnnotHandler handler;
    public final Annot annot;

    public AddAnnotCallback(TypewriterAnnotHandler handleranot, Annot tempAnnot) {

      this.handler=handleranot;
      this.annot=tempAnnot;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        RectF dev;
        try {
            String content = TextLayoutHelper.normalizeText(String.valueOf(charSequence));
            // When the text would run past the page, the annotation is left unchanged and nothing
            // is redrawn.
            if (handler.checkTextOverPage(content, annot))
                return;
            content = handler.checkAutoWrap(annot, content);
            annot.setContent(content);
            annot.resetAppearanceStream();
            // getRect gives PDF coordinates; dev is then converted in place to page-view
            // coordinates of the annotation's own page.
            dev = annot.getRect();
            int pageIndex =  annot.getPage( ).getIndex();
            handler.mOfdViewCtrl.convertPdfRectToPageViewRect(dev, dev, pageIndex);

            // The box keeps its top-left corner but takes its width and height from the handler's
            // current bounding box, not from the annotation rectangle.
            dev = new RectF(dev.left, dev.top, dev.left + handler.mBBoxWidth, dev.top + handler.mBBoxHeight);
            dev = new RectF(dev.left, dev.top, dev.left + handler.mBBoxWidth, dev.top + handler.mBBoxHeight);

            Rect rect = new Rect((int) dev.left, (int) dev.top, (int) dev.right, (int) dev.bottom);
            // enlarge the dirty area around the text box before invalidating
            int dx = DisplayUtils.dpToPx( handler.mContext, 200.0F);
            int dy = DisplayUtils.dpToPx( handler.mContext, 200.0F);
            rect.inset(-dx, -dy);


            // Only a visible page is invalidated; rounding outward makes the integer rectangle
            // cover every partly touched pixel.
            if ( handler.mOfdViewCtrl.isPageVisible( pageIndex)) {
                 RectF displayRect = AppDmUtil.rectToRectF(rect);
                 handler.mOfdViewCtrl.convertPageViewRectToDisplayViewRect(displayRect, displayRect, pageIndex);
                 displayRect.roundOut(rect);

                 handler.mOfdViewCtrl.invalidate(rect);
            }

            // Reached only when the text fitted and no SDK call failed.
            handler.overFlowValueEdit =  handler.overFlowValue;

        } catch (OFDException e) {

            // A failure is only printed; the text already typed in the edit view is not reverted.
            e.printStackTrace();
        }


    }

    @Override
    public void afterTextChanged(Editable editable) {

    }
}
