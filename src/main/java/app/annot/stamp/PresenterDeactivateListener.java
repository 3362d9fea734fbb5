/*
 * Manages stamp annotations whose content is "psiBitmap". It creates them on a visible page with
 * one or more images, draws a dashed outline around the selected one, and lets the user drag it
 * inside the page. Touch points are converted from display to page-view coordinates for dragging,
 * and to PDF coordinates for finding the annotation under the finger. ACTION_DOWN captures a drag,
 * ACTION_MOVE shifts and clamps a page-view rectangle, and ACTION_UP moves the annotation if the
 * finger travelled. Selection callbacks fill the cached rectangle and page index that onDraw
 * reads. Add, move and remove work is queued as AddAnnotTask on the shared executor.
 */
package app.annot.stamp;

import app.ofd.ui.annot.stamp.*;
import app.ofd.ext.annot.stamp.InkPsiHost;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.ViewGroup;

import com.mivabex.sdk.AppDmUtil;
import com.mivabex.sdk.OFDViewCtrl;
import com.mivabex.sdk.common.OFDException;
import com.mivabex.sdk.log.LogUtil;
import com.mivabex.sdk.pdf.PDFPage;
import com.mivabex.sdk.pdf.annots.Annot;
import com.mivabex.sdk.pdf.annots.Stamp;
import com.mivabex.uiextensions.DocumentManager;
import com.mivabex.uiextensions.annots.AbstractToolHandler;
import com.mivabex.uiextensions.utils.AppAnnotUtil;

import annot.freetext.callout.CalloutGeometry;
import app.ofd.ui.annots.PrintDialogHost;
import annot.info.AnnotAction;
import app.annots.reply.listeners.AddAnnotTask;
import app.annots.reply.listeners.ResultCallback;
import app.ofd.freetext.util.AnnotEvent;
import app.ofd.freetext.util.ExecutorUtil;
import app.stamp.ui.StampAnnotHandler;
import app.stamp.ui.StampGroup;

import java.util.ArrayList;

public class PresenterDeactivateListener extends StampAnnotHandler {
    public static String ContinuePageClickListener = "i1llllllllllllliJllllllJ.i1llllllllllllliJllllllJ.i1llllllllllllliJllllllJ.i1illllll1Jlllllllll1lllllll.illllllJJJJilJ1ilJ.J11illlllllllllllJiJi1l";
    /**
     * Tool handler passed to the constructor and handed back by getToolHandler.
     */
    public InkPsiHost BookmarkAdapterHolder;
    /**
     * Set true only when ACTION_DOWN hits the selected stamp; ACTION_MOVE and ACTION_UP act only
     * while it is set, and UP, CANCEL and any other action clear it.
     */
    public boolean mTouchCaptured = false;
    // 绘制选中框时的缩放比例
    public float BrightnessSeekBarListener = 1.0f;
    // 按下点与上一次移动点（页面视图坐标）
    public PointF pointLists;
    /**
     * Last page-view point handled by ACTION_MOVE. A move at the same point is skipped, and
     * ACTION_UP changes the annotation only when this differs from the down point in pointLists.
     */
    public PointF ClipConfirmCallback;
    /**
     * Dragged rectangle in page-view coordinates; at ACTION_UP it becomes the annotation's new PDF
     * rectangle.
     */
    public RectF boundsRect = new RectF();
    /**
     * Stroke-only, anti-aliased paint whose path effect and width come from AppAnnotUtil; onDraw
     * uses it for the selection outline.
     */
    public Paint mPaint;
    public int TtsClickListener;

    public OFDViewCtrl mOfdViewCtrl;
    /**
     * Annotation recorded on selection; onDraw outlines only when it is also the document's
     * current annotation.
     */
    public Annot PageModeManager;
    public int LockScreenClickListener;
    /**
     * annotRect is the PDF rectangle read at selection. pageViewRect is the outline drawn by
     * onDraw, stored divided by BrightnessSeekBarListener; both are null after deselection.
     */
    public RectF annotRect, pageViewRect;
    public final Context mContext;

