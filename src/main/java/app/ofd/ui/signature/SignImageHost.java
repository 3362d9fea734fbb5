/*
 * Places a signature bitmap on a document page and lets the user move it or resize it from eight
 * handles. Activation loads the most recent stored signature and hands it straight to inkCallback;
 * without one, it opens the hand-drawing fragment inside the shared static mainLayout. The
 * placement lives in pdfSignRect in PDF coordinates and is converted to page-view or display
 * coordinates on every touch and draw. Once isSignEditing is true, a drag on a handle resizes
 * through computeScaleMatrix and clampToView, and a drag inside the box moves it. Lifting the
 * finger shows the annotation menu, and onDraw paints the mask, bitmap, border and handles on the
 * signature's page only.
 */
package app.ofd.ui.signature;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.mivabex.sdk.AppDmUtil;
import com.mivabex.sdk.OFDViewCtrl;
import com.mivabex.sdk.common.OFDException;
import com.mivabex.sdk.log.LogUtil;
import com.mivabex.uiextensions.R;
import com.mivabex.uiextensions.ToolHandler;
import com.mivabex.uiextensions.controls.propertybar.PropertyBar;
import com.mivabex.uiextensions.signature.SignHandFragment;
import com.mivabex.uiextensions.utils.AppAnnotUtil;
import com.mivabex.uiextensions.utils.AppUtil;

import annot.menu.AnnotMenuImpl;
import app.ofd.ui.common.task.CallbackTask;
import app.annots.reply.listeners.ResultCallback;
import app.propertybar.AnnotMenu;
import app.signature.CancelListener;
import app.signature.ClearClickListener;
import app.signature.SignInkCallbackHandler;
import app.signature.SignatureModule;
import app.ui.dialog.TextEditDialog;
import app.ofd.freetext.util.DisplayUtils;
import app.ofd.freetext.util.ExecutorUtil;
import app.ofd.freetext.util.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;

public class SignImageHost implements ToolHandler {
    public static  String TAG = "SealToolHandler";
    /**
     * Shared by every instance: the constructor always builds a new one and first detaches any
     * previous one from its parent, and showSignFragment places the fragment into it through its
     * id.
     */
    public  static RelativeLayout mainLayout;
    public boolean skipFragment;
    public boolean showTopBar;
    public AnnotMenuImpl annotMenu;
    public  boolean isSignEditing;
    public  int toolbarHeight;
    /**
     * Filled in initPaints with 12 and 2 and only handed out through getHandleTypes here.
     */
    public ArrayList<Integer> handleTypes;
    public TextEditDialog textEditDialog;
    /**
     * Index of the grabbed handle in getHandlePoints order, 0 to 7, or -1 when no handle is held.
     */
    public int activeHandle = -1;
    /**
     * 0 while moving the whole box, 1 while resizing from a handle, -1 when no drag is active.
     */
    public int touchMode = -1;
    public float scaleFactor = 1.0f;
    public float strokeWidth = 4f;
    /**
     * Page-view point the last drag step was measured from. It is advanced by the movement
     * actually applied, clamp corrections included, not by the raw finger position.
     */
    public PointF touchOffset;
    /**
     * Set only through setHandleRadius, which also derives hitSlop as twice the radius.
     */
    public int handleRadius = 0;
    public int hitSlop = 0;
    public boolean touchCaptured;
    public boolean isDirty = false;
    /**
     * Page that holds the signature, or -1 for none; onDraw and drag handling act only on this
     * page.
     */
    public int pageIndex = -1;
    public int lastPageIndex = -1;
    public Bitmap signBitmap = null;
    /**
     * During a resize, holds the union of the old and new page-view boxes so a single invalidate
     * repaints both.
     */
    public RectF dirtyRect = new RectF();
    /**
     * Scratch rectangles reused by findHandle so hit testing does not allocate.
     */
    public RectF tmpRect = new RectF();
    public RectF handleRect = new RectF();
    public AnnotMenu.MenuActionListener drawListener = new SignDrawListener(this);
    public OFDViewCtrl viewCtrl;
    public Context context;
    public ViewGroup parentView;
    public Paint circlePaint;
    public Paint borderPaint;
    public PaintFlagsDrawFilter drawFilter;
    public Matrix scaleMatrix;
    public RectF borderRect;
    public RectF displayRect;
    /**
     * The signature placement in PDF coordinates. It is the only stored copy of the placement, so
     * zooming or scrolling keeps it valid.
     */
    public RectF pdfSignRect;
    /**
     * Page-view scratch rectangle rebuilt from pdfSignRect on each use. loadSignature also passes
     * it on as the current placement, holding whatever the last touch event left in it.
     */
    public RectF pageViewRect;
    /**
     * Part of the bitmap drawn into displayRect by onDraw; filled elsewhere through
     * getBitmapSrcRect.
     */
    public Rect bitmapSrcRect;
    public Paint bitmapPaint;
    /**
     * While true, onTouchEvent swallows every event without acting; toggled through
     * setSignInProgress.
     */
    public boolean signInProgress;
    /**
     * Tap position of beginSign, stored in PDF coordinates.
     */
    public PointF downPoint;
    public SignatureModule module;
    public PropertyBar propertyBar;
    public SignHandFragment signFragment;
    /**
     * Receives finished signatures, whether from the drawing fragment, from SignInputHelper or
     * straight from the store in prepareSign.
     */
    public final SignHandFragment.SignInkCallback inkCallback = new SignInkCallbackHandler(this);
    public SignImageHost(SignatureModule module, Context context, OFDViewCtrl ctrl, ViewGroup parentView) {
        this.module = module;
        this.viewCtrl = ctrl;
        this.context = context;
        this.parentView = parentView;
        // initPaints builds annotMenu from context, parentView and viewCtrl, so those three fields
        // must be assigned before this call.
        initPaints();
        if (mainLayout==null){
            mainLayout = new RelativeLayout(context);
        }else {
            mainLayout.removeAllViews();
            if (mainLayout.getParent() instanceof ViewGroup) {
                ((ViewGroup) mainLayout.getParent()).removeView(mainLayout);
            }
            mainLayout = new RelativeLayout(context);
        }
        LogUtil.d("Sign","R.id.rd_main_id=="+R.id_2.rd_main_id);
        // The fragment transaction in showSignFragment looks up its container by this id, so the
        // layout must carry it and be attached to parentView.
        mainLayout.setId(R.id_2.rd_main_id);
        parentView.addView(mainLayout);
    }

