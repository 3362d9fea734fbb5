/*
 * Places a seal image on a document page as a draggable preview and then signs the document with
 * it at the preview's position. onActivate loads the seal settings from SealModule.mJsonString and
 * picks a page and point. Unless click-to-add mode is on, addSignature then fetches the seal image
 * and builds its box, and showSignOnPage stores the decoded bitmap and marks editing. onTouchEvent
 * drags the box and onDraw paints the bitmap into it. The signing paths turn the box centre or the
 * touch point into millimetres and call sealSignBySetting, either directly or through a
 * single-thread executor. mSealId, mSignedNoteBoundPdf, mBitmap and mIsSignEditing are shared by
 * all these steps, and clearDate resets them.
 */
package app.seal.tool;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.ViewGroup;

import com.mivabex.gsdk.OfdSeal;
import com.mivabex.sdk.AppDmUtil;
import com.mivabex.sdk.OFDViewCtrl;
import com.mivabex.sdk.common.OFDException;
import com.mivabex.sdk.log.LogUtil;
import com.mivabex.sdk.pdf.signature.SealCallback;
import com.mivabex.sdk.utils.AppStorageManager;
import com.mivabex.uiextensions.R;
import com.mivabex.uiextensions.ToolHandler;
import com.mivabex.uiextensions.controls.propertybar.PropertyBar;
import com.mivabex.uiextensions.modules.seal.SealDataBasesByUI;
import com.mivabex.uiextensions.modules.seal.SealModule;
import com.mivabex.uiextensions.utils.AppAnnotUtil;
import com.mivabex.uiextensions.utils.FileUtils;
import com.google.gson.Gson;

import app.ofd.freetext.util.DisplayUtils;
import app.ofd.freetext.util.ToastUtil;