    /**
     * Configures the outline paint once and registers a DocumentController built around this
     * handler with the view control.
     */
    public PresenterDeactivateListener(final Context context, final ViewGroup parent, final OFDViewCtrl ofdViewCtrl, InkPsiHost psiBitmapHolder) {
        super(context, ofdViewCtrl, parent);
        mContext = context;
        mOfdViewCtrl = ofdViewCtrl;
        BookmarkAdapterHolder = psiBitmapHolder;
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setPathEffect(AppAnnotUtil.i1llllllllllllliJllllllJ());
        mPaint.setStrokeWidth(AppAnnotUtil.i1llllllllllllliJllllllJ(mContext));
        TtsClickListener = AppAnnotUtil.i1illllll1Jlllllllll1lllllll();
        pointLists = new PointF();
        ClipConfirmCallback = new PointF();
        mOfdViewCtrl.registerViewStatusListener(new DocumentController(this));
    }

    public AbstractToolHandler getToolHandler() {
        return BookmarkAdapterHolder;
    }

    @Override
    public int getType() {
        return 16;
    }

    /**
     * Queues an AddAnnotTask carrying an InkModulePageListener for this page and listener, then
     * moves the annotation to the PDF rectangle and sets the current time as its modified date. It
     * does not rebuild the appearance stream; both callers do that right after it returns.
     */
    public final void moveAnnot(Annot annot, RectF cmptRectF, AnnotEvent.AnnotEventListener listener, int pageIndex) throws OFDException {
        AddAnnotTask executeTask = new AddAnnotTask(new InkModulePageListener(this, pageIndex, annot, listener));
        ExecutorUtil.getInstance().execute(executeTask);

        annot.setFlags(annot.getFlags());

        annot.move(cmptRectF);
        annot.setModifiedDateTime(AppDmUtil.currentDateToDocumentDate());
        LogUtil.i("StampAnnotHandler", "modifyAnnot annot.ModifiedDateTime == " + annot.getModifiedDateTime().getYear());
    }

    /**
     * 修改注释位置
     *
     * @param pageIndex   当前页面
     * @param annot       注释对象
     * @param pdfRect     pdf坐标
     * @param border      备用
     * @param isSync      备用
     * @param eventResult 事件回调
     */
    public void modifyAnnotRect(int pageIndex, Annot annot, RectF pdfRect, float border, boolean isSync, AnnotEvent.AnnotEventListener eventResult) {
        try {
            moveAnnot(annot, pdfRect, eventResult, pageIndex);
            // Stamps holding image objects rebuild their multi-image appearance; the others
            // rebuild the plain one. The DocumentManager call with page and annotation follows
            // every move here and in modifyAnnot.
            if (((Stamp)annot).getImageObjectCount() > 0)
                ((Stamp)annot).resetMultipleImageAppearanceStream();
            else
                annot.resetAppearanceStream();

            DocumentManager.getInstance().JJJlllllllllllllJi1JilJ(annot.getPage(), annot);
        } catch (OFDException e) {
            e.printStackTrace();
        }
    }

    /**
     * While moving, the menu is only repositioned. Otherwise a hidden menu is shown at the
     * rectangle, which is how ACTION_UP brings it back after a drag hid it.
     */
    public void updateMenuRect(RectF rect, boolean isMove) {
        if (isMove) {
            annotMenu.update(rect);
        } else {
            if (annotMenu.isShowing()) {
                annotMenu.update(rect);
            } else {
                annotMenu.show(rect);
            }
        }
    }

    /**
     * Draws only for a current Stamp whose content is "psiBitmap", the marker addAnnot writes at
     * creation.
     */
    @Override
    public void onDraw(int pageIndex, Canvas canvas) {
        try {
            Annot annot = DocumentManager.getInstance().getCurrentAnnot();

            if (annot == null || !(annot instanceof Stamp) || !"psiBitmap".equals(annot.getContent())) {
                return;
            }
            if (PageModeManager == annot) {
                if (PageModeManager != null && pageViewRect != null && LockScreenClickListener == pageIndex) {
                    // The canvas is scaled by BrightnessSeekBarListener, and pageViewRect was
                    // divided by the same factor, so the outline lands at its page-view position.
                    // For example, with scale 2 a left edge of 200 is stored as 100 and drawn at
                    // 200.
                    canvas.scale(BrightnessSeekBarListener, BrightnessSeekBarListener);
                    canvas.drawRect(pageViewRect, mPaint);
                }
            }
        } catch (OFDException e) {
            e.printStackTrace();
        }
    }

