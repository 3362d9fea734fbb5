/*
 * Typewriter tool that places a free-text annotation carrying an optional picture from a file
 * path. setSignImage stores the picture path and its on-screen size, and those values then size
 * the text as well as the annotation. When the annotation is created, its rect is enlarged by the
 * picture size and pushed back inside the page. On each text change, the text and picture are
 * drawn into a page-sized bitmap. The annotation's area is cropped out of that bitmap and handed
 * to the module's callback. clearDate resets the picture state before the base reset.
 */
package app.ofd.freetext.image.typewriter.handler;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.graphics.RectF;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.mivabex.sdk.OFDViewCtrl;
import com.mivabex.sdk.common.OFDException;
import com.mivabex.sdk.log.LogUtil;
import com.mivabex.sdk.pdf.PDFPage;
import com.mivabex.sdk.pdf.annots.Annot;
import com.mivabex.sdk.pdf.annots.ImageFreeText;
import com.mivabex.sdk.utils.BitmapUtils;
import com.mivabex.uiextensions.annots.freetext.TypeWriterCallback;
import com.mivabex.uiextensions.annots.freetext.typeWriterImg.TypeWriterImageModule;

import app.typewriter.TypewriterToolHandler;

public class TypeWriterImageToolHandler extends TypewriterToolHandler {

    /**
     * Empty or null means no picture: createAnnot then neither grows the rect nor sets an image,
     * and notifyTextChanged draws text only.
     */
    public String signPicPath;
    public float signWidth;
    public float signHeight;

    public TypeWriterImageToolHandler(Context context, OFDViewCtrl pdfViewCtrl, TypeWriterImageModule module, ViewGroup parent) {
        super(context, pdfViewCtrl, module, parent);
    }

    /**
     * Builds a square whose side is the picture's view height and converts it to PDF space, so the
     * text size follows the picture height rather than a chosen font size; with signHeight 0 the
     * result is 0.
     */
    public final int getFontSizeInPdf() {
        RectF downRectF = new RectF(0, 0, signHeight, signHeight);
        mOfdViewCtrl.convertPageViewRectToPdfRect(downRectF, downRectF, mActivePage);
        return (int) downRectF.width();
    }

    @Override
    public void clearDate() {
        signPicPath = null;
        signWidth = 0;
        signHeight = 0;
        super.clearDate();
    }

    @Override
    public boolean isFontSizeOverflowing(float fontSize) {
        // Overflow is measured against the picture-derived size, not the fontSize alone.
        return mTextUtil.checkOverflow(getFontSizeInPdf(), mActivePage, fontSize);
    }

    @Override
    public void insertText(int pageIndex, final String text, PointF point) throws OFDException {
        // mPageIndex must be set before the base call, because createAnnot and notifyTextChanged
        // read it instead of their own page arguments.
        this.mPageIndex = pageIndex;
        super.insertText(pageIndex, text, point);

    }

    @Override
    public boolean checkTextFits() {

        // Fit is judged with the picture-derived size, so a taller picture lets less text fit.
        return mTextUtil.isTextFitting(mContent, mParent, mEditText, getFontSizeInPdf());
    }

    @Override
    public boolean isTextOverflowing(String text) {
        return mTextUtil.checkOverflow(getFontSizeInPdf(), mActivePage, text);
    }

    /**
     * Sizes are in page-view pixels; both createAnnot and getFontSizeInPdf convert them to PDF
     * space on the page in use.
     */
    public void setSignImage(String signImage, float signPicShowWidth, float signPicShowHeight) {
        LogUtil.d("jucf", "signPicPath==" + signImage + ",signPicShowWidth=" + signPicShowWidth + ",signPicShowHeight=" + signPicShowHeight);
        signPicPath = signImage;
        signWidth = signPicShowWidth;
        signHeight = signPicShowHeight;
    }

    @Override
    public String getType() {
        return "Typewriter Image Tool";
    }

