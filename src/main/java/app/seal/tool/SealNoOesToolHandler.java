/*
 * Places a seal preview on a page and hands signing to a background task, using seal info and a
 * callback given beforehand. Activation registers those with the document, picks a page-view point
 * from the module's stored page and position or else the display centre on the current page, and,
 * unless mClickAddSeal is set, calls addSignature. That fetches the seal image, builds its
 * bounding box in PDF coordinates around the point, and passes the decoded bitmap to
 * showSignOnPage, which keeps it in mBitmap and invalidates its area. onDraw then paints that
 * bitmap on page mSealId, and sealSign queues the signing on the executor.
 */
package app.seal.tool;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.view.ViewGroup;

import com.mivabex.gsdk.OfdSeal;
import com.mivabex.sdk.AppDmUtil;
import com.mivabex.sdk.OFDViewCtrl;
import com.mivabex.sdk.common.OFDException;
import com.mivabex.sdk.log.LogUtil;
import com.mivabex.sdk.pdf.signature.SealCallback;
import com.mivabex.sdk.pdf.signature.SealInfo;
import com.mivabex.sdk.utils.MyMathUtil;
import com.mivabex.uiextensions.R;
import com.mivabex.uiextensions.modules.seal.SealNoOESModule;

import app.ofd.freetext.util.ToastUtil;

public class SealNoOesToolHandler extends SealToolHandler {

    public static String TAG = "SealNoOESToolHandler";
    public SealInfo seal;
    public Paint paint;
    /**
     * Holds -1 until a value is stored through setSignResult.
     */
    public int signResult = -1;

    public static String getTag() {
        return TAG;
    }

    public SealNoOesToolHandler(SealNoOESModule sealNoOESModule, Context context, OFDViewCtrl ofdViewCtrl, ViewGroup parent) {
        super(sealNoOESModule, context, ofdViewCtrl, parent);
        // Red 2-pixel outline paint. Only mBm_Paint is used in onDraw.
        paint = new Paint();
        paint.setColor(Color.RED);
        paint.setStrokeWidth(2.0f);
        paint.setStyle(Paint.Style.STROKE);
    }

    @Override
    public String getType() {
        return "Seal Tool no oes";
    }

    @Override
    public void onActivate() {
        try {
            mSealModule.onActive();
            mIsSignEditing = false;
            loadSealSettings();

            LogUtil.d(TAG, "seal==" + seal);
            LogUtil.d(TAG, "sealCallback==" + sealCallback);

            // Both must be set beforehand, through setSealInfo. This exception is not
            // an OFDException, so the catch below does not stop it and it reaches the caller.
            if (seal == null || sealCallback == null) {
                throw new NullPointerException("seal 和 sealCallback 都不能为空！！！");
            }
            // Registers the seal and callback with the document before any point is chosen or
            // image fetched.
            viewCtrl.getDoc().setSealInfoNoOES(seal, sealCallback);

            mIndexPage = mSealModule.getIndexPage();
            mXPos = mSealModule.getXPos();
            mYPos = mSealModule.getYPos();

            PointF mPoint;
            // The module position is used only when a page index is set and both coordinates are
            // positive; for example page 0 with x 0 falls through to the centre branch.
            if (mIndexPage > -1 && !(mXPos <= 0.0f) && !(mYPos <= 0.0f)) {
                int pageViewWidth = viewCtrl.getPageViewWidth(mIndexPage);
                int pageViewHeight = viewCtrl.getPageViewHeight(mIndexPage);
                // A point past the page view's width or height shows the overflow toast and
                // returns without placing anything, e.g. x 900 on an 800-wide page view.
                if (!(mXPos > pageViewWidth || mYPos > pageViewHeight)) {
                    mPoint = new PointF(mXPos, mYPos);
                    LogUtil.d(TAG, "mPoint===" + mPoint);
                } else {
                    ToastUtil.showToastText((Activity) context, context.getResources().getString(R.string.overflow));
                    return;
                }
            } else {
                // Halves of the display view size, e.g. 1080 by 1920 gives (540, 960), used on the
                // current page.
                mXPos = viewCtrl.getDisplayViewWidth() / 2;
                mYPos = viewCtrl.getDisplayViewHeight() / 2;
                mIndexPage = viewCtrl.getCurrentPage();
                mPoint = new PointF(mXPos, mYPos);
                LogUtil.d(TAG, "mPoint===" + mPoint);
                // Converts the display point into that page's page-view coordinates, the space the
                // module branch already checks against.
                viewCtrl.convertDisplayViewPtToPageViewPt(mPoint, mPoint, mIndexPage);
            }
            // With mClickAddSeal set, activation stops after choosing the point and places
            // nothing.
            if (!mClickAddSeal) {
                addSignature(mPoint, mPoint.x, mPoint.y, mIndexPage);
            }
        } catch (OFDException e) {
            LogUtil.exception(TAG, e);
        }
    }