    /**
     * Drags the selected "psiBitmap" stamp. The return value tells the caller whether this handler
     * consumed the event.
     */
    @Override
    public boolean onTouchEvent(int pageIndex, MotionEvent motionEvent) {
        // Every event is ignored unless DocumentManager's check on this view control passes.
        if (!DocumentManager.getInstance().i1llllllllllllliJllllllJ(mOfdViewCtrl)) {
            return false;
        }

        PointF screenPt = new PointF(motionEvent.getX(), motionEvent.getY());
        PointF viewPt = new PointF();
        // x and y stay in page-view space for dragging; a copy is converted to PDF space for
        // getAnnotAtPos.
        mOfdViewCtrl.convertDisplayViewPtToPageViewPt(screenPt, viewPt, pageIndex);
        float x = viewPt.x;
        float y = viewPt.y;

        PointF pdfPt = new PointF(viewPt.x, viewPt.y);
        mOfdViewCtrl.convertPageViewPtToPdfPt(pdfPt, pdfPt, pageIndex);
        int action = motionEvent.getAction();
        Annot curAnnot = DocumentManager.getInstance().getCurrentAnnot();//获取当前注释
        try {
            PDFPage page = mOfdViewCtrl.getDoc().getPage(pageIndex);
            // 当前注释不是本类图章时，取触点处的注释
            Annot annot = curAnnot == null || !(curAnnot instanceof Stamp) || !"psiBitmap".equals(curAnnot.getContent())
                    ? page.getAnnotAtPos(pdfPt, DocumentManager.getInstance().i1illllll1Jlllllllll1lllllll())
                    : curAnnot;
            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    boolean isHit = false;
                    // A drag starts only if the annotation is the current one and lies on this
                    // page, so an annotation found by getAnnotAtPos that is not current never
                    // starts one.
                    if (annot != null && annot == curAnnot
                            && pageIndex == annot.getPage().getIndex()) {
                        isHit = isHitAnnot(annot, viewPt);
                    }

                    if (isHit) {
                        // Both points start at the down point, so a tap with no movement leaves
                        // them equal and ACTION_UP skips the change.
                        pointLists.set(x, y);
                        ClipConfirmCallback.set(x, y);
                        mOfdViewCtrl.convertPdfRectToPageViewRect(annot.getRect(), boundsRect, pageIndex);
                        mTouchCaptured = true;
                        return true;
                    }
                    return false;
                case MotionEvent.ACTION_MOVE:
                    if (mTouchCaptured && pageIndex == annot.getPage().getIndex()
                            && annot == DocumentManager.getInstance().getCurrentAnnot()) {
                        if (x != ClipConfirmCallback.x || y != ClipConfirmCallback.y) {

                            // The rectangle is rebuilt from the stored annotation each time and
                            // shifted by the total displacement from the down point, so offsets
                            // don't pile up. A down at (100,100) and finger at (130,90) shifts it
                            // by (30,-10).
                            RectF annotRect = annot.getRect();
                            mOfdViewCtrl.convertPdfRectToPageViewRect(annotRect, boundsRect, pageIndex);
                            boundsRect.offset(x - pointLists.x, y - pointLists.y);

                            // Margin computed by CalloutGeometry.toPageLength from 2f for this
                            // page; the rectangle is kept at least this far inside the page-view
                            // edges.
                            float outterWidth = CalloutGeometry.toPageLength(mOfdViewCtrl, annot.getPage().getIndex(), 2f);

                            float offsetX = 0;
                            float offsetY = 0;

                            // Edge clamping. With page width 600, margin 4 and left -10, offsetX
                            // is 14, giving left 4. With right 610, offsetX is -14, giving right
                            // 596. The right check runs later, so it wins when both apply.
                            if (boundsRect.left < outterWidth) {
                                offsetX = -boundsRect.left + outterWidth;
                            }

                            if (boundsRect.top < outterWidth) {
                                offsetY = -boundsRect.top + outterWidth;
                            }

                            if (boundsRect.right > mOfdViewCtrl.getPageViewWidth(pageIndex) - outterWidth) {
                                offsetX = mOfdViewCtrl.getPageViewWidth(pageIndex) - boundsRect.right - outterWidth;
                            }

                            if (boundsRect.bottom > mOfdViewCtrl.getPageViewHeight(pageIndex) - outterWidth) {
                                offsetY = mOfdViewCtrl.getPageViewHeight(pageIndex) - boundsRect.bottom - outterWidth;
                            }

                            // For a rectangle taller than the page, both top and bottom checks
                            // fire; this restores the top offset so the top margin wins.
                            if (boundsRect.top < outterWidth && boundsRect.bottom > mOfdViewCtrl.getPageViewHeight(pageIndex) - outterWidth) {
                                offsetY = -boundsRect.top + outterWidth;
                            }
                            boundsRect.offset(offsetX, offsetY);

                            // Stored divided by the scale to match onDraw's scaled canvas.
                            pageViewRect.set(boundsRect.left / BrightnessSeekBarListener, boundsRect.top / BrightnessSeekBarListener,
                                    boundsRect.right / BrightnessSeekBarListener, boundsRect.bottom / BrightnessSeekBarListener);

                            // The new rectangle is converted to display coordinates to limit the
                            // redraw region and to place the menu.
                            RectF rectTemp = new RectF(boundsRect);
                            mOfdViewCtrl.convertPageViewRectToDisplayViewRect(rectTemp, rectTemp, pageIndex);

                            mOfdViewCtrl.invalidate(AppDmUtil.rectFToRect(rectTemp));
                            // The menu is hidden for the rest of the drag; updateMenuRect shows it
                            // again at ACTION_UP.
                            if (annotMenu.isShowing()) {
                                annotMenu.dismiss();
                                annotMenu.update(rectTemp);
                            }

                            ClipConfirmCallback.offset(offsetX, offsetY);
                            ClipConfirmCallback.set(x, y);
                        }

                        return true;
                    }
                    return false;
                case MotionEvent.ACTION_UP:
                    // The drop counts only for a captured drag of the still-current annotation on
                    // the same page.
                    if (mTouchCaptured
                            && annot == DocumentManager.getInstance().getCurrentAnnot()
                            && pageIndex == annot.getPage().getIndex()) {

                        RectF displayRF = new RectF();
                        displayRF.set(boundsRect);
                        // The menu is placed at the dropped rectangle in display coordinates.
                        mOfdViewCtrl.convertPageViewRectToDisplayViewRect(displayRF, displayRF, pageIndex);
                        updateMenuRect(displayRF, false);

                        RectF pdfRectF = new RectF();
                        mOfdViewCtrl.convertPageViewRectToPdfRect(boundsRect, pdfRectF, pageIndex);
                        // No movement means no MODIFY action and no change. performAction runs
                        // before modifyAnnotRect, so it sees the annotation before the move.
                        if (!pointLists.equals(ClipConfirmCallback.x, ClipConfirmCallback.y)) {
                            performAction(this, annot, AnnotAction.ActionCallback.MODIFY);
                            modifyAnnotRect(pageIndex, annot, pdfRectF, annot.getBorderInfo().getWidth(),
                                    true, null);
                        }

                        // Reset so the next gesture starts with no capture and zeroed points.
                        mTouchCaptured = false;
                        pointLists.set(0, 0);
                        ClipConfirmCallback.set(0, 0);

                        return true;
                    }
                    // An ACTION_UP without a captured drag still clears the state and is not
                    // consumed.
                    mTouchCaptured = false;
                    pointLists.set(0, 0);
                    ClipConfirmCallback.set(0, 0);
                    return false;
                case MotionEvent.ACTION_CANCEL:
                    mTouchCaptured = false;
                    pointLists.set(0, 0);
                    ClipConfirmCallback.set(0, 0);
                    return false;
                // Any other action clears the drag state in the same way as cancel.
                default:
                    mTouchCaptured = false;
                    pointLists.set(0, 0);
                    ClipConfirmCallback.set(0, 0);
                    return false;
            }
        } catch (OFDException e) {
            // A failed page or annotation read drops the gesture as unconsumed.
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Registers the given annotation with DocumentManager on its own page, then queues
     * AddLineCallback with the callback. The same annotation is returned even when that step
     * throws.
     */
    public Annot handleAddAnnot(final int pageIndex, Annot circle, final AnnotEvent event, ResultCallback<PDFPage, Annot, Void> callback) {
        try {
            PDFPage pdfPage = circle.getPage();
            DocumentManager.getInstance().i1llllllllllllliJllllllJ(pdfPage, circle);
            AddAnnotTask executeTask = new AddAnnotTask(new AddLineCallback(this, pageIndex, circle, callback, pdfPage));
            ExecutorUtil.getInstance().execute(executeTask);
        } catch (OFDException e) {
            e.printStackTrace();
        }

        return circle;
    }

    /**
     * Wraps the listener in a PageResultHandler and removes through handleRemoveAnnot.
     */
    @Override
    public void removeAnnot(Annot annot, AnnotEvent.AnnotEventListener eventListener) {
        handleRemoveAnnot(annot, new PageResultHandler(this, eventListener));
    }

    /**
     * bookmark must be a StampGroup and annot a Stamp, or the cast throws ClassCastException,
     * which is not caught. With image items, each path and rectangle is set, then the stamp is
     * moved to the group's rectangle and its multi-image appearance rebuilt. Without items but
     * with a title, the superclass handles it. With neither, nothing changes.
     */
    @Override
    public void modifyAnnot(Annot annot, PrintDialogHost bookmark, AnnotEvent.AnnotEventListener eventListener) {
        try {
            int pageIndex = annot.getPage().getIndex();

            String psiBitmapText = ((StampGroup)bookmark).getTitle();
            ArrayList<ImageItem> psiLists = ((StampGroup)bookmark).getStampItems();

            if (psiLists != null && psiLists.size() > 0) {  //重设图片
                for (int i = 0; i < psiLists.size(); i++) {
                    ImageItem imageItem = psiLists.get(i);
                    ((Stamp)annot).setMultipleImagePath(imageItem.path, imageItem.rect);
                }
                moveAnnot(annot, bookmark.getRect(), eventListener, pageIndex);  //修改位置
                ((Stamp)annot).resetMultipleImageAppearanceStream();  //重设外观流
                DocumentManager.getInstance().JJJlllllllllllllJi1JilJ(annot.getPage(), annot);
            } else if (psiBitmapText != null) {
                super.modifyAnnot(annot, bookmark, eventListener);
            }
        } catch (OFDException e) {
            e.printStackTrace();
        }
    }

    /**
     * Caches the selected annotation, its PDF rectangle and page index for onDraw and dragging. If
     * reading them throws, the method logs and returns before building pageViewRect.
     */
    @Override
    public void onAnnotSelected(Annot annot, boolean reRender) {
        super.onAnnotSelected(annot, reRender);
        try {
            PageModeManager = annot;
            annotRect = ((Stamp)annot).getRect();
            LockScreenClickListener = annot.getPage().getIndex();
        } catch (OFDException e1) {
            LogUtil.d(ContinuePageClickListener, e1.getMessage());
            return;
        }
        // Converted to page-view space and then divided by the scale, as in ACTION_MOVE.
        pageViewRect = new RectF();
        mOfdViewCtrl.convertPdfRectToPageViewRect(annotRect, pageViewRect, LockScreenClickListener);
        pageViewRect.set(pageViewRect.left / BrightnessSeekBarListener, pageViewRect.top / BrightnessSeekBarListener,
                pageViewRect.right / BrightnessSeekBarListener, pageViewRect.bottom / BrightnessSeekBarListener);
    }

    @Override
    public void onAnnotDeselected(Annot annot, boolean reRender) {
        super.onAnnotDeselected(annot, reRender);
        // Clearing these stops onDraw from outlining anything.
        annotRect = null;
        pageViewRect = null;
        PageModeManager = null;
    }


    /**
     * Nothing happens, and the listener is not called, when the page is not visible.
     */
    @Override
    public void addAnnot(int pageIndex, PrintDialogHost bookmark, AnnotEvent.AnnotEventListener eventListener) {
        if (!mOfdViewCtrl.isPageVisible(pageIndex)) {
            return;
        }

        try {
            Annot stampAnnot = null;
            PDFPage page = null;
            try {
                page = mOfdViewCtrl.getDoc().getPage(pageIndex);
                stampAnnot = (Stamp) page.addAnnot(13, bookmark.getRect());
                stampAnnot.setUniqueID(AppDmUtil.randomUUID(null));
                stampAnnot.setTitle(mOfdViewCtrl.getAnnotAuthor());
                //若用戶綁定nodename 则设置nodename
                if (!TextUtils.isEmpty(mOfdViewCtrl.getNodeName())) {
                    ((Stamp)stampAnnot).setUserNameNodeName(mOfdViewCtrl.getAnnotAuthor(), mOfdViewCtrl.getNodeName());
                }
                stampAnnot.setFlags(4L);
                stampAnnot.setSubject("default");
                stampAnnot.setIconName("default");
                // "psiBitmap" is the content that onDraw and onTouchEvent check to recognise these
                // stamps.
                stampAnnot.setContent("psiBitmap");
                stampAnnot.setCreationDateTime(AppDmUtil.currentDateToDocumentDate());
                stampAnnot.setModifiedDateTime(AppDmUtil.currentDateToDocumentDate());
                String psiText = ((StampGroup)bookmark).getTitle();
                ArrayList<ImageItem> psiItems = ((StampGroup)bookmark).getStampItems();
                // Each item's image path and rectangle is set before the multi-image appearance is
                // rebuilt; without items the plain appearance is used.
                if (psiItems != null && psiItems.size() > 0) {
                    for (int i = 0; i < psiItems.size(); i++) {
                        ImageItem imageItem = psiItems.get(i);
                        ((Stamp)stampAnnot).setMultipleImagePath(imageItem.path, imageItem.rect);
                    }
                    ((Stamp)stampAnnot).resetMultipleImageAppearanceStream();
                } else {
                    stampAnnot.resetAppearanceStream();
                }

                // The stamp is registered with DocumentManager, then a StampPageRefresher carrying
                // the listener is queued.
                DocumentManager.getInstance().i1llllllllllllliJllllllJ(page, stampAnnot);
                Stamp finalStampAnnot = (Stamp) stampAnnot;
                AddAnnotTask executeTask = new AddAnnotTask(new StampPageRefresher(this, pageIndex, finalStampAnnot, eventListener));
                ExecutorUtil.getInstance().execute(executeTask);
            } catch (OFDException e) {
                LogUtil.exception(ContinuePageClickListener, e);

                // On failure the listener gets an event with a null annotation and a false result.
                if (eventListener != null) {
                    AnnotEvent event = new AnnotEvent();
                    event.annot = null;
                    eventListener.onAnnotEvent(event, false);
                }
            }
        } finally {
        }
    }
    // Accessors used by the listener classes of this package and of app.ofd.ui.annot.stamp.
    public static OFDViewCtrl itemView(PresenterDeactivateListener handler) {
        return handler.mOfdViewCtrl;
    }

    public static OFDViewCtrl getViewCtrl(PresenterDeactivateListener handler) {
        return handler.mOfdViewCtrl;
    }

    /**
     * holder and setHolder read and replace the outline rectangle that onDraw draws.
     */
    public static RectF holder(PresenterDeactivateListener handler) {
        return handler.pageViewRect;
    }

    public static void setHolder(PresenterDeactivateListener handler, RectF rect) {
        handler.pageViewRect = rect;
    }

    /**
     * Sets the factor that divides pageViewRect and scales the canvas in onDraw.
     */
    public static void setPageScale(PresenterDeactivateListener handler, float scale) {
        handler.BrightnessSeekBarListener = scale;
    }

    /** The annotation's rectangle in page-view space, or null if it can't be read. */
    public static RectF getAnnotViewRect(PresenterDeactivateListener handler, OFDViewCtrl viewCtrl, Annot annot) {
        try {
            RectF rect = new RectF();
            // Uses the annotation's own page index, not a caller-supplied one.
            viewCtrl.convertPdfRectToPageViewRect(annot.getRect(), rect, annot.getPage().getIndex());
            return rect;
        } catch (OFDException e) {
            return null;
        }
    }

    /** Whether the page-view point lies on the annotation. */
    public boolean isHitAnnot(Annot annot, PointF point) {
        try {
            RectF rect = annot.getRect();
            mOfdViewCtrl.convertPdfRectToPageViewRect(rect, rect, annot.getPage().getIndex());
            // The converted rectangle can come out with top below bottom. RectF.contains returns
            // false for an unsorted rectangle, so it is normalised first.
            rect.sort();
            return rect.contains(point.x, point.y);
        } catch (OFDException e) {
            return false;
        }
    }

    /** Takes the annotation off its page; the callback hears whether it went, with its page. */
    public void handleRemoveAnnot(Annot annot, final ResultCallback<PDFPage, Void, Void> callback) {
        // The page is read before deletion so the callback can report it. If reading fails, null
        // is reported instead.
        PDFPage page = null;
        try {
            page = annot.getPage();
        } catch (OFDException e) {
            LogUtil.exception(ContinuePageClickListener, e);
        }
        // Copied into a final local so the anonymous listener below can capture it.
        final PDFPage removedFrom = page;
        deleteAnnot(this, annot, new AnnotEvent.AnnotEventListener() {
            @Override
            public void onAnnotEvent(AnnotEvent event, boolean success) {
                if (callback != null) {
                    callback.onResult(success, removedFrom, null, null);
                }
            }
        });
    }
}