    @Override
    public Annot createAnnot(PDFPage page, RectF pageViewRect) throws OFDException {

        LogUtil.d("image TypewriterToolHandler", "mCreateIndex==" + this.mPageIndex);
        if (!TextUtils.isEmpty(signPicPath)) {
            float pageViewWidth;
            float pageViewHeight;
            // A visible page reports its live view size; otherwise the size is taken from
            // getPageViewSize so the clamp still has bounds.
            if (mOfdViewCtrl.isPageVisible(mPageIndex)) {
                pageViewWidth = mOfdViewCtrl.getPageViewWidth(mPageIndex);
                pageViewHeight = mOfdViewCtrl.getPageViewHeight(mPageIndex);
            } else {
                RectF pageSize = mOfdViewCtrl.getPageViewSize(mPageIndex);
                pageViewWidth = pageSize.width();
                pageViewHeight = pageSize.height();
            }
            // Grow the rect by the picture size and keep it inside the page
            pageViewRect.right = pageViewRect.right + signWidth;
            pageViewRect.bottom = pageViewRect.bottom + signHeight;
            // Shifting moves the whole rect and keeps its size: with right 300, signWidth 100 and
            // page width 350, right becomes 400 and the offset of -50 brings it back to 350.
            if (pageViewRect.right > pageViewWidth) {
                pageViewRect.offset(pageViewWidth - pageViewRect.right, 0);
            }

            if (pageViewRect.bottom > pageViewHeight) {
                pageViewRect.offset(0, pageViewHeight - pageViewRect.bottom);
            }
        }

        LogUtil.d("image TypewriterToolHandler", "pageViewRect==" + pageViewRect);
        RectF pdfRectF = new RectF();
        mOfdViewCtrl.convertPageViewRectToPdfRect(pageViewRect, pdfRectF, mPageIndex);
        LogUtil.d("image TypewriterToolHandler2", "pdfRectF==" + pdfRectF);
        // The pageViewRect passed in is changed in place, so the caller sees the enlarged and
        // shifted rect.
        Annot annot = page.addAnnot(27, pdfRectF);
        LogUtil.d("jucf", "signPicPath==" + signPicPath);
        ImageFreeText imageFreeText = (ImageFreeText) annot;
        // The picture size is converted separately because the image keeps its own size inside the
        // annotation rect.
        RectF picRect = new RectF(0, 0, signWidth, signHeight);
        mOfdViewCtrl.convertPageViewRectToPdfRect(picRect, picRect, mPageIndex);
        if (!TextUtils.isEmpty(signPicPath)) {
            // Math.abs keeps the height positive whichever way the converted rect's y axis runs.
            imageFreeText.setImagePath(signPicPath, picRect.width(), Math.abs(picRect.height()));
        }
        return annot;
    }

    @Override
    public void notifyTextChanged(String content, Annot annot) throws OFDException {
        TypeWriterCallback callback = mTypewriterModule.getCallback();
        if (callback != null) {
            Bitmap bitmap;
            // Same page-size choice as createAnnot; ARGB_4444 keeps this full-page bitmap at two
            // bytes per pixel.
            if (mOfdViewCtrl.isPageVisible(mPageIndex)) {
                bitmap = Bitmap.createBitmap(mOfdViewCtrl.getPageViewWidth(mPageIndex), mOfdViewCtrl.getPageViewHeight(mPageIndex), Bitmap.Config.ARGB_4444);
            } else {
                RectF pageSize = mOfdViewCtrl.getPageViewSize(mPageIndex);
                bitmap = Bitmap.createBitmap((int) pageSize.width(), (int) pageSize.height(), Bitmap.Config.ARGB_4444);
            }
            Canvas mCanvas = new Canvas(bitmap);
            mCanvas.save();
            // Copied so the annotation's own rect is not changed by the conversion to view space.
            RectF bitRect = new RectF(annot.getRect());
            mOfdViewCtrl.convertPdfRectToPageViewRect(bitRect, bitRect, mPageIndex);
            // The text is laid out from the annotation's top-left corner in view space, the same
            // space the bitmap uses.
            mTextUtil.injectText(mPageIndex, content, false);
            mTextUtil.setStartPoint(new PointF(bitRect.left, bitRect.top));
            mTextUtil.updateLayout();
            mTextUtil.draw(mCanvas);

            // The picture is drawn in the bottom-right corner of the annotation
            RectF picRect = new RectF(0, 0, signWidth, signHeight);
            if (!TextUtils.isEmpty(signPicPath)) {
                RectF mDest = new RectF(bitRect.right - picRect.width(), bitRect.bottom - picRect.height(), bitRect.right, bitRect.bottom);
                Bitmap mBitmap = BitmapUtils.readBitmapFromSDcard(signPicPath);
                // The picture is scaled into mDest; it is read from the path on every text change
                // and recycled right after drawing.
                mCanvas.drawBitmap(mBitmap, null, mDest, mTextUtil.getPaint());
                mBitmap.recycle();
            }
            mCanvas.restore();
            // Crop the annotation area out of the page-sized bitmap
            int left = (int) bitRect.left;
            left = left < 0 ? 0 : left;
            int top = (int) bitRect.top;
            top = top < 0 ? 0 : top;
            int right = (int) bitRect.width();
            right = Math.abs(right);
            int bottom = (int) bitRect.height();
            if ((int) bitRect.top < 0) {
                bottom = (int) bitRect.bottom;
            }
            // Width and height are also capped at the bitmap size so createBitmap does not reach
            // past the source.
            Bitmap freeTextBitmap = Bitmap.createBitmap(bitmap, left, top, right > bitmap.getWidth() ? bitmap.getWidth() : right, bottom > bitmap.getHeight() ? bitmap.getHeight() : bottom
                    , null, false);
            // The page-sized bitmap is freed at once; only the cropped copy goes to the callback.
            bitmap.recycle();
            if (callback != null) {
                callback.onTextChanged(content, mIsNeedCommit, freeTextBitmap);
            }

        }
    }

    @Override
    public String getIntentName() {
        return "ImageFreeTextTypewriter";
    }
}