    @Override
    public void onDraw(int pageIndex, Canvas canvas) {
        // Only the page the preview was placed on draws it; other pages return at once.
        if (pageIndex != mSealId) {
            return;
        }
        Bitmap bitmap = this.mBitmap;
        if (bitmap == null) {
            return;
        }
        // mSignedNoteBoundPdf is stored in PDF coordinates. It is converted in place for drawing and converted
        // back below. Without the reverse step, the next frame would convert it a second time.
        viewCtrl.convertPdfRectToPageViewRect(mSignedNoteBoundPdf, mSignedNoteBoundPdf, pageIndex);

        // mDestRectF is the page-view box the bitmap is stretched into; mDirtyRect starts as the
        // same box and is moved to display coordinates.
        mDestRectF.set(mSignedNoteBoundPdf);
        mDirtyRect.set(mDestRectF);

        canvas.save();
        canvas.drawBitmap(bitmap, null, mDestRectF, mBm_Paint);

        viewCtrl.convertPageViewRectToDisplayViewRect(mDirtyRect, mDirtyRect, mSealId);
        // After this, mTempRectF holds display coordinates, as showSignOnPage also leaves it.
        mTempRectF.set(mDirtyRect);
        viewCtrl.convertPageViewRectToPdfRect(mSignedNoteBoundPdf, mSignedNoteBoundPdf, pageIndex);
        canvas.restore();
    }

    public void setSealInfo(SealInfo seal, SealCallback sealCallback) {
        LogUtil.d(TAG, "setSeal() is called!");
        this.seal = seal;
        this.sealCallback = sealCallback;
    }

    @Override
    public void addSignature(PointF mPoint, float x, float y, int pageIndex) {
        LogUtil.d(TAG, "addSinature is called!");

        try {
            // getSealImage fills mSealImage using mPwd and mSealCode; any nonzero return means no
            // image, and nothing below runs.
            int ret = viewCtrl.getDoc().getSealImage(mPwd, mSealCode, mSealImage);
            if (ret != 0) {
                LogUtil.e(TAG, "获取签章图片信息失败！");
                // Image lookup failure reports failure to the callback, as does an OFDException.
                if (sealCallback != null)
                    sealCallback.onSignDone(false);
                return;
            }
        } catch (OFDException e) {
            e.printStackTrace();
            LogUtil.exception(TAG, e);
            if (sealCallback != null)
                sealCallback.onSignDone(false);
            return;
        }

        // Drawing, later signing and the conversions below all use pageIndex, kept in mSealId.
        mSealId = pageIndex;

        PointF mPdfPoint = new PointF(mPoint.x, mPoint.y);
        LogUtil.d(TAG, "dev=======pdfPoint=" + mPdfPoint);

        // mPoint arrives in page-view coordinates of pageIndex; the bounding box is built around
        // its PDF equivalent.
        viewCtrl.convertPageViewPtToPdfPt(mPdfPoint, mPdfPoint, pageIndex);
        PointF maxEdgePdfPoint = new PointF(viewCtrl.getPageViewWidth(pageIndex), 0.0f);
        viewCtrl.convertPageViewPtToPdfPt(maxEdgePdfPoint, maxEdgePdfPoint, pageIndex);

        OfdSeal.SealImage img = mSealImage;
        // 签章图片尺寸由毫米换算为PDF点（25.4毫米 = 72点）
        float widht2 = (float) (img.m_width * 72.0f / 25.4);
        float height2 = (float) (img.m_height * 72.0f / 25.4);
        LogUtil.d(TAG, "widht-----2--=" + widht2 + "，height=" + height2);
        // Box centred on the PDF point: a 40 mm wide image is about 113.4 points wide, so its left
        // and right edges sit about 56.7 points either side of x.
        RectF mBbox = new RectF(mPdfPoint.x - (widht2 / 2.0f), mPdfPoint.y - (height2 / 2.0f), mPdfPoint.x + (widht2 / 2.0f), mPdfPoint.y + (height2 / 2.0f));

        // This field keeps the box in PDF coordinates; showSignOnPage reads the field, not its own
        // parameter, when it sets mTempRectF.
        mSignedNoteBoundPdf.set(mBbox);

        LogUtil.i(TAG, "mBbox.l=" + mSignedNoteBoundPdf.left + "mBbox.r=" + mSignedNoteBoundPdf.right + "mBbox.t=" + mSignedNoteBoundPdf.top + "mBbox.b=" + mSignedNoteBoundPdf.bottom);
        LogUtil.i(TAG, "mBbox.width()=" + mSignedNoteBoundPdf.width() + "mBbox.height()=" + mSignedNoteBoundPdf.height());

        this.mTempStart = new PointF(mPoint.x, mPoint.y);
        viewCtrl.convertPageViewPtToPdfPt(mTempStart, mTempStart, pageIndex);

        // this.mPoint is left in PDF coordinates here; showSignOnPage converts it back to
        // page-view coordinates, so the two steps must run in this order.
        this.mPoint = new PointF(mPoint.x, mPoint.y);
        viewCtrl.convertPageViewPtToPdfPt(this.mPoint, this.mPoint, pageIndex);

        LogUtil.i(TAG, "mDownPoint.x:333:" + this.mPoint.x + "mDownPoint.y:" + this.mPoint.y);

        LogUtil.i(TAG, "y:" + y);

        String dsgPath = "dsgPath";

        // If decoding fails, showSignOnPage gets null, clears mIsSignEditing and returns.
        Bitmap curBitmap = BitmapFactory.decodeByteArray(img.m_bitmap, 0, img.m_bitmap.length);
        showSignOnPage(curBitmap, mSignedNoteBoundPdf, Color.parseColor("#4EA984"), dsgPath);
    }