import java.io.File;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class SealToolHandler implements ToolHandler {
    public static String TAG = "SealToolHandler";
    /**
     * Filled by loadSealSettings on each activation; mPwd and mSealCode select the seal image in
     * addSignature, and mRange picks the pages in signStart.
     */
    public String mPwd;
    public String mSealCode;
    public boolean mJX_OES_SEAL_PRENTICES_AttachCount;
    public String mRange;
    public int mJX_OES_SEAL_PRENTICES_Fending;
    public int mJX_OES_SEAL_PRENTICES_UseCount;
    /**
     * Page-view position used in onActivate: either the stored position from SealModule or the
     * display centre.
     */
    public float mXPos;
    public float mYPos;
    public String mPtr;
    public boolean mJX_OES_SEAL_PRENTICES_Currency;
    /**
     * Page string handed to sealSignBySetting by signStart, built from mRange or mSealId.
     */
    public String mSignedPage;
    public int mJX_OES_SEAL_PRENTICES_BufLeng;
    public int mJX_OES_SEAL_PRENTICES_AttachWidth;
    public int mIndexPage;
    /**
     * True while a placed preview is held; a touch down then starts a drag instead of placing or
     * signing.
     */
    public boolean mIsSignEditing;
    /**
     * Set in PDF coordinates by addSignature, converted in place to page-view coordinates in
     * showSignOnPage, and then set and offset in page-view coordinates while dragging.
     */
    public PointF mPoint;
    public PropertyBar propertyBar;
    public int mSubRange;
    /**
     * Seal position in millimetres with y measured from the page bottom, as set by signStart.
     */
    public float mSealX;
    public int mJX_OES_SEAL_PRENTICES_AttachNames;
    /**
     * Last drag point in page-view coordinates; the release path resets it to (0,0).
     */
    public PointF mTempStart;
    public String mName;
    public int mJX_OES_SEAL_PRENTICES_Income;
    public SealCallback mSignedPdfCallback;
    public int mJX_OES_SEAL_PRENTICES_Expires;
    public float mSealY;
    public boolean mJX_OES_SEAL_PRENTICES_GridData;
    public int mJX_OES_SEAL_PRENTICES_Visible;
    /**
     * True only while a drag that began inside the seal box is captured.
     */
    public boolean mUp;
    /**
     * Replaced in the constructor by 5 dp in pixels; it sets the margin kept between the dragged
     * seal and the page edges.
     */
    public float mDot_Handle = 5.0f;
    public boolean mEnabled = false;
    /**
     * Page that holds the preview; -1 means none, so onDraw paints nothing for any page until
     * addSignature sets it.
     */
    public int mSealId = -1;
    /**
     * 0 after a successful sealSignBySetting; -1 before any signing, when doSign has no bitmap, or
     * when signStart catches an exception.
     */
    public int signResult = -1;
    /**
     * When true, onActivate places no preview and a touch down signs at once at the touched point.
     */
    public boolean mClickAddSeal = false;
    /**
     * Decoded seal image; non-null means a preview is placed, and doSign refuses to sign without
     * it.
     */
    public Bitmap mBitmap = null;
    // Single worker; a newly submitted task replaces a waiting one
    public ExecutorService executor = new ThreadPoolExecutor(1, 1, 2000L, TimeUnit.MILLISECONDS,
            new ArrayBlockingQueue<Runnable>(1), Executors.defaultThreadFactory(), new ThreadPoolExecutor.DiscardOldestPolicy());
    public SealModule mSealModule;
    public OFDViewCtrl uiExtensionsManager;
    public Context mContext;
    public ViewGroup mParent;
    public Paint mBm_Paint;
    public Paint mPenPaint;
    /**
     * Seal box kept in PDF coordinates between calls; onDraw and signStart convert it to page-view
     * coordinates in place, and onDraw converts it back.
     */
    public RectF mSignedNoteBoundPdf;
    public RectF mTempRectF;
    /**
     * Page-view box from the last onDraw; signAtCenter and signStart take its centre, so they
     * depend on a draw having run.
     */
    public RectF mDestRectF;
    public OfdSeal.SealImage mSealImage;
    public RectF mDirtyRect;
    /**
     * Flag 3 is ANTI_ALIAS_FLAG plus FILTER_BITMAP_FLAG, so the canvas adds smoothing and bitmap
     * filtering to the seal draw.
     */
    public PaintFlagsDrawFilter mDrawFilter;
    // the names the seal tasks and the no-OES tool read: the same view, context and host callback
    public final OFDViewCtrl viewCtrl;
    public final Context context;
    /**
     * Set together with mSignedPdfCallback by setSealCallback.
     */
    public SealCallback sealCallback;
    /** With continuous creation the tool stays current after a seal. */
    public boolean createContinue;

    /**
     * Each of the view controller and the context is stored under two field names, so code that
     * reads either name sees the same objects.
     */
    public SealToolHandler(SealModule sealModule, Context context, OFDViewCtrl uiextensionsmanager, ViewGroup viewGroup) {
        this.mSealModule = sealModule;
        this.uiExtensionsManager = uiextensionsmanager;
        this.viewCtrl = uiextensionsmanager;
        this.mContext = context;
        this.context = context;
        this.mParent = viewGroup;
        Paint paint = new Paint();
        this.mBm_Paint = paint;
        paint.setAntiAlias(true);
        this.mBm_Paint.setFilterBitmap(true);
        Paint paint2 = new Paint();
        this.mPenPaint = paint2;
        // Stroke paint that uses the path effect from AppAnnotUtil.
        paint2.setPathEffect(AppAnnotUtil.i1llllllllllllliJllllllJ());
        this.mPenPaint.setStyle(Paint.Style.STROKE);
        this.mPenPaint.setAntiAlias(true);
        this.mSignedNoteBoundPdf = new RectF();
        this.mTempRectF = new RectF();
        this.mDestRectF = new RectF();
        // Converts the 5 dp handle size to pixels for this display.
        this.mDot_Handle = DisplayUtils.dpToPx(this.mContext, 5.0f);
        this.mSealImage = new OfdSeal.SealImage();
        this.mDirtyRect = new RectF();
        this.mDrawFilter = new PaintFlagsDrawFilter(0, 3);
    }

    public static String getTag() {
        return TAG;
    }

    /**
     * Static accessors read and write signResult on the given handler; setSignResult also returns
     * the value it stored.
     */
    public static int getSignResult(SealToolHandler handler) {
        return handler.signResult;
    }

    public static int setSignResult(SealToolHandler handler, int result) {
        handler.signResult = result;
        return result;
    }

    /**
     * A non-null callback switches signAtCenter and click-to-add touches to the asynchronous path,
     * and it receives the busy error from isExecutorIdle.
     */
    public void setSealCallback(SealCallback sealPdfCallback) {
        this.mSignedPdfCallback = sealPdfCallback;
        this.sealCallback = sealPdfCallback;
    }

    public boolean isSealEnabled() {
        return this.mEnabled;
    }

    public void setSealEnabled(boolean enabled) {
        this.mEnabled = enabled;
    }

    /**
     * Signs at the centre of the last drawn page-view box; for example a mDestRectF of (100, 200,
     * 300, 400) gives the point (200, 300).
     */
    public void signAtCenter() {
        PointF pointF = new PointF(this.mDestRectF.centerX(), this.mDestRectF.centerY());
        LogUtil.d(TAG, "jucf=======destPoint==" + pointF);
        if (this.mSignedPdfCallback != null) {
            sealSignAsync(pointF);
        } else {
            sealSign(pointF);
        }
    }

    /**
     * Returns false and submits nothing if a task is running or queued. isExecutorIdle reports
     * that case through mSignedPdfCallback, so this path relies on the callback being set.
     */
    public boolean sealSignAsync(PointF pointF) {
        LogUtil.d(TAG, "sealSignAsync is called!");
        if (!isExecutorIdle()) {
            return false;
        }
        // The queue holds one task and discards the oldest one waiting, but the idle check above
        // already rejects a submit while a task runs or waits.
        this.executor.submit(new SealSignTask2(this, pointF));
        return true;
    }

    /**
     * Converts the centre of mDestRectF from page view to PDF points on page mSealId, so the
     * preview must have been drawn on that page first.
     */
    public int signStart() {
        LogUtil.d(TAG, "signStart() is called!");
        PointF pointF = new PointF(this.mDestRectF.centerX(), this.mDestRectF.centerY());
        this.uiExtensionsManager.convertPageViewPtToPdfPt(pointF, pointF, this.mSealId);
        try {
            File externalSealTempPathStr = AppStorageManager.getExternalSealTempPathStr(this.mContext);
            // The signing call is given a temporary .ofd path inside the seal temp directory.
            String str = externalSealTempPathStr + "/sealTempPath.ofd";
            // PDF points to millimetres, y measured from the bottom of the page
            this.mSealX = (float) (pointF.x * 25.4 / 72.0);
            // Example: y = 100 pt gives 35.28 mm; on an 842 pt page, height is 297.04 mm and
            // mSealY is 261.76 mm.
            float pdfPtToMm2 = (float) (pointF.y * 25.4 / 72.0);
            float height = (float) (this.uiExtensionsManager.getDoc().getPage(this.mSealId).getHeight() * 25.4 / 72.0);
            this.mSealY = height - pdfPtToMm2;
            LogUtil.i("SealToolHandler", "getPageViewHeight" + this.uiExtensionsManager.getPageViewHeight(this.mSealId));
            LogUtil.i("SealToolHandler", "getHeight" + height);
            // mRange comes from loadSealSettings, so onActivate must have run first. An empty
            // range signs only the seal's page, mSealId. Any other range string is passed on unchanged.
            if (this.mRange.equals("")) {
                this.mSignedPage = "" + this.mSealId;
            } else {
                this.mSignedPage = this.mRange;
            }
            // Passes the whole settings JSON, the page string, the temp path and the millimetre
            // position; the result is 0 on success, as the check below shows.
            this.signResult = this.uiExtensionsManager.getDoc().sealSignBySetting(SealModule.mJsonString, this.mSignedPage, str, this.mSealX, this.mSealY);
            // Passes the temp directory's path to FileUtils.deleteFile whether or not signing
            // succeeded.
            if (externalSealTempPathStr.exists()) {
                FileUtils.deleteFile(externalSealTempPathStr.getAbsolutePath());
            }
            if (this.signResult == 0) {
                // Converts the box to page-view coordinates in place; clearDate empties it
                // straight after, so this conversion is not undone.
                this.uiExtensionsManager.convertPdfRectToPageViewRect(this.mSignedNoteBoundPdf, this.mSignedNoteBoundPdf, this.mSealId);
                RectF rectF = new RectF();
                rectF.left = 0.0f;
                rectF.top = 0.0f;
                rectF.right = this.uiExtensionsManager.getPageViewWidth(this.mSealId);
                rectF.bottom = this.uiExtensionsManager.getPageViewHeight(this.mSealId);
                Rect rect = new Rect();
                rectF.roundOut(rect);
                // Grows the full-page rectangle by 10 px on each side, so a 600 x 800 page view
                // refreshes (-10, -10, 610, 810).
                rect.inset(-10, -10);
                this.uiExtensionsManager.refresh(this.mSealId, rect);
                this.uiExtensionsManager.invalidate(AppDmUtil.rectFToRect(rectF));
                this.uiExtensionsManager.invalidate();
            }
        } catch (OFDException e) {
            e.printStackTrace();
            this.signResult = -1;
        } finally {
            // Runs on success, failure and exception alike, so the preview is dropped and mSealId
            // goes back to -1 after every attempt.
            clearDate();
        }
        // If signing throws, signResult is set to -1 and that value is returned.
        return this.signResult;
    }

    /**
     * Signs only the single page mSealId, never mRange. It returns true even when signing fails or
     * throws; the result is left in signResult, which keeps its earlier value if an exception is
     * caught.
     */
    public boolean sealSign(PointF pointF) {
        LogUtil.d(TAG, "sealSign is called!");
        try {
            // Signs on mSealId, the page the point is on. The point is taken in that page's
            // page-view coordinates.
            int currentPage = this.mSealId;
            PointF pointF2 = new PointF(pointF.x, pointF.y);
            this.uiExtensionsManager.convertPageViewPtToPdfPt(pointF2, pointF2, currentPage);
            float f = pointF2.x;
            float f2 = pointF2.y;
            LogUtil.d(TAG, "X==" + f + "Y===" + f2);
            // PDF points to millimetres, y measured from the bottom of the page
            float pdfPtToMm = (float) (f * 25.4 / 72.0);
            float height = (float) (this.uiExtensionsManager.getDoc().getPage(currentPage).getHeight() * 25.4 / 72.0);
            LogUtil.d(TAG, "pageHeight==" + height);
            float f4 = height - (float) (f2 * 25.4 / 72.0);
            File externalSealTempPathStr = AppStorageManager.getExternalSealTempPathStr(this.mContext);
            String str = externalSealTempPathStr + "/sealTempPath.ofd";
            LogUtil.d(TAG, "x1==" + pdfPtToMm + "y1===" + f4);
            // The page is passed as its index in decimal text, for example "3".
            this.signResult = this.uiExtensionsManager.getDoc().sealSignBySetting(SealModule.mJsonString, currentPage + "", str, pdfPtToMm, f4);
            if (externalSealTempPathStr.exists()) {
                FileUtils.deleteFile(externalSealTempPathStr.getAbsolutePath());
            }
            if (this.signResult == 0) {
                LogUtil.d(TAG, "refreshPage() is called!");
                // On success it clears editing and posts a PageRefreshTask for the page to the
                // view; mBitmap and mSealId are left as they are.
                this.mIsSignEditing = false;
                this.uiExtensionsManager.post(new PageRefreshTask(this, currentPage));
            }
        } catch (OFDException e) {
            e.printStackTrace();
            LogUtil.exception(TAG, e);
        }
        return true;
    }

    /**
     * Parses SealModule.mJsonString with Gson into SealDataBasesByUI and copies each setting into
     * a field; it runs on every activation, so setting changes made between activations are picked
     * up.
     */
    public void loadSealSettings() {
        SealDataBasesByUI sealDataBasesByUI = new Gson().fromJson(SealModule.mJsonString, SealDataBasesByUI.class);
        this.mName = sealDataBasesByUI.oesname;
        this.mSealCode = sealDataBasesByUI.sealid;
        this.mPwd = sealDataBasesByUI.passwd;
        this.mRange = sealDataBasesByUI.range;
        this.mSubRange = sealDataBasesByUI.subrange;
        this.mPtr = sealDataBasesByUI.key;
        this.mJX_OES_SEAL_PRENTICES_Currency = sealDataBasesByUI.matchcase;
        this.mJX_OES_SEAL_PRENTICES_GridData = sealDataBasesByUI.matchword;
        this.mJX_OES_SEAL_PRENTICES_Income = sealDataBasesByUI.keyindex;
        this.mJX_OES_SEAL_PRENTICES_BufLeng = sealDataBasesByUI.sealsigntype;
        this.mJX_OES_SEAL_PRENTICES_Visible = sealDataBasesByUI.pagesealtype;
        this.mJX_OES_SEAL_PRENTICES_UseCount = sealDataBasesByUI.startpage;
        this.mJX_OES_SEAL_PRENTICES_AttachWidth = sealDataBasesByUI.endpage;
        this.mJX_OES_SEAL_PRENTICES_AttachCount = sealDataBasesByUI.duplexprint;
        this.mJX_OES_SEAL_PRENTICES_AttachNames = sealDataBasesByUI.firstpagepercent;
        this.mJX_OES_SEAL_PRENTICES_Expires = sealDataBasesByUI.pagesealdirection;
        this.mJX_OES_SEAL_PRENTICES_Fending = sealDataBasesByUI.pagesealcoordinates;
    }

    public PropertyBar getPropertyBar() {
        return this.propertyBar;
    }

    public void setPropertyBar(PropertyBar propertyBar2) {
        this.propertyBar = propertyBar2;
    }

    /**
     * Returns -1 without signing when no preview bitmap is placed; otherwise it runs signStart,
     * which ends with clearDate.
     */
    @Override
    public int doSign() {
        Bitmap bitmap = this.mBitmap;
        if (bitmap == null) {
            return -1;
        }
        this.signResult = signStart();
        return this.signResult;
    }

    public void setClickAddSeal(boolean z) {
        LogUtil.d(TAG, "setIsClickAddSeal isClickAddSeal=" + z);
        this.mClickAddSeal = z;
    }

    @Override
    public String getType() {
        return "Seal Tool";
    }

    /**
     * The order matters: the module is activated, editing is cleared and settings are loaded
     * before the position is chosen, because addSignature needs mPwd and mSealCode.
     */
    @Override
    public void onActivate() {
        LogUtil.d(TAG, "isClickAddSeal===" + this.mClickAddSeal);
        this.mSealModule.onActive();
        this.mIsSignEditing = false;
        loadSealSettings();
        this.mIndexPage = this.mSealModule.getIndexPage();
        this.mXPos = this.mSealModule.getXPos();
        this.mYPos = this.mSealModule.getYPos();
        LogUtil.d(TAG, "xPos=====" + this.mXPos + "----yPos=====" + this.mYPos);
        PointF pointF;
        // A stored position is used only when the page index is 0 or more and both coordinates are
        // strictly positive; (0, 120) on page 2, for example, falls back to the display centre.
        if (this.mIndexPage > -1 && !(this.mXPos <= 0.0f) && !(this.mYPos <= 0.0f)) {
            int pageViewWidth = this.uiExtensionsManager.getPageViewWidth(this.mIndexPage);
            int pageViewHeight = this.uiExtensionsManager.getPageViewHeight(this.mIndexPage);
            // A stored point beyond the page-view width or height shows the overflow toast and
            // returns without placing a seal.
            if (this.mXPos > pageViewWidth || this.mYPos > pageViewHeight) {
                Context context = this.mContext;
                // The cast requires the context passed to the constructor to be an Activity.
                ToastUtil.showToastText((Activity) context, context.getResources().getString(R.string.overflow));
                return;
            }
            pointF = new PointF(this.mXPos, this.mYPos);
            LogUtil.d(TAG, "mPoint===" + pointF);
        } else {
            // No stored position: use the centre of the display on the current page
            this.mXPos = this.uiExtensionsManager.getDisplayViewWidth() / 2;
            // Example: a 1080 x 1920 display gives (540, 960) on the current page, which is then
            // converted to page-view coordinates.
            this.mYPos = this.uiExtensionsManager.getDisplayViewHeight() / 2;
            this.mIndexPage = this.uiExtensionsManager.getCurrentPage();
            pointF = new PointF(this.mXPos, this.mYPos);
            LogUtil.d(TAG, "mPoint===" + pointF);
            this.uiExtensionsManager.convertDisplayViewPtToPageViewPt(pointF, pointF, this.mIndexPage);
        }
        // In click-to-add mode activation stops here, and the first touch down signs directly.
        if (!this.mClickAddSeal) {
            addSignature(pointF, pointF.x, pointF.y, this.mIndexPage);
        }
    }

    /**
     * Fetches the seal image and builds the seal box centred on the page-view point on page i; f
     * and f2 repeat the point, and only f2 is logged.
     */
    public void addSignature(PointF pointF, float f, float f2, int i) {
        boolean z;
        try {
            // Fills mSealImage from the document using the password and seal code loaded from the
            // settings.
            int sealImage = this.uiExtensionsManager.getDoc().getSealImage(this.mPwd, this.mSealCode, this.mSealImage);
            LogUtil.d(TAG, "messageCode=====" + sealImage);
            // A non-zero code or missing or empty image bytes posts a SealFailureTask and places
            // nothing; a thrown OFDException also places nothing but posts no task.
            if (sealImage != 0 || this.mSealImage == null || this.mSealImage.m_bitmap == null || this.mSealImage.m_bitmap.length <= 0) {
                this.uiExtensionsManager.post(new SealFailureTask(this));
                return;
            }
            z = true;
        } catch (OFDException e) {
            e.printStackTrace();
            z = false;
        }
        LogUtil.d(TAG, "sealImage===" + z);
        if (z) {
            // Drawing, later signing and the conversions below all use page i, kept in mSealId.
            this.mSealId = i;
            PointF center = new PointF(pointF.x, pointF.y);
            this.uiExtensionsManager.convertPageViewPtToPdfPt(center, center, i);
            PointF pageEdge = new PointF(this.uiExtensionsManager.getPageViewWidth(i), 0.0f);
            this.uiExtensionsManager.convertPageViewPtToPdfPt(pageEdge, pageEdge, i);
            OfdSeal.SealImage image = this.mSealImage;
            // Seal size is given in millimetres; convert to PDF points
            float sealWidth = (float) (image.m_width * 72.0f / 25.4);
            // Example: a 40 x 30 mm seal becomes about 113.39 x 85.04 points, and the box spans
            // half of each on both sides of the centre.
            float sealHeight = (float) (image.m_height * 72.0f / 25.4);
            float halfWidth = sealWidth / 2.0f;
            float halfHeight = sealHeight / 2.0f;
            RectF rectF = new RectF(center.x - halfWidth, center.y - halfHeight, center.x + halfWidth, center.y + halfHeight);
            LogUtil.i("SealToolHandler", "mSealImage.m_height=" + this.mSealImage.m_height + "mBbox.m_width=" + this.mSealImage.m_width);
            // The box is stored in PDF coordinates and kept that way between calls.
            this.mSignedNoteBoundPdf.set(rectF);
            LogUtil.i("SealToolHandler", "mBbox.l=" + this.mSignedNoteBoundPdf.left + "mBbox.r=" + this.mSignedNoteBoundPdf.right + "mBbox.t=" + this.mSignedNoteBoundPdf.top + "mBbox.b=" + this.mSignedNoteBoundPdf.bottom);
            this.mTempStart = new PointF(pointF.x, pointF.y);
            // mTempStart and mPoint both start as the PDF form of the placement point.
            this.uiExtensionsManager.convertPageViewPtToPdfPt(this.mTempStart, this.mTempStart, i);
            this.mPoint = new PointF(pointF.x, pointF.y);
            this.uiExtensionsManager.convertPageViewPtToPdfPt(this.mPoint, this.mPoint, i);
            LogUtil.i("SealToolHandle", "mDownPoint.x:333:" + this.mPoint.x + "mDownPoint.y:" + this.mPoint.y);
            LogUtil.i("SealToolHandle", "y:" + f2);
            // The colour and the "dsgPath" label are handed to showSignOnPage as its i and str.
            int parseColor = Color.parseColor("#4EA984");
            byte[] bitmapBytes = this.mSealImage.m_bitmap;
            // Decodes the seal bytes into a Bitmap and passes the box converted to a Rect by
            // AppDmUtil.rectFToRect.
            showSignOnPage(BitmapFactory.decodeByteArray(bitmapBytes, 0, bitmapBytes.length), AppDmUtil.rectFToRect(this.mSignedNoteBoundPdf), parseColor, "dsgPath");
        }
    }

    /**
     * Accepts the bitmap only when it is at least as large as rect in both dimensions; otherwise,
     * or when the bitmap is null, editing is cleared and nothing is stored. On acceptance it
     * writes a clamped placement into the caller's rect, stores the bitmap, sets editing and
     * invalidates the box area.
     */
    public void showSignOnPage(Bitmap bitmap, Rect rect, int i, String str) {
        if (bitmap == null) {
            this.mIsSignEditing = false;
            return;
        }
        LogUtil.d(TAG, "showSignOnPage is called!bitmap.getWidth()=" + bitmap.getWidth() + ",bitmap.getHeight()=" + bitmap.getHeight());
        LogUtil.d(TAG, "showSignOnPage is called!rect.width()=" + rect.width() + ",rect.height()=" + rect.height());
        int top = 0;
        if (bitmap.getWidth() < rect.width() || bitmap.getHeight() < rect.height()) {
            LogUtil.d(TAG, "bitmap.getWidth() < rect.width() || bitmap.getHeight() < rect.height()");
            this.mIsSignEditing = false;
        } else {
            // Aspect ratio of the box; a 113 x 85 rect gives 0.752.
            float height = (float) rect.height() / rect.width();
            try {
                // A null page returns with no state changed; an exception here is only printed.
                if (this.uiExtensionsManager.getDoc().getPage(this.mSealId) == null) {
                    return;
                }
            } catch (OFDException e) {
                e.printStackTrace();
            }
            int i2 = 0;
            int i3;
            try {
                // Page size as whole PDF units; if a lookup throws, the height is set to 0 and the
                // width stays 0 unless it was read first.
                i2 = (int) this.uiExtensionsManager.getDoc().getPage(this.mSealId).getWidth();
                i3 = (int) this.uiExtensionsManager.getDoc().getPage(this.mSealId).getHeight();
            } catch (OFDException e) {
                e.printStackTrace();
                i3 = 0;
            }
            int signHeight;
            int signWidth;
            // For a ratio of 1 or more the height is fixed at 150 dp and the width follows the
            // ratio, capped at half the page width; at 3x density and a ratio of 1, 450 px is
            // capped to 297 on a 595-wide page.
            if (height >= 1.0f) {
                signHeight = DisplayUtils.dpToPx(this.mContext, 150.0f);
                signWidth = (int) (signHeight / height);
                int halfPageWidth = i2 / 2;
                if (signWidth > halfPageWidth) {
                    signWidth = halfPageWidth;
                }
                // In both branches mPoint is converted from PDF to page-view coordinates.
                this.uiExtensionsManager.convertPdfPtToPageViewPt(this.mPoint, this.mPoint, this.mSealId);
                LogUtil.i("SealToolHandle", "mDownPoint.x:444:" + this.mPoint.x + "mDownPoint.y:" + this.mPoint.y);
            } else {
                // For a ratio under 1 the width is fixed at 150 dp; at 3x density and a ratio of
                // 0.752 the height is 338 px.
                signWidth = DisplayUtils.dpToPx(this.mContext, 150.0f);
                int scaledHeight = (int) (signWidth * height);
                if (height > 1.0) {
                    signHeight = i3 / 2;
                    if (scaledHeight <= signHeight) {
                        signHeight = scaledHeight;
                    }
                } else {
                    signHeight = scaledHeight;
                }
                this.uiExtensionsManager.convertPdfPtToPageViewPt(this.mPoint, this.mPoint, this.mSealId);
                LogUtil.i("SealToolHandle", "mDownPoint.x:555:" + this.mPoint.x + "mDownPoint.y:" + this.mPoint.y);
            }
            int i5;
            int i6;
            // With a bitmap already held, the new placement is centred on rect and the old bitmap
            // is recycled; otherwise it is centred on mPoint.
            if (this.mBitmap != null) {
                i5 = rect.centerX() - signWidth / 2;
                i6 = rect.centerY() - signHeight / 2;
                this.mBitmap.recycle();
                this.mBitmap = null;
            } else {
                PointF point = this.mPoint;
                i5 = (int) point.x - signWidth / 2;
                i6 = (int) point.y - signHeight / 2;
            }
            // Clamps the left and top to 0 or more, then pulls the right and bottom back inside
            // the page size with a 5-unit gap; a left of 500 with width 297 on a 595 page becomes
            // 293.
            if (i5 <= 0) {
                i5 = 0;
            }
            if (i6 > 0) {
                top = i6;
            }
            if (i5 + signWidth > i2) {
                i5 = (i2 - signWidth) - 5;
            }
            if (top + signHeight > i3) {
                top = (i3 - signHeight) - 5;
            }
            rect.set(i5, top, signWidth + i5, signHeight + top);
            rect.top = rect.top / 1;
            rect.bottom = rect.bottom / 1;
            rect.left = rect.left / 1;
            rect.right = rect.right / 1;
            // Storing the bitmap and setting editing is what makes onDraw paint the preview and
            // makes doSign and touch down treat it as placed.
            this.mBitmap = bitmap;
            this.mIsSignEditing = true;
            this.mTempRectF.set(this.mSignedNoteBoundPdf);
            this.uiExtensionsManager.convertPdfRectToPageViewRect(this.mTempRectF, this.mTempRectF, this.mSealId);
            this.mDirtyRect.set(this.mTempRectF);
            // Grows the dirty box by 2.5 on every side, from 10 times 0.25.
            this.mDirtyRect.inset(10.0f * (-0.25f), (-0.25f) * 10.0f);
            // Invalidates the seal's page-view area so the new bitmap is drawn.
            this.uiExtensionsManager.invalidate(AppDmUtil.rectFToRect(this.mTempRectF));
            this.uiExtensionsManager.convertPageViewRectToDisplayViewRect(this.mTempRectF, this.mTempRectF, this.mSealId);
        }
    }

    /**
     * Touches are converted from display to page-view coordinates on page i. Action 0 is
     * ACTION_DOWN, 1 is ACTION_UP, 2 is ACTION_MOVE and 3 is ACTION_CANCEL.
     */
    @Override
    public boolean onTouchEvent(int i, MotionEvent motionEvent) {
        PointF point = new PointF(motionEvent.getX(), motionEvent.getY());
        LogUtil.i("SealToolHandle", "mDownPoint.x:111:" + motionEvent.getX() + "mDownPoint.y:" + motionEvent.getY());
        this.uiExtensionsManager.convertDisplayViewPtToPageViewPt(point, point, i);
        LogUtil.i("SealToolHandle", "mDownPoint.x:222:" + point.x + "mDownPoint.y:" + point.y);
        LogUtil.i(TAG, "mIsSignEditing" + this.mIsSignEditing);
        float f = point.x;
        float f2 = point.y;
        int action = motionEvent.getAction();
        boolean handleMove;
        if (action == 0) {
            // Without a placed preview, a down either signs at once in click-to-add mode or places
            // the preview at the touch point. Either way the seal goes on the touched page i.
            if (!this.mIsSignEditing) {
                LogUtil.i("SealToolHandler", "mIsSignEditing=11==" + this.mIsSignEditing);
                if (this.mClickAddSeal) {
                    this.mSealId = i;
                    if (this.mSignedPdfCallback != null) {
                        sealSignAsync(point);
                    } else {
                        sealSign(point);
                    }
                } else {
                    addSignature(point, point.x, point.y, i);
                }
                return true;
            }
            LogUtil.i("SealToolHandler", "mIsSignEditing==22=" + this.mIsSignEditing);
            // With a preview placed, the box is converted to the touched page's view, and a down
            // inside it captures the drag.
            this.mTempRectF.set(this.mSignedNoteBoundPdf);
            this.uiExtensionsManager.convertPdfRectToPageViewRect(this.mTempRectF, this.mTempRectF, i);
            LogUtil.i("SealToolHandler", "mBBoxTmp.l=" + this.mTempRectF.left + "mBBoxTmp.r=" + this.mTempRectF.right + "mBBoxTmp.t=" + this.mTempRectF.top + "mBBoxTmp.b=" + this.mTempRectF.bottom);
            LogUtil.i("SealToolHandler", "envX=" + f + "envY=" + f2);
            if (this.mTempRectF.contains(f, f2)) {
                LogUtil.i("SealToolHandler", "contains");
                this.mUp = true;
                this.mTempStart.set(f, f2);
                this.mPoint.set(f, f2);
                return true;
            }
            // A down outside the box reaches the release path below, because mUp is false; that
            // clears mUp and resets mTempStart.
            handleMove = true;
        } else if (action == 2) {
            handleMove = true;
        } else if (action == 1 || action == 3) {
            handleMove = false;
        } else {
            // Any other action is consumed without change.
            return true;
        }
        // Moves act only while a drag is captured; a down, up or cancel without capture goes to
        // the release path.
        if (handleMove && this.mUp) {
            PointF pointF = this.mTempStart;
            // A move is applied when x or y differs from the start point. A step that changes
            // neither returns false and leaves the seal where it is.
            if (f != pointF.x || f2 != pointF.y) {
                this.mTempRectF.set(this.mSignedNoteBoundPdf);
                this.uiExtensionsManager.convertPdfRectToPageViewRect(this.mTempRectF, this.mTempRectF, i);
                PointF pointF2 = this.mTempStart;
                // The step is measured from the previous drag point, not from the first touch.
                float f3 = f - pointF2.x;
                float f4 = f2 - pointF2.y;
                this.mTempRectF.offset(f3, f4);
                // Keep the seal inside the page, leaving room for the handles
                float f7 = this.mDot_Handle + (10.0f * 0.25f) + 3.0f;
                // Shifts needed to push the box back inside the page view; the right and bottom
                // checks replace the left and top shifts when they apply. Example: a left of 5
                // with a 20.5 margin gives a shift of 15.5.
                float f8 = this.mTempRectF.left < f7 ? (-this.mTempRectF.left) + f7 : 0.0f;
                float f6 = this.mTempRectF.top < f7 ? (-this.mTempRectF.top) + f7 : 0.0f;
                if (this.mTempRectF.right > this.uiExtensionsManager.getPageViewWidth(i) - f7) {
                    f8 = this.uiExtensionsManager.getPageViewWidth(i) - this.mTempRectF.right - f7;
                }
                if (this.mTempRectF.bottom > this.uiExtensionsManager.getPageViewHeight(i) - f7) {
                    f6 = this.uiExtensionsManager.getPageViewHeight(i) - this.mTempRectF.bottom - f7;
                }
                this.mTempRectF.offset(f8, f6);
                // The moved box is stored in page-view coordinates here and converted back to PDF
                // coordinates below.
                this.mSignedNoteBoundPdf.set(this.mTempRectF);
                float moveX = f8 + f3;
                float moveY = f6 + f4;
                // Moves the scratch box back to where it was before the step and joins it with the
                // new box, so the invalidate below covers both the old and the new area plus the
                // margin.
                this.mTempRectF.offset(-moveX, -moveY);
                this.mTempRectF.union(this.mSignedNoteBoundPdf);
                float f10 = -f7;
                this.mTempRectF.inset(f10, f10);
                this.uiExtensionsManager.convertPageViewRectToPdfRect(this.mSignedNoteBoundPdf, this.mSignedNoteBoundPdf, i);
                this.uiExtensionsManager.invalidate(AppDmUtil.rectFToRect(this.mTempRectF));
                // Both points advance by the applied move including the edge correction, so the
                // next step is measured from where the box actually went.
                this.mTempStart.offset(moveX, moveY);
                this.mPoint.offset(moveX, moveY);
                return true;
            }
            return false;
        }
        if (this.mUp) {
            LogUtil.i("SealToolHandler", "mTouchCaptured===" + this.mUp);
            // On release after a drag, mTempRectF is left holding the seal box in display-view
            // coordinates.
            this.mTempRectF.set(this.mSignedNoteBoundPdf);
            this.uiExtensionsManager.convertPdfRectToPageViewRect(this.mTempRectF, this.mTempRectF, i);
            this.uiExtensionsManager.convertPageViewRectToDisplayViewRect(this.mTempRectF, this.mTempRectF, i);
        }
        // Every release ends capture and resets the drag start to (0,0).
        this.mUp = false;
        PointF pointF4 = this.mTempStart;
        if (pointF4 != null) {
            pointF4.set(0.0f, 0.0f);
        }
        return true;
    }

    @Override
    public boolean onLongPress(int i, MotionEvent motionEvent) {
        // Returns false, so long presses are not consumed by this tool.
        return false;
    }

    @Override
    public boolean onSingleTapConfirmed(int i, MotionEvent motionEvent) {
        // Returns false, so confirmed single taps are not consumed by this tool.
        return false;
    }

    @Override
    public void onDeactivate() {
        // Deactivates the module and drops any placed preview.
        this.mSealModule.onDeactivate();
        this.mIsSignEditing = false;
        clearDate();
    }

    @Override
    public void clearDate() {
        this.mIsSignEditing = false;
        this.mSignedNoteBoundPdf.setEmpty();
        Bitmap bitmap = this.mBitmap;
        if (bitmap != null && !bitmap.isRecycled()) {
            this.mBitmap.recycle();
        }
        this.uiExtensionsManager.invalidate();
        this.mBitmap = null;
        this.mSealId = -1;
    }

    @Override
    public void onDraw(int i, Canvas canvas) {
        // Draws only on the page that holds the preview.
        if (i != this.mSealId) {
            return;
        }
        if (this.mBitmap != null) {
            canvas.setDrawFilter(this.mDrawFilter);
            // Converts the stored box to page-view coordinates in place for drawing; the matching
            // conversion back to PDF coordinates below must stay, or the field is left in the
            // wrong coordinates for the next call.
            this.uiExtensionsManager.convertPdfRectToPageViewRect(this.mSignedNoteBoundPdf, this.mSignedNoteBoundPdf, i);
            // mDestRectF keeps this page-view box for signAtCenter and signStart.
            this.mDestRectF.set(this.mSignedNoteBoundPdf);
            this.mDirtyRect.set(this.mDestRectF);
            this.mDirtyRect.inset(10.0f * (-0.25f), (-0.25f) * 10.0f);
            canvas.save();
            // A null source rectangle draws the whole bitmap scaled into the box.
            canvas.drawBitmap(this.mBitmap, (Rect) null, this.mDestRectF, this.mBm_Paint);
            this.uiExtensionsManager.convertPageViewRectToDisplayViewRect(this.mDirtyRect, this.mDirtyRect, this.mSealId);
            // mTempRectF receives the grown box in display-view coordinates.
            this.mTempRectF.set(this.mDirtyRect);
            this.uiExtensionsManager.convertPageViewRectToPdfRect(this.mSignedNoteBoundPdf, this.mSignedNoteBoundPdf, i);
            canvas.restore();
        }
    }

    /**
     * Reports idle only when no thread is active and the queue is empty. Otherwise it calls
     * onError on mSignedPdfCallback with a fixed message and returns false, so the callback must
     * be set; the cast relies on the executor being the ThreadPoolExecutor created above.
     */
    public boolean isExecutorIdle() {
        ThreadPoolExecutor threadPoolExecutor = (ThreadPoolExecutor) this.executor;
        int activeCount = threadPoolExecutor.getActiveCount();
        LogUtil.d(TAG, "activeCount=====" + activeCount);
        BlockingQueue queue = threadPoolExecutor.getQueue();
        LogUtil.d(TAG, "queue.size()=====" + queue.size());
        if (activeCount <= 0 && queue.size() <= 0) {
            return true;
        }
        this.mSignedPdfCallback.onError("已有任务在执行");
        return false;
    }

    // ----- members the seal module and tasks call

    public void setContinueCreate(boolean continueCreate) {
        // Sets the continuous-creation flag.
        this.createContinue = continueCreate;
    }

    /**
     * isCreateContinue, isContinuousCreate and isToolActive all return this same flag.
     */
    public boolean isCreateContinue() {
        return createContinue;
    }

    public boolean isContinuousCreate() {
        return createContinue;
    }

    public boolean isToolActive() {
        return createContinue;
    }
}