    @Override
    public String getType() {
        return "SignatureTool";
    }

    @Override
    public void onActivate() {
        // Clears any earlier editing state, warns when a stored signature will be reused, and then
        // with action 1 either places that stored signature at once or opens the drawing fragment.
        isSignEditing = false;
        signInProgress = false;
        pageIndex = -1;
        if(RecentSignatureStore.of(context).loadSignature()!=null){
            ToastUtil.showToastText((Activity) context,context.getString(R.string.sign_tip));
        }
        prepareSign(1,false);

    }

    @Override
    public void onDeactivate() {
        LogUtil.d(TAG,"onDeactivate is  called");
        // Lets the module react first, then drops the placement and bitmap and repaints so no
        // stale signature stays on screen.
        module.onDeactivate();
        isSignEditing = false;
        clearDate();
        viewCtrl.invalidate();
    }

    @Override
    public void clearDate() {
        isSignEditing = false;
        signInProgress = false;
        // The fragment was added with a back stack entry, so popping the stack removes it.
        // Failures are only printed so clearing still goes on.
        if (null != signFragment && signFragment.isAttached()) {
            try {
                ((FragmentActivity) context).getSupportFragmentManager().popBackStack();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        annotMenu.dismiss();
        pdfSignRect.setEmpty();
        // Frees the pixel memory. Nulling the field afterwards makes onDraw skip drawing and makes
        // loadSignature open a fresh input without a placement.
        if (signBitmap != null && !signBitmap.isRecycled()) {
            signBitmap.recycle();
        }
        signBitmap = null;
        pageIndex = -1;
    }
    @Override
    public int doSign() {
        return -1;
    }

    @Override
    public boolean onTouchEvent(int pageIndex, MotionEvent e) {
        // Touches are consumed but ignored while a signature is being produced, so the box cannot
        // move under it.
        if (signInProgress) {
            return true;
        }
        PointF point = new PointF(e.getX(), e.getY());
        // Converted in place, so x and y below are page-view coordinates; the later conversion of
        // point to PDF coordinates does not change them.
        viewCtrl.convertDisplayViewPtToPageViewPt(point, point, pageIndex);
        LogUtil.i("SealToolHandle","mDownPoint.x:111:"+e.getX()+"mDownPoint.y:"+e.getY());
        LogUtil.i("SealToolHandle","mDownPoint.x:222:"+point.x+"mDownPoint.y:"+point.y);

        LogUtil.i(TAG,"mIsSignEditing" + isSignEditing);

        float x = point.x;
        float y = point.y;
        switch (e.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // The first tap while not editing starts a signature at that spot instead of hit
                // testing a box.
                if(!isSignEditing){
                    LogUtil.i("SealToolHandler","mIsSignEditing=11=="+ isSignEditing);
                    beginSign(pageIndex, point, false);
                    return true;
                }
                if (this.pageIndex == pageIndex) {
                    viewCtrl.convertPageViewPtToPdfPt(point, point, pageIndex);
                    pageViewRect.set(pdfSignRect);
                    viewCtrl.convertPdfRectToPageViewRect(pageViewRect, pageViewRect, this.pageIndex);

                    // An offset of 5 grows the box by 2.5 on each side, the same inset onDraw uses
                    // for the border, so the hit points line up with the drawn handles.
                    activeHandle = findHandle(pageViewRect, x, y, 5 );
                    logMessage("CurrentCtr:" +activeHandle);
                    if (activeHandle != -1) {
                        logMessage("1 CurrentCtr:" +activeHandle);
                        // a handle was hit: resize
                        touchMode = 1;
                        touchCaptured = true;
                        touchOffset.set(x, y);
                        annotMenu.dismiss();
                        return true;
                    } else if (pageViewRect.contains(x, y)) {
                        logMessage("2 CurrentCtr:" +activeHandle);
                        // inside the rect: move
                        touchMode = 0;
                        touchCaptured = true;
                        touchOffset.set(x, y);
                        annotMenu.dismiss();
                        return true;
                    }
                }
                logMessage("point 3 down x:" + point.x + " y:" + point.y);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Shows the menu next to the box in display coordinates only if a drag was in
                // progress. The drag state is then reset for every up or cancel.
                if (touchCaptured) {
                    LogUtil.i("SealToolHandler","mTouchCaptured==="+touchCaptured);
                    pageViewRect.set(pdfSignRect);
                    viewCtrl.convertPdfRectToPageViewRect(pageViewRect, pageViewRect, pageIndex);
                    viewCtrl.convertPageViewRectToDisplayViewRect(pageViewRect, pageViewRect, pageIndex);
                    //draw AnnotMenu
                    annotMenu.show(pageViewRect);
                }
                touchCaptured = false;
                touchOffset.set(0, 0);
                touchMode = -1;
                activeHandle = -1;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (touchCaptured) {
                    // Moves with no change of position are ignored so nothing is repainted
                    // needlessly.
                    if(x == touchOffset.x && y == touchOffset.y){
                        return true;
                    }
                    pageViewRect.set(pdfSignRect);
                    viewCtrl.convertPdfRectToPageViewRect(pageViewRect, pageViewRect, this.pageIndex);
                    switch (touchMode) {
                        case 0:
                            float dx = x - touchOffset.x;
                            float dy = y - touchOffset.y;

                            pageViewRect.offset(dx, dy);
                            // handle radius plus border inset and margin
                            float hp = handleRadius + 2.5f + 3.0f;
                            float offsetX = 0;
                            float offsetY = 0;
                            // Pushes the box back inside after the move. For example, a left edge
                            // at 10 gives offsetX 7.5, leaving it at 17.5. The right and bottom
                            // checks run later and win if the box is wider or taller than the page
                            // allows.
                            if(pageViewRect.left < hp) {
                                offsetX = -pageViewRect.left + hp;
                            }
                            if(pageViewRect.top < hp) {
                                offsetY = -pageViewRect.top + hp;
                            }
                            if(pageViewRect.right > viewCtrl.getPageViewWidth(pageIndex) - hp) {
                                offsetX = viewCtrl.getPageViewWidth(pageIndex) - pageViewRect.right - hp;
                            }
                            if(pageViewRect.bottom > viewCtrl.getPageViewHeight(pageIndex) - hp) {
                                offsetY = viewCtrl.getPageViewHeight(pageIndex) - pageViewRect.bottom - hp;
                            }
                            pageViewRect.offset(offsetX, offsetY);
                            // The new position is stored in page-view coordinates and converted to
                            // PDF below. Meanwhile pageViewRect is shifted back to the old
                            // position and united with the new one, so the invalidated area covers
                            // both, widened by hp for the handles.
                            pdfSignRect.set(pageViewRect);
                            pageViewRect.offset(-(offsetX + dx), -(offsetY + dy));
                            pageViewRect.union(pdfSignRect);
                            pageViewRect.inset(-hp, -hp);
                            viewCtrl.convertPageViewRectToPdfRect(pdfSignRect, pdfSignRect, this.pageIndex);
                            viewCtrl.invalidate(AppDmUtil.rectFToRect(pageViewRect));
                            // Counting the clamp correction means that when the box is pinned at
                            // an edge, the next delta is measured from where the box stopped, not
                            // from the finger.
                            touchOffset.offset(dx + offsetX, dy + offsetY);
                            return true;
                        case 1:
                            dx = x - touchOffset.x;
                            dy = y - touchOffset.y;

                            // stop shrinking once the rect is close to its minimum size
                            if (pageViewRect.width() - Math.abs(dx) < 30) {
                                boolean shrinking;
                                if (activeHandle == 0 || activeHandle == 6 || activeHandle == 7) {
                                    shrinking = dx > 0;
                                } else if (activeHandle == 2 || activeHandle == 3 || activeHandle == 4) {
                                    shrinking = dx < 0;
                                } else {
                                    shrinking = false;
                                }
                                if (shrinking) {
                                    dx = 0;
                                }
                            }
                            // Same rule vertically: handles 0, 1 and 2 are on the top edge and 4,
                            // 5 and 6 on the bottom edge.
                            if (pageViewRect.height() - Math.abs(dy) < 30) {
                                boolean shrinking;
                                if (activeHandle == 0 || activeHandle == 1 || activeHandle == 2) {
                                    shrinking = dy > 0;
                                } else if (activeHandle == 4 || activeHandle == 5 || activeHandle == 6) {
                                    shrinking = dy < 0;
                                } else {
                                    shrinking = false;
                                }
                                if (shrinking) {
                                    dy = 0;
                                }
                            }

                            dirtyRect.set(pageViewRect);
                            // Scales the box around the handle opposite the grabbed one and writes
                            // the result back into pageViewRect.
                            computeScaleMatrix(scaleMatrix, activeHandle,
                                    pageViewRect, dx, dy);
                            scaleMatrix.mapRect(pageViewRect);
                            hp = handleRadius + 2.5f + 3.0f;
                            // Pulls only the edges moved by the grabbed handle back inside the
                            // view and returns the correction, which is added to touchOffset
                            // together with the delta.
                            PointF point1 = clampToView(viewCtrl,
                                    pageViewRect, hp);

                            touchOffset.offset(dx + point1.x, dy + point1.y);

                            // With the default radius this is 19.5. For corner handles, a resized
                            // box reaching that close to a page-view edge is discarded, and
                            // pdfSignRect keeps its previous size. Edge handles 1, 3, 5 and 7
                            // always commit.
                            float confineValue = 2f;
                            boolean isTouch = true;
                            int viewWidth = viewCtrl.getPageViewWidth(pageIndex);
                            int viewHeight = viewCtrl.getPageViewHeight(pageIndex);
                            confineValue += hp;
                            switch (activeHandle) {
                                case 0:
                                    isTouch = !(pageViewRect.left <= confineValue
                                            || pageViewRect.top <= confineValue);
                                    break;
                                case 4:
                                    isTouch = !(pageViewRect.right >= (viewWidth - confineValue)
                                            || pageViewRect.bottom >= (viewHeight - confineValue));
                                    break;
                                case 2:
                                    isTouch = !(pageViewRect.right >= viewWidth
                                            - confineValue || pageViewRect.top <= confineValue);
                                    break;
                                case 6:
                                    isTouch = !(pageViewRect.left <= confineValue
                                            || pageViewRect.bottom >= (viewHeight - confineValue));
                                    break;
                                default:
                                    break;
                            }
                            if (isTouch) {
                                pdfSignRect.set(pageViewRect);
                                viewCtrl.convertPageViewRectToPdfRect(pdfSignRect, pdfSignRect,
                                        this.pageIndex);
                                dirtyRect.union(pageViewRect);
                                dirtyRect.inset(-hp, -hp);
                                viewCtrl.invalidate(AppDmUtil
                                        .rectFToRect(dirtyRect));
                            }
                            return true;
                    }
                }
                // A move without a captured drag is not consumed, so the view can scroll.
                return false;
            default:
                return true;
        }
    }

    @Override
    public boolean onSingleTapConfirmed(int i, MotionEvent motionEvent) {
        return false;
    }

    @Override
    public boolean onLongPress(int i, MotionEvent motionEvent) {
        return false;
    }

    public final void showSignFragment(){
        FragmentManager fm = ((FragmentActivity) context).getSupportFragmentManager();
        // Reuses an instance the fragment manager still holds under this tag before creating a new
        // one.
        if(null == signFragment){
            signFragment = (SignHandFragment) fm.findFragmentByTag("InkSignFragment");
        }
        if(null == signFragment){
            signFragment = new SignHandFragment();
        }
        signFragment.setShowTopBar(true);
        try {
            signFragment.setInkCallback(inkCallback,viewCtrl,context, mainLayout,showTopBar);
        } catch (OFDException e) {
            LogUtil.exception(TAG,e);
        }
        // An instance that is already added only needs re-attaching. A new one is added into
        // mainLayout with a back stack entry, which clearDate later pops.
        if(signFragment.isAdded()){
            fm.beginTransaction().attach(signFragment).commitAllowingStateLoss();
        } else {
            fm.beginTransaction().add(R.id_2.rd_main_id, signFragment, "InkSignFragment").addToBackStack(null).commitAllowingStateLoss();
        }
    }
    public final void initPaints() {
        touchOffset = new PointF();
        borderPaint = new Paint();
        borderPaint.setPathEffect(AppAnnotUtil.getBorderPathEffect());
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setAntiAlias(true);
        // Applied to the canvas in onDraw so the bitmap scaled into displayRect is smoothed and
        // antialiased.
        drawFilter = new PaintFlagsDrawFilter(0,
                Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        scaleMatrix = new Matrix();
        borderRect = new RectF();
        displayRect = new RectF();
        pdfSignRect = new RectF();
        pageViewRect = new RectF();
        bitmapSrcRect = new Rect();

        circlePaint = new Paint();
        bitmapPaint = new Paint();
        bitmapPaint.setAntiAlias(true);
        bitmapPaint.setFilterBitmap(true);

        annotMenu = new AnnotMenuImpl(context,parentView, viewCtrl);

        handleTypes = new ArrayList<Integer>();
        handleTypes.add(0, 12);
        handleTypes.add(1, 2);
        // A radius of 12 gives a hit slop of 24, so each handle reacts to a 48 by 48 pixel square.
        setHandleRadius(12);

        // Toolbar height is read from the tablet or phone dimension depending on the device.
        if (DisplayUtils.isTablet(context))
            toolbarHeight = context.getResources()
                    .getDimensionPixelOffset(R.dimen.ux_toolbar_height_pad);
        else
            toolbarHeight = context.getResources()
                    .getDimensionPixelOffset(R.dimen.ux_toolbar_height_phone);
    }

    public final void loadSignature(){
        // Without a current bitmap the input opens with no placement; with one, the current
        // page-view box is passed along.
        if(null == signBitmap){
            SignInputHelper.open(context,viewCtrl,parentView,inkCallback,showTopBar);
        }else{
            SignInputHelper.open(context,viewCtrl,parentView,inkCallback,pageViewRect,showTopBar);
        }
    }
    public void setPropertyBar(PropertyBar propertyBar) {
        this.propertyBar = propertyBar;
    }
    public void beginSign(int pageIndex, PointF tappedPoint, boolean useMyHand){
        // Rapid repeated taps are dropped so the signature flow does not start twice.
        if (AppUtil.isFastDoubleClick())
            return;
        this.pageIndex = pageIndex;
        this.downPoint = new PointF(tappedPoint.x, tappedPoint.y);
        // Stored in PDF coordinates so the tap position stays valid if the page is zoomed before
        // the signature arrives.
        viewCtrl.convertPageViewPtToPdfPt(downPoint, downPoint, pageIndex);
        prepareSign(1,useMyHand);
    }
    public final void prepareSign(int action, boolean useMyHand){
        this.skipFragment = useMyHand;
        if (1 == action) {

            HashMap<String,Object> map = RecentSignatureStore.of(context).loadSignature();
            // A stored entry is used only when it has both a rect and a bitmap. The early return
            // then skips the drawing fragment entirely.
            if(map != null && map.get("rect") != null && map.get("bitmap") != null){
                inkCallback.onSuccess(false, (Bitmap) map.get("bitmap"),(Rect) map.get("rect"),(Integer) map.get("color"), null);
                return;
            }
        }
        // useMyHand, kept in skipFragment, suppresses the drawing fragment.
        if(!skipFragment){
            showSignFragment();
        }
    }
    public final int findHandle(RectF rect, float x, float y, float offset) {
        tmpRect.set(rect);
        // Grows the box by half the offset on each side before the handle positions are taken.
        tmpRect.inset(-offset * 0.5f, -offset * 0.5f);
        float pts[] = getHandlePoints(tmpRect);
        for (int i = 0; i < pts.length / 2; i++) {
            handleRect.set(pts[i * 2], pts[i * 2 + 1], pts[i * 2], pts[i * 2 + 1]);
            // Each handle point becomes a square reaching hitSlop in every direction. The loop
            // returns the first match in handle order, so on a very small box the lower index
            // wins.
            handleRect.inset(-hitSlop, -hitSlop);
            if (handleRect.contains(x, y))
                return i;
        }
        return -1;
    }
    public final void drawHandles(Canvas canvas, RectF bbox, int C, float S) {
        float pts[] = getHandlePoints(bbox);
        circlePaint.setStrokeWidth(strokeWidth);
        // Each handle is a white filled circle with a ring in the given colour drawn over it.
        for (int i = 0; i < pts.length; i += 2) {
            circlePaint.setColor(Color.WHITE);
            circlePaint.setStyle(Paint.Style.FILL);
            canvas.drawCircle(pts[i], pts[i + 1], handleRadius, circlePaint);
            circlePaint.setColor(C);
            circlePaint.setStyle(Paint.Style.STROKE);
            canvas.drawCircle(pts[i], pts[i + 1], handleRadius, circlePaint);
        }
    }

    public final void drawBorder(Canvas canvas, RectF rect, int C, float S) {
        borderPaint.setColor(C);
        // Always a 1-pixel line, using the dashed path effect set in initPaints.
        borderPaint.setStrokeWidth(1.0f);
        canvas.drawRect(rect, borderPaint);
    }
    public final void loadSignAsync(ResultCallback j) {
        // Runs SignLoadCallback on the shared executor, off the calling thread.
        CallbackTask task = new CallbackTask(new SignLoadCallback(this));
        ExecutorUtil.getExecutor().execute(task);
    }

    public final void drawMask(Canvas canvas, RectF rect) {
        // Translucent fill in the border's hue drawn behind the bitmap, so the box stays visible
        // where the signature is transparent.
        bitmapPaint.setColor(0x52F1A841);
        canvas.drawRect(rect, bitmapPaint);
    }

    @Override
    public void onDraw(int pageIndex, Canvas canvas) {
        // Draws only on the signature's page, only with a bitmap, and only when the converted box
        // is not empty.
        if (this.pageIndex != pageIndex)
            return;
        if (signBitmap == null)
            return;
        displayRect.set(pdfSignRect);
        viewCtrl.convertPdfRectToPageViewRect(displayRect, displayRect, this.pageIndex);
        if (displayRect.isEmpty())
            return;

        canvas.setDrawFilter(drawFilter);
        this.borderRect.set(this.displayRect);
        // The border sits 2.5 pixels outside the bitmap, matching the inflation findHandle
        // applies, so the handles are hit where they are drawn.
        this.borderRect.inset(-2.5f, -2.5f);
        canvas.save();
        // Drawn in order mask, bitmap, border, handles, so the handles end up on top.
        drawMask(canvas, borderRect);

        {
            bitmapPaint.setColor(Color.BLACK);
            canvas.drawBitmap(signBitmap, bitmapSrcRect,
                    displayRect, bitmapPaint);
        }
        drawBorder(canvas, borderRect, 0xFFF1A841, 5.0f);
        this.drawHandles(canvas, this.borderRect, 0xFFF1A841,
                5.0f);
        canvas.restore();
    }

    public final PointF clampToView(OFDViewCtrl pdfViewCtrl,
                                        RectF rect, float offset) {
        float offsetX = 0;
        float offsetY = 0;
        // Clamps only the edges the active handle moves; handle 0, for example, checks left and
        // top. The rect is changed in place, and the returned point holds the correction. For
        // example, with offset 17.5 and left at 10, left becomes 17.5 and offsetX is 7.5.
        switch (activeHandle) {
            case 0:
                if (rect.left < offset) {
                    offsetX = -rect.left + offset;
                    rect.left = offset;
                }
                if (rect.top < offset) {
                    offsetY = -rect.top + offset;
                    rect.top = offset;
                }
                break;
            case 1:
                if (rect.top < offset) {
                    offsetY = -rect.top + offset;
                    rect.top = offset;
                }
                break;
            case 2:
                if (rect.top < offset) {
                    offsetY = -rect.top + offset;
                    rect.top = offset;
                }
                if (rect.right > pdfViewCtrl.getWidth() - offset) {
                    offsetX = pdfViewCtrl.getWidth() - rect.right - offset;
                    rect.right = pdfViewCtrl.getWidth() - offset;
                }
                break;
            case 3:
                if (rect.right > pdfViewCtrl.getWidth() - offset) {
                    offsetX = pdfViewCtrl.getWidth() - rect.right - offset;
                    rect.right = pdfViewCtrl.getWidth() - offset;
                }
                break;
            case 4:
                if (rect.right > pdfViewCtrl.getWidth() - offset) {
                    offsetX = pdfViewCtrl.getWidth() - rect.right - offset;
                    rect.right = pdfViewCtrl.getWidth() - offset;
                }
                if (rect.bottom > pdfViewCtrl.getHeight() - offset) {
                    offsetY = pdfViewCtrl.getHeight() - rect.bottom - offset;
                    rect.bottom = pdfViewCtrl.getHeight() - offset;
                }
                break;
            case 5:
                if (rect.bottom > pdfViewCtrl.getHeight() - offset) {
                    offsetY = pdfViewCtrl.getHeight() - rect.bottom - offset;
                    rect.bottom = pdfViewCtrl.getHeight() - offset;
                }
                break;
            case 6:
                if (rect.left < offset) {
                    offsetX = -rect.left + offset;
                    rect.left = offset;
                }
                if (rect.bottom > pdfViewCtrl.getHeight() - offset) {
                    offsetY = pdfViewCtrl.getHeight() - rect.bottom - offset;
                    rect.bottom = pdfViewCtrl.getHeight() - offset;
                }
                break;
            case 7:
                if (rect.left < offset) {
                    offsetX = -rect.left + offset;
                    rect.left = offset;
                }
                break;
        }
        return new PointF(offsetX, offsetY);
    }

    public final void computeScaleMatrix(Matrix matrix,
                                                   int activeHandle, RectF rect, float dx, float dy) {
        matrix.reset();
        float pts[] = getHandlePoints(rect);

        float px = pts[activeHandle * 2];
        float py = pts[activeHandle * 2 + 1];
        // scale around the opposite handle
        float cx = 0, cy = 0;
        // Handles are listed clockwise, so the opposite handle is four positions away, eight
        // floats in pts. For example, handle 1 (top middle) pairs with 5 (bottom middle), and
        // handle 6 pairs with 2.
        if (activeHandle < 4 && activeHandle >= 0) {
            cx = pts[(activeHandle * 2 + 8)];
            cy = pts[(activeHandle * 2 + 9)];
        } else if (activeHandle >= 4) {
            cx = pts[(activeHandle * 2 - 8)];
            cy = pts[(activeHandle * 2 - 7)];
        }

        // Each factor is the new distance from the anchor divided by the old one. For example, px
        // 100, cx 0 and dx 20 give 1.2. For edge handles the unused axis can divide by zero, but
        // that factor is never applied.
        float scaleX = (px + dx - cx) / (px - cx);
        float scaleY = (py + dy - cy) / (py - cy);

        switch (activeHandle) {
            case 0:
            case 2:
            case 4:
            case 6:
                // Corner handles scale both axes by the larger factor, so the signature keeps its
                // aspect ratio.
                if (scaleX > scaleY)
                    matrix.postScale(scaleX, scaleX, cx, cy);
                else
                    matrix.postScale(scaleY, scaleY, cx, cy);
                break;
            case 1:
            case 5:
                // Edge handles stretch a single axis only.
                matrix.postScale(1, scaleY, cx, cy);
                break;
            case 3:
            case 7:
                matrix.postScale(scaleX, 1, cx, cy);
                break;
        }
    }

    // eight handles clockwise from the top-left corner: corners and edge midpoints
    public final float[] getHandlePoints(RectF rect) {
        // Returns a new array of eight x,y pairs; handle i is at pts[2i] and pts[2i+1].
        float left = rect.left;
        float top = rect.top;
        float right = rect.right;
        float bottom = rect.bottom;

        float pts[] = new float[8 * 2];
        pts[0] = left;
        pts[1] = top;
        pts[2] = (left + right) / 2;
        pts[3] = top;
        pts[4] = right;
        pts[5] = top;
        pts[6] = right;
        pts[7] = (top + bottom) / 2;
        pts[8] = right;
        pts[9] = bottom;
        pts[10] = (left + right) / 2;
        pts[11] = bottom;
        pts[12] = left;
        pts[13] = bottom;
        pts[14] = left;
        pts[15] = (top + bottom) / 2;
        return pts;
    }
    public boolean showSignDialog(ResultCallback j) {
        // Without a placed signature there is nothing to confirm, so false is returned and no
        // dialog opens.
        if (signBitmap == null)
            return false;
        annotMenu.dismiss();
        // The dialog is rebuilt when absent or when its owner activity is gone. Cancel handling
        // and texts are set only at creation.
        if (textEditDialog == null || textEditDialog.getDialog().getOwnerActivity() == null) {
            textEditDialog = new TextEditDialog(context);
            textEditDialog.getCancelButton().setOnClickListener(new ClearClickListener(this));
            textEditDialog.setOnCancelListener(new CancelListener(this));
            textEditDialog.getMessageView().setText(R.string.rv_sign_dialog_description);
            textEditDialog.setTitle(R.string.rv_sign_dialog_title);
            textEditDialog.getEditText().setVisibility(View.GONE);
        }
        // Replaced on every call so the OK button reports to the callback of this call.
        textEditDialog.getOkButton().setOnClickListener(new LockScreenClickListener(this, j));
        textEditDialog.show();
        return true;
    }

    public static void loadSign(SignImageHost t, ResultCallback j) {
        t.loadSignAsync(j);
    }

    public void logMessage(String desc) {
        LogUtil.d("SG_ToolHandler",desc);
    }

    public void onSignSaved(Context context, RectF rectF) {
        // Dismisses the menu and reopens the input, passing the current box when a bitmap exists.
        annotMenu.dismiss();
        loadSignature();
    }
    public void setInkFlag(boolean showTopBar){
        this.showTopBar = showTopBar;
    }
    public void setHandleRadius(int radius) {
        handleRadius = radius;
        // Doubling gives a touch area larger than the drawn circle, so handles are easier to grab.
        hitSlop = handleRadius << 1;
    }
    public static int getPageIndex(SignImageHost signTool) {
        return signTool.pageIndex;
    }

    public static void clearMainLayout() {
        // Lets the next constructor create a new layout without detaching an old one.
        mainLayout = null;
    }
    public static TextEditDialog getTextEditDialog(SignImageHost signImageHost){
        return signImageHost.textEditDialog;
    }
    public static ArrayList getHandleTypes(SignImageHost signImageHost){
        return signImageHost.handleTypes;
    }
    public static AnnotMenuImpl getAnnotMenu(SignImageHost signImageHost){
        return signImageHost.annotMenu;
    }

    public static Rect getBitmapSrcRect(SignImageHost signImageHost){
        return signImageHost.bitmapSrcRect;
    }
    public static String getTag() {
        return TAG;
    }
    public static AnnotMenu.MenuActionListener getDrawListener(SignImageHost signImageHost){
        return signImageHost.drawListener;
    }
    /**
     * Returns the value it was given, so the call can be used inline.
     */
    public static boolean setSignInProgress(SignImageHost signHost,boolean signInProgress) {
        signHost.signInProgress = signInProgress;
        return  signInProgress;
    }

    /** The PNG of the placed signature that signing puts into the page (written by SignLoadCallback). */
    public String imagePath;
}