    public void showSignOnPage(Bitmap bitmap, RectF mSignedNoteBoundPdf, int color, String objName) {
        if (bitmap == null) {
            this.mIsSignEditing = false;
            return;
        }
        LogUtil.d(TAG, "showSignOnPage is called!" + "bitmap.getWidth()=" + bitmap.getWidth() +
                ",bitmap.getHeight()=" + bitmap.getHeight());
        LogUtil.d(TAG, "showSignOnPage is called!" + "rect.width()=" + mSignedNoteBoundPdf.width() +
                ",rect.height()=" + mSignedNoteBoundPdf.height());
        LogUtil.d(TAG, "showSignOnPage is called!" + "MyMathUtil.dd(rect.height())=" + MyMathUtil.dd(mSignedNoteBoundPdf.height()) +
                ",MyMathUtil.dd(rect.width())=" + MyMathUtil.dd(mSignedNoteBoundPdf.width()));

        // scale is height over width after MyMathUtil.dd, e.g. a 50 by 40 point box gives 1.25; it
        // only picks one of the two branches below.
        double dd = MyMathUtil.dd(mSignedNoteBoundPdf.height());
        double dd1 = MyMathUtil.dd(mSignedNoteBoundPdf.width());

        float scale = (float) (dd / dd1);
        LogUtil.d(TAG, "scale==" + scale);
        try {
            // Stops when the page is missing; an OFDException here is only printed, and the method
            // carries on.
            if (viewCtrl.getDoc().getPage(mSealId) == null) {
                return;
            }
        } catch (OFDException e) {
            e.printStackTrace();
        }
        // Both branches do the same work. mPoint ends up in page-view coordinates either way.
        if (scale >= 1.0f) {
            viewCtrl.convertPdfPtToPageViewPt(mPoint, mPoint, mSealId);
            LogUtil.i(TAG, "mDownPoint.x:444:" + mPoint.x + "mDownPoint.y:" + mPoint.y);
        } else {
            viewCtrl.convertPdfPtToPageViewPt(mPoint, mPoint, mSealId);
            LogUtil.i(TAG, "mDownPoint.x:555:" + mPoint.x + "mDownPoint.y:" + mPoint.y);
        }

        // The old preview bitmap is recycled before the new one takes its place, so only the
        // current one is held.
        if (this.mBitmap != null) {
            this.mBitmap.recycle();
            this.mBitmap = null;
        }

        this.mBitmap = bitmap;

        // Marks a preview as placed; SealSignTask2 sets this back to false after a successful
        // sign.
        this.mIsSignEditing = true;
        // mTempRectF goes from PDF to page view for the invalidate, then to display coordinates.
        mTempRectF.set(this.mSignedNoteBoundPdf);
        viewCtrl.convertPdfRectToPageViewRect(mTempRectF, mTempRectF, mSealId);
        mDirtyRect.set(mTempRectF);

        viewCtrl.invalidate(AppDmUtil.rectFToRect(mTempRectF));

        viewCtrl.convertPageViewRectToDisplayViewRect(mTempRectF, mTempRectF, mSealId);
    }

    @Override
    public boolean sealSign(PointF point) {
        LogUtil.d(TAG, "sealSign is called!");
        // When isExecutorIdle reports false, this returns false and queues nothing.
        if (!isExecutorIdle()) {
            return false;
        }
        // The point is handed over as given; signing then runs on the executor, not in this call.
        executor.submit(new SealSignTask(this, point));
        return true;
    }

    public static int getSignResult(SealNoOesToolHandler toolHandler) {
        return toolHandler.signResult;
    }

    public static int setSignResult(SealNoOesToolHandler toolHandler, int value) {
        toolHandler.signResult = value;
        return value;
    }
}
