/*
 * Lets the user place a text box on a page, type into a hidden EditText, and turn the result into
 * a FreeText annotation that is added to the page, reported to the module callback and pushed onto
 * the undo stack. An ACTION_DOWN builds a fresh TextLayoutHelper and a clamped start point, and
 * the following ACTION_UP creates the editor and shows the keyboard. Later taps go to handleTap,
 * which either moves the cursor inside the box or commits. While editing, onDraw redraws the box
 * on every frame from shared fields such as mContent, mStartPoint, mCursorPoint and
 * mOverFlowValue. insertText builds the same kind of annotation directly, with no editor.
 */
package app.typewriter;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.Toast;

import com.mivabex.sdk.AppDmUtil;
import com.mivabex.sdk.OFDViewCtrl;
import com.mivabex.sdk.common.DefaultAppearance;
import com.mivabex.sdk.common.Font;
import com.mivabex.sdk.common.Library;
import com.mivabex.sdk.common.OFDException;
import com.mivabex.sdk.log.LogUtil;
import com.mivabex.sdk.pdf.PDFPage;
import com.mivabex.sdk.pdf.annots.Annot;
import com.mivabex.sdk.pdf.annots.FreeText;
import com.mivabex.uiextensions.DocumentManager;
import com.mivabex.uiextensions.R;
import com.mivabex.uiextensions.UIExtensionsManager;
import com.mivabex.uiextensions.annots.AbstractToolHandler;
import com.mivabex.uiextensions.annots.freetext.TypeWriterCallback;
import com.mivabex.uiextensions.annots.freetext.typewriter.TypewriterModule;
import com.mivabex.uiextensions.controls.propertybar.imp.PropertyBarImpl;
import com.mivabex.uiextensions.utils.AppUtil;

import annot.freetext.callout.KeyboardHeightProvider;
import annot.freetext.callout.TextLayoutHelper;
import annot.info.AnnotAction;
import app.annots.reply.listeners.AddAnnotTask;
import app.annots.reply.listeners.DrawMath;
import app.ofd.freetext.util.DisplayUtils;
import app.ofd.freetext.util.ExecutorUtil;
import app.ofd.freetext.util.KeyboardUtil;
import app.ofd.freetext.util.ViewToolUtil;
import app.ofd.freetext.image.typewriter.typewriter.AddLineCallback;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

/**
 * Draw a type writer on the screen.
 */
public class TypewriterToolHandler extends AbstractToolHandler {
    public static String logTag = "TypewriterToolHandler";

    public float mPageHeight;
    public float mFontSize;
    public float mPageWidth;
    /**
     * Set to true only by the second outside-tap path in handleTap and to false by onDeactivate;
     * commitText reads it to choose between the dismiss listener and tearing the editor down, and
     * passes it to the module callback.
     */
    public boolean mIsNeedCommit;
    /**
     * Installed by setDismissListener and invoked only from commitText, when the content is empty
     * and both mIsNeedCommit and mTouchCaptured are true.
     */
    public DismissListener mDismissListener;
    /**
     * Overflow value last applied to the cursor position by moveTextBox; 0 means none has been
     * applied yet, and it is reset to 0 on each touch event while no editor is open.
     */
    public float mOverFlowValueEdit;
    /**
     * Box width in page-view units, combined with a start point to form the refresh rectangles and
     * the annotation rectangle.
     */
    public float mTextWidth;
    // height of box
    public float mTextHeight;
    /**
     * When true, onDeactivate skips commitText; onActivate clears it.
     */
    public boolean mSkipDismissCallback;
    /**
     * Hidden 1x1 editor that receives the keyboard input; a non-null value means an editing
     * session is open, and several methods branch on that.
     */
    public EditText mEditText;
    /**
     * Recreated on each ACTION_DOWN that starts a new box and in insertText; clampTextPoint,
     * onDraw, moveTextBox and the overflow checks dereference it, so they depend on one of those
     * having run first.
     */
    public TextLayoutHelper mTextUtil;
    public String mTypeface;

    // index of the page the text box is on
    public int mPageIndex;
    /**
     * True from the ACTION_UP that creates the editor until the editor is torn down; while true,
     * ACTION_DOWN places no new box and ACTION_UP is routed to handleTap.
     */
    public boolean mEditFlag;
    /**
     * the content of type text
     */
    public String mContent;

    // color of text
    public int mColor;
    // opacity of text
    public int mOpacity;

    /**
     * Top-left of the box in page-view coordinates, clamped to the page when it is set on
     * ACTION_DOWN.
     */
    public PointF mStartPoint = new PointF(0, 0);
    /**
     * The same start point in PDF coordinates; refreshes and commitText convert it back to
     * page-view coordinates so the box follows zoom and scroll changes.
     */
    public PointF mPdfStartPoint = new PointF(0, 0);
    /**
     * PDF coordinates of the last tap inside the box; (0, 0) stands for no tap, and onDraw and
     * moveTextBox then leave the point unconverted and unadjusted.
     */
    public PointF mCursorPoint = new PointF(0, 0);

    /**
     * -1 means no page is active; ACTION_DOWN and commitText fill it only while it is still -1, so
     * an earlier active page is kept.
     */
    public int mActivePage = -1;
    /**
     * Toggled by handleTap on taps outside the box to pick between a plain commit and a commit
     * that installs a dismiss listener; reset to true by activation, deactivation, cancel and new
     * boxes.
     */
    public boolean mTouchCaptured = true;
    /**
     * When true, onDraw places the layout cursor one character after the editor's selection end.
     */
    public boolean isLineEnable = false;
    public float mScale = 1.0f;
    public int mPendingShowPage = -1;
    /**
     * Raw display coordinates of the last ACTION_DOWN; ACTION_UP tests these, not its own
     * position, against the display view.
     */
    public float mTouchX = -1;
    public float mTouchY = -1;

    /**
     * How far the bottom of the box runs past the bottom of the page in page-view units; the box
     * and its drawing start point are shifted up by this amount.
     */
    public float mOverFlowValue = 0.0f;
    /**
     * Gesture settings saved by onActivate so onDeactivate can restore them after the tool
     * disables them.
     */
    public boolean mdoubleClickZoomBeforeDraw = false;
    public boolean mmultipointGestureBeforeDraw = false;

    /**
     * When false, a tap outside the box clears the current tool handler; when true, the tool stays
     * current.
     */
    public boolean mIsContinuousCreate = false;
    public Context mContext;
    public OFDViewCtrl mOfdViewCtrl;
    public ViewGroup mParent;
    public TypewriterModule mTypewriterModule;

    /**
     * Registers a DocumentController for document events as soon as the handler is built.
     */
    public TypewriterToolHandler(Context context, OFDViewCtrl ofdViewCtrl, TypewriterModule TypewriterModule, ViewGroup parent) {
        super(context, parent, ofdViewCtrl, "Typewriter Module", "TYPEWRITER");
        mContext = context;
        mOfdViewCtrl = ofdViewCtrl;
        mParent = parent;
        mTypewriterModule = TypewriterModule;
        ofdViewCtrl.registerDocEventListener(new DocumentController(this));
    }

    // accessors used by the helper classes of this tool
    public static DismissListener getDismissListener(TypewriterToolHandler handler) {
        return handler.mDismissListener;
    }

    public static boolean isTouchCaptured(TypewriterToolHandler handler) {
        return handler.mTouchCaptured;
    }

    /**
     * Returns the value it stores so the call can sit inside an expression.
     */
    public static boolean setTouchCaptured(TypewriterToolHandler handler, boolean captured) {
        handler.mTouchCaptured = captured;
        return captured;
    }

    public static float setOverFlowValueEdit(TypewriterToolHandler handler, float value) {
        handler.mOverFlowValueEdit = value;
        return value;
    }

    public static void clampPoint(TypewriterToolHandler handler, OFDViewCtrl ofdViewCtrl, int pageIndex, PointF point) {
        handler.clampTextPoint(ofdViewCtrl, pageIndex, point);
    }

    /**
     * set the height type writer text box.
     *
     * @param mTextHeight height of multiline type writer text box
     */
    public void setTextBoxHeight(float mTextHeight) {
        // The overflow is only raised here and never lowered. For example, with a page-view height
        // of 1000, a start y of 900 and a text height of 150, the box bottom is 1050, so
        // mOverFlowValue becomes 50; if the box fits, the earlier value stays as it was.
        this.mTextHeight = mTextHeight;
        float pdv = mOfdViewCtrl.getPageViewHeight(mActivePage);
        float box = mStartPoint.y + mTextHeight;
        if (box > pdv) {
            LogUtil.d("jucf","========== 超出页面下边界 ==============mStartPoint.y=" + mStartPoint.y);
            mOverFlowValue = box - pdv;
        }
    }

    /**
     * get the rect of type writer text box
     *
     * @return rect of type writer text box
     */
    public RectF getTextBoxRect() {
        // Only the top edge moves up by the overflow. With a start of (100, 900), a width of 200,
        // a height of 150 and an overflow of 50, the rectangle is (100, 850, 300, 1050).
        RectF rect = new RectF(mStartPoint.x, mStartPoint.y - mOverFlowValue, mStartPoint.x + mTextWidth,
                mStartPoint.y + mTextHeight);
        return rect;
    }

    @Override
    public int getOpacity() {
        return mOpacity;
    }

    public void setTextOpacity(int opacity) {
        // The refresh rectangle comes from the PDF start point converted into the current page
        // view, so it matches the box after zooming; nothing is redrawn when the page is off
        // screen.
        mOpacity = opacity;
        boolean visible = mOfdViewCtrl.isPageVisible(mActivePage);
        if (visible) {
            PointF p = new PointF(mPdfStartPoint.x, mPdfStartPoint.y);
            mOfdViewCtrl.convertPdfPtToPageViewPt(p, p, mActivePage);
            RectF viewRect = new RectF(p.x, p.y, p.x + mTextWidth, p.y + mTextHeight);
            Rect rect = new Rect((int) viewRect.left, (int) viewRect.top, (int) viewRect.right, (int) viewRect.bottom);
            mOfdViewCtrl.refresh(mActivePage, rect);
        }
    }

    @Override
    public String getFontName() {
        return mTypeface;
    }

    @Override
    public float getFontSize() {
        return mFontSize;
    }

    public void setTextColor(int color) {
        // Same refresh pattern as setTextOpacity: store the value, then redraw the box area only
        // if the active page is visible.
        mColor = color;
        boolean visible = mOfdViewCtrl.isPageVisible(mActivePage);
        if (visible) {
            PointF p = new PointF(mPdfStartPoint.x, mPdfStartPoint.y);
            mOfdViewCtrl.convertPdfPtToPageViewPt(p, p, mActivePage);
            RectF viewRect = new RectF(p.x, p.y, p.x + mTextWidth, p.y + mTextHeight);
            Rect rect = new Rect((int) viewRect.left, (int) viewRect.top, (int) viewRect.right, (int) viewRect.bottom);
            mOfdViewCtrl.refresh(mActivePage, rect);
        }
    }

    @Override
    public int getColor() {
        return mColor;
    }

    @Override
    public boolean getIsContinuousCreate() {
        return mIsContinuousCreate;
    }

    @Override
    public void setIsContinuousCreate(boolean isContinuousCreate) {
        mIsContinuousCreate = isContinuousCreate;
    }

    public void setTextFontSize(float fontSize) {
        // The overflow check runs only once a box exists; a rejected size leaves mFontSize
        // unchanged, and onValueChanged(long, float) detects that by comparing the two.
        if (mTextUtil != null && mActivePage >= 0 && isFontSizeOverflowing(fontSize)) {
            Toast.makeText(mContext, mContext.getString(R.string.doc_page_overflow_text), Toast.LENGTH_LONG).show();
            return;
        }
        // mFontSize is stored before clampTextPoint runs below, so the start point is clamped
        // against the new size's character width and height.
        mFontSize = fontSize;
        /** refresh page */
        boolean visible = mOfdViewCtrl.isPageVisible(mActivePage);
        if (visible) {
            PointF p = new PointF(mPdfStartPoint.x, mPdfStartPoint.y);
            mOfdViewCtrl.convertPdfPtToPageViewPt(p, p, mActivePage);
            clampTextPoint(mOfdViewCtrl, mActivePage, p);
            PointF tp = new PointF(p.x, p.y);
            mOfdViewCtrl.convertPageViewPtToPdfPt(tp, tp, mActivePage);
            // Only the PDF start point takes the clamped position; mStartPoint keeps its earlier
            // page-view value.
            mPdfStartPoint.x = tp.x;
            mPdfStartPoint.y = tp.y;
            RectF viewRect = new RectF(p.x, p.y, p.x + mTextWidth, p.y + mTextHeight);
            Rect rect = new Rect((int) viewRect.left, (int) viewRect.top, (int) viewRect.right, (int) viewRect.bottom);
            mOfdViewCtrl.refresh(mActivePage, rect);
            if (getPropertyBar() instanceof PropertyBarImpl) {
                ((PropertyBarImpl) getPropertyBar()).setmToolHandler(this);
            }
        }
    }

    public void setFontName(String fontName) {
        // A rejected name leaves mTypeface as it was, which onValueChanged(long, String) checks;
        // unlike the size path, the start point is not clamped again.
        if (mTextUtil != null && mActivePage >= 0) {
            boolean hasOverFlowedText = isTextOverflowing(fontName);
            if (hasOverFlowedText) {
                Toast.makeText(mContext, mContext.getString(R.string.doc_page_overflow_text), Toast.LENGTH_LONG).show();
                return;
            }
        }

        mTypeface = fontName;
        /** refresh page */
        boolean visible = mOfdViewCtrl.isPageVisible(mActivePage);
        if (visible) {
            PointF p = new PointF(mPdfStartPoint.x, mPdfStartPoint.y);
            mOfdViewCtrl.convertPdfPtToPageViewPt(p, p, mActivePage);
            RectF viewRect = new RectF(p.x, p.y, p.x + mTextWidth, p.y + mTextHeight);
            Rect rect = new Rect((int) viewRect.left, (int) viewRect.top, (int) viewRect.right, (int) viewRect.bottom);
            mOfdViewCtrl.refresh(mActivePage, rect);
        }

        // Hands this handler to the property bar whether or not the page is visible, unlike
        // setTextFontSize, which does so only for a visible page.
        if (getPropertyBar() instanceof PropertyBarImpl) {
            ((PropertyBarImpl) getPropertyBar()).setmToolHandler(this);
        }
    }

    @Override
    public void onActivate() {
        mTypewriterModule.onActive();
        mActivePage = -1;
        mTouchCaptured = true;
        mSkipDismissCallback = false;
        // The gesture states are saved before they are disabled; saving them afterwards would make
        // onDeactivate restore false.
        mdoubleClickZoomBeforeDraw = mOfdViewCtrl.isDoubleClickZoomEnable();
        mmultipointGestureBeforeDraw = mOfdViewCtrl.isMultipointGestureEnable();
        // Double-tap zoom and pinch gestures are turned off so taps place boxes instead of
        // zooming.
        mOfdViewCtrl.setDoubleClickZoomEnable(false);
        mOfdViewCtrl.setMultipointGestureEnable(false);
        KeyboardUtil.addKeyboardListener(mParent, mParent, new InkMenuClickListener(this));
    }

    @Override
    public void onDeactivate() {
        mTypewriterModule.onDeactivate();
        mOfdViewCtrl.setDoubleClickZoomEnable(mdoubleClickZoomBeforeDraw);
        mOfdViewCtrl.setMultipointGestureEnable(mmultipointGestureBeforeDraw);
        LogUtil.d(logTag, "onDeactivate() is called!");

        // mIsNeedCommit is cleared first, so commitText with empty content removes the editor
        // instead of calling the dismiss listener.
        if (mEditText != null) {
            mIsNeedCommit = false;
            if (!mSkipDismissCallback) {
                commitText();
            }
        }
        KeyboardUtil.removeKeyboardListener(mParent);
        mTouchCaptured = true;
    }

    @Override
    public void onDraw(int pageIndex, Canvas canvas) {
        canvas.save();
        // Draws only on the active page and only while an editor exists; on each call every style
        // and position field is pushed into mTextUtil before the layout is rebuilt and drawn.
        if (mActivePage == pageIndex && mEditText != null) {
            PointF cursorCopy = new PointF(mCursorPoint.x, mCursorPoint.y);
            if (cursorCopy.x != 0 || cursorCopy.y != 0) {
                mOfdViewCtrl.convertPdfPtToPageViewPt(cursorCopy, cursorCopy, pageIndex);
            }
            mTextUtil.setContent(pageIndex, mContent, true);
            // Drawing starts above the stored start point by the overflow amount, matching the top
            // edge of getTextBoxRect.
            PointF startCopy = new PointF(mStartPoint.x, mStartPoint.y - mOverFlowValue);
            mTextUtil.setStartPoint(startCopy);
            moveTextBox(cursorCopy, pageIndex);
            mTextUtil.setColorAndAlpha(mColor, AppDmUtil.opacity100To255(mOpacity));
            mTextUtil.setFont(mTypeface, mFontSize);
            if (isLineEnable) {
                mTextUtil.setCursorIndex(mEditText.getSelectionEnd() + 1);
            } else {
                mTextUtil.setCursorIndex(mEditText.getSelectionEnd());
            }
            mTextUtil.updateLayout();
            mTextUtil.draw(canvas);
        }
        canvas.restore();
    }

    @Override
    public void onValueChanged(long property, int value) {
        LogUtil.d(logTag, "onValueChanged(long property, int value)");
        // Properties 1 and 128 both go to setTextColor and property 2 to setTextOpacity; in each
        // case the listeners are told and the module saves the value.
        if (property == 1L || property == 128L) {
            setTextColor(value);
            LogUtil.d("cyc", "mColorChangeListeners=====" + mColorChangeListeners.size());
            if (mColorChangeListeners.size() > 0) {
                for (ColorChangeListener listener : mColorChangeListeners) {
                    listener.onColorChange(value);
                }
            }
            mTypewriterModule.saveUserColorSetting(value);
        } else if (property == 2L) {
            this.setTextOpacity(value);
            if (mOpacityChangeListeners.size() > 0) {
                for (OpacityChangeListener listener : mOpacityChangeListeners) {
                    listener.onOpacityChange(value);
                }
            }
            mTypewriterModule.saveUserOpacitySetting(value);
        }
    }

    @Override
    public void onValueChanged(long property, float value) {
        if (property == 16L) {
            // setTextFontSize may reject the value, and then the listeners and the saved setting
            // below are not given it.
            setTextFontSize(value);
            if (mFontSize != value) {
                return;
            }
            if (mFontSizeChangeListeners.size() > 0) {
                for (FontSizeChangeListener listener : mFontSizeChangeListeners) {
                    listener.onFontSizeChange(value);
                }
            }
            mTypewriterModule.saveUserFontSizeSetting(value);
        }
    }

    @Override
    public void onValueChanged(long property, String value) {
        if (property == 8L) {
            setFontName(value);
            if (!TextUtils.equals(mTypeface, value)) {
                return;
            }
            if (mFontNameChangeListeners.size() > 0) {
                for (FontNameChangeListener listener : mFontNameChangeListeners) {
                    listener.onFontNameChange(value);
                }
            }
            // The listeners and the saved setting see the new name only after setFontName accepts
            // it.
            mTypewriterModule.saveUserFontNameSetting(value);
        }
    }

    @Override
    public int doSign() {
        // Always returns -1.
        return -1;
    }

    @Override
    public void setPaintProperty(OFDViewCtrl ofdViewCtrl, int pageIndex, Paint paint) {
        // The stroke width is mThickness from the base class converted to page-view units for the
        // page's current scale.
        paint.setColor(mColor);
        paint.setAlpha(AppDmUtil.opacity100To255(mOpacity));
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeWidth(DrawMath.getPageViewThickness(ofdViewCtrl, pageIndex, mThickness));
    }

    @Override
    public String getType() {
        return "Typewriter Tool";
    }

    @Override
    public long getSupportedProperties() {
        return 27L;
    }

    @Override
    public boolean onTouchEvent(int pageIndex, MotionEvent motionEvent) {
        // An invalid page index or a two-finger event is consumed without any effect.
        if (!checkPageIndex(pageIndex)) {
            return true;
        }
        if (motionEvent.getPointerCount() == 2) {
            return true;
        }

        // The overflow state is reset at the start of every event while no editor is open, before
        // any box is placed.
        if (!mEditFlag) {
            mOverFlowValue = 0.0f;
            mOverFlowValueEdit = 0.0f;
        }
        PointF point = new PointF(motionEvent.getX(), motionEvent.getY());

        // The touch point is converted from display to page-view coordinates, and a copy goes on
        // to PDF coordinates.
        mOfdViewCtrl.convertDisplayViewPtToPageViewPt(point, point, pageIndex);
        PointF touchPtPdf = new PointF(point.x, point.y);
        mOfdViewCtrl.convertPageViewPtToPdfPt(touchPtPdf, touchPtPdf, pageIndex);
        final float x = point.x;
        final float y = point.y;
        UIExtensionsManager extensionsManager = (UIExtensionsManager) mOfdViewCtrl.getUIExtensionsManager();

        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mTouchX = motionEvent.getX();
                mTouchY = motionEvent.getY();

                boolean isTypeWriter = extensionsManager.getCurrentToolHandler() == this;
                // A new box is set up only when this handler is the current tool and no editor is
                // open.
                if (isTypeWriter && !mEditFlag) {
                    mScale = mOfdViewCtrl.getPageScale(pageIndex);
                    // The layout helper must exist before clampTextPoint runs on the next lines,
                    // because the clamp measures text through it.
                    mTextUtil = new TextLayoutHelper(mContext, mOfdViewCtrl, mTypewriterModule.getExtendFontPath(), mTypewriterModule.getFinalFontFile());
                    mPageWidth = mOfdViewCtrl.getPageViewWidth(pageIndex);
                    mPageHeight = mOfdViewCtrl.getPageViewHeight(pageIndex);
                    mStartPoint.set(x, y);
                    clampTextPoint(mOfdViewCtrl, pageIndex, mStartPoint);
                    mPdfStartPoint.set(mStartPoint.x, mStartPoint.y);
                    mOfdViewCtrl.convertPageViewPtToPdfPt(mPdfStartPoint, mPdfStartPoint, pageIndex);
                    if (mActivePage == -1) {
                        mActivePage = pageIndex;
                    }
                    mPageIndex = pageIndex;
                    // This overload has an empty body.
                    handleTap(pageIndex, x, y);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                break;
            case MotionEvent.ACTION_UP:
                // An ACTION_UP whose ACTION_DOWN lay outside the display view is consumed and
                // ignored.
                if (!mOfdViewCtrl.displayViewContainPoint((int) mTouchX, (int) mTouchY)) {
                    return true;
                }

                if (mEditFlag) {
                    PointF point1 = new PointF(motionEvent.getX(), motionEvent.getY());
                    mOfdViewCtrl.convertDisplayViewPtToPageViewPt(point1, point1, pageIndex);
                    handleTap(pageIndex, point1);
                } else {
                    // Creates the editor once per box. It is 1x1 so it stays out of sight while
                    // onDraw paints the text, and the no-extract-UI IME flag keeps the keyboard
                    // from replacing the page with a full-screen editor.
                    if (extensionsManager.getCurrentToolHandler() == this && mEditText == null) {
                        mEditText = new EditText(mContext);
                        mEditText.setId(R.id.type_writer_text_view_id);
                        mEditText.setLayoutParams(new ViewGroup.LayoutParams(1, 1));
                        mEditText.setFilters(TextLayoutHelper.getInputFilters());
                        mEditText.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);
                        mEditText.addTextChangedListener(new AddLineCallback(this, pageIndex));

                        // Width changes reported by the layout helper go to a LineToolHandler
                        // bound to this page.
                        mTextUtil.setOnWidthChanged(new LineToolHandler(this, pageIndex));
                        mParent.addView(mEditText);

                        mOfdViewCtrl.invalidate();

                        new KeyboardHeightProvider(mEditText).addListener(new InkModulePageListener(this));

                        AppUtil.showSoftInput(mEditText);
                        if (null != mTextUtil) {
                            // Posts the helper's handler, cast to Runnable, to run 500 ms later;
                            // commitText and clearDate remove the same callback when the editor
                            // goes away.
                            mTextUtil.getHandler().postDelayed((Runnable) mTextUtil.getHandler(), 500L);
                        }
                        mEditFlag = true;
                    }
                    mTouchCaptured = true;
                    // Returning false here leaves the up event unconsumed after the editor is
                    // opened or when no editor is created.
                    return false;
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                // A cancelled gesture forgets the start and cursor points but keeps any open
                // editor.
                mStartPoint.set(0, 0);
                mCursorPoint.set(0, 0);
                mTouchCaptured = true;
                break;
            default:
                // Actions not listed above are not consumed.
                return false;
        }
        return true;
    }

    @Override
    public boolean onLongPress(int i, MotionEvent motionEvent) {
        return false;
    }

    @Override
    public boolean onSingleTapConfirmed(int i, MotionEvent motionEvent) {
        return false;
    }

    /**
     * Replays a synthetic down and up at the center of the view so the normal touch path opens a
     * box there, then fills the editor and moves the caret to the end. It relies on this handler
     * being the current tool so that the up event creates mEditText.
     */
    public void injectText(int pageIndex, String text) {
        if (null == mOfdViewCtrl) {
            return;
        }
        int width = mOfdViewCtrl.getWidth();
        int height = mOfdViewCtrl.getHeight();
        long downTime = SystemClock.uptimeMillis();
        long eventTime = SystemClock.uptimeMillis();
        MotionEvent motionEventDown = MotionEvent.obtain(downTime, eventTime,
                MotionEvent.ACTION_DOWN, width / 2, height / 2, 0);
        onTouchEvent(pageIndex, motionEventDown);
        MotionEvent motionEventUp = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(),
                MotionEvent.ACTION_UP, width / 2, height / 2, 0);
        onTouchEvent(pageIndex, motionEventUp);
        mEditText.setText(text);
        mEditText.setSelection(mEditText.getText().length());
    }

    public void handleTap(int pageIndex, float x, float y) {
    }

    public boolean handleTap(int pageIndex, PointF point) {
        // Returns true whenever this handler is current and an editor is open, whether the tap
        // lands inside the box or outside it.
        LogUtil.d(logTag, "onSingleTapOrLongPress is called!");
        UIExtensionsManager extensionsManager = (UIExtensionsManager) mOfdViewCtrl.getUIExtensionsManager();

        PointF touchPtPdf = new PointF(point.x, point.y);
        mOfdViewCtrl.convertPageViewPtToPdfPt(touchPtPdf, touchPtPdf, pageIndex);
        float x = point.x;
        float y = point.y;

        boolean isCurrent = extensionsManager.getCurrentToolHandler() == this && mEditText != null;
        if (isCurrent) {
            RectF boxRect = getTextBoxRect();
            // A tap inside the box stores the cursor in PDF coordinates, resets the layout helper,
            // redraws the box area and shows the keyboard again.
            if (boxRect.contains(x, y)) {
                PointF touchPt = new PointF(x, y);
                mOfdViewCtrl.convertPageViewPtToPdfPt(touchPt, touchPt, pageIndex);
                mCursorPoint.set(touchPt.x, touchPt.y);
                mTextUtil.reset();
                Rect rect = AppDmUtil.rectFToRect(boxRect);
                mOfdViewCtrl.invalidate(rect);
                AppUtil.showSoftInput(mEditText);
            } else {
                // Outside the box, the current tool is dropped unless continuous creation is on,
                // so the later getCurrentToolHandler() == this check holds only in continuous
                // mode.
                if (!mIsContinuousCreate) {
                    extensionsManager.setCurrentToolHandler(null);
                }
                // Outside taps alternate. With mTouchCaptured true, the flag becomes false and the
                // text is committed only if the tool is still current; the next outside tap sets
                // it back to true, marks that a commit is needed, installs a PointInputTask
                // dismiss listener for this point and commits.
                if (mTouchCaptured) {
                    mTouchCaptured = false;
                    if (extensionsManager.getCurrentToolHandler() == this) {
                        commitText();
                    }
                } else {
                    mTouchCaptured = true;
                    mIsNeedCommit = true;
                    setDismissListener(new PointInputTask(this, point, pageIndex));
                    commitText();
                }
            }
            return true;
        }
        return false;
    }

    public final void commitText() {
        mPendingShowPage = -1;
        // Non-empty content becomes an annotation. Empty content either runs the dismiss listener
        // or tears down the editor and restores the view's scroll position.
        if (mContent != null && mContent.length() > 0) {
            // The box rectangle is rebuilt from the PDF start point on mPageIndex, so it reflects
            // the current zoom rather than the page view at the time of the tap.
            PointF pdfStart = new PointF(mPdfStartPoint.x, mPdfStartPoint.y);
            mOfdViewCtrl.convertPdfPtToPageViewPt(pdfStart, pdfStart, mPageIndex);
            RectF viewRect = new RectF(pdfStart.x, pdfStart.y, pdfStart.x + mTextWidth, pdfStart.y + mTextHeight);
            String unicodeContent = "";
            try {
                // The content is re-encoded with the platform default charset and decoded as
                // UTF-8; if the decode throws, an empty string is passed on.
                unicodeContent = new String(mContent.getBytes(), "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            // The helper wraps the text into lines that fit the rectangle. Joined, lines "ab",
            // "cd\n" and "ef" give "ab\rcd\nef", because no \r is added after a line that already
            // ends in a newline.
            ArrayList<String> lines = mTextUtil.splitLines(mOfdViewCtrl, mPageIndex, viewRect, unicodeContent, mTypeface, mFontSize);
            String fullContent = "";
            for (int i = 0; i < lines.size(); i++) {
                fullContent += lines.get(i);
                // The last line does not get '\r'
                if (i != lines.size() - 1 && fullContent.charAt(fullContent.length() - 1) != '\n') {
                    fullContent += "\r";
                }
            }
            try {
                PDFPage page = mOfdViewCtrl.getDoc().getPage(mPageIndex);
                // The annotation gets its appearance stream, is moved to lie within the page, and
                // is registered with DocumentManager before listeners hear of it.
                FreeText annot = createFreeText(page, mPageIndex, fullContent, viewRect, pdfStart);
                annot.resetAppearanceStream();
                ViewToolUtil.keepAnnotInPage(mOfdViewCtrl, annot, mPageIndex);
                DocumentManager.getInstance().addAnnot(page, annot);
                if (mActivePage == -1) {
                    mActivePage = mPageIndex;
                }
                notifyTextChanged(fullContent, annot);
                if (mTypewriterModule != null) {
                    // The add is wrapped in an AnnotAction, executed and recorded so the module
                    // can undo it.
                    AnnotAction action = new AnnotAction(mContext, mOfdViewCtrl, annot, AnnotAction.ActionCallback.ADD);
                    action.execute();
                    mTypewriterModule.addUndoAnnotate(action);
                    UIExtensionsManager uiExtensionsManager = (UIExtensionsManager) mOfdViewCtrl
                            .getUIExtensionsManager();
                    uiExtensionsManager.addUndoModule(mTypewriterModule, true);
                }

                // The follow-up AnnotMenu work runs on the shared executor instead of the calling
                // thread.
                AddAnnotTask task = new AddAnnotTask(new AnnotMenu(this, annot));
                ExecutorUtil.getExecutor().execute(task);
            } catch (OFDException e) {
                LogUtil.exception(logTag, e);
                // An out-of-memory error from the SDK triggers the view's OOM recovery; other
                // errors are only logged.
                if (e.getLastError() == OFDException.e_errOutOfMemory) {
                    mOfdViewCtrl.recoverForOOM();
                }
            }
        } else {
            if (mIsNeedCommit && mTouchCaptured && mDismissListener != null) {
                // The dismiss listener takes over when a commit was requested by a second outside
                // tap; the active page is cleared first so the next box can claim a page.
                mActivePage = -1;
                this.mDismissListener.onDismiss();
            } else {
                // Otherwise the editor is closed and removed, and the delayed callback posted on
                // ACTION_UP is cancelled; mTextUtil must exist here.
                AppUtil.dismissInputSoft(mEditText);
                mParent.removeView(mEditText);
                mEditText = null;
                mEditFlag = false;
                mTextUtil.getHandler().removeCallbacks((Runnable) mTextUtil.getHandler());
            }

            // The view's bottom offset is reset and a full redraw is requested on both
            // empty-content paths.
            mOfdViewCtrl.setBottomOffset(0);
            mOfdViewCtrl.invalidate();

            // On the last page, or when the layout mode is 1, the view may scroll back to the box.
            // For example, with a screen height of 1080, a page bottom at display y 900 and a line
            // height of 60, posValue is 1080 - 840 = 240 > 0, so the view jumps. With the bottom
            // at 1200, posValue is -60 and nothing moves.
            if (mOfdViewCtrl.isPageVisible(mPageIndex)
                    && (mPageIndex == (mOfdViewCtrl.getPageCount() - 1) || mOfdViewCtrl.getPageLayoutMode() == 1)) {
                PointF pointF = new PointF(mOfdViewCtrl.getPageViewWidth(mPageIndex),
                        mOfdViewCtrl.getPageViewHeight(mPageIndex));
                mOfdViewCtrl.convertPageViewPtToDisplayViewPt(pointF, pointF, mPageIndex);
                float screenHeight = DisplayUtils.getRealHeight(mContext);
                float posValue = screenHeight - (pointF.y - mTextUtil.getLineHeight());
                if (posValue > 0) {
                    mOfdViewCtrl.setBottomOffset(0);
                    mTextUtil.setBottomOffset(0);
                    PointF pointF2 = new PointF(mPdfStartPoint.x, mPdfStartPoint.y);
                    mOfdViewCtrl.convertPdfPtToPageViewPt(pointF2, pointF2, mPageIndex);
                    mOfdViewCtrl.gotoPage(mPageIndex, mTextUtil.computeOffset(mOfdViewCtrl, mPageIndex, pointF2.x, pointF2.y).x,
                            mTextUtil.computeOffset(mOfdViewCtrl, mPageIndex, pointF2.x, pointF2.y).y);
                }
            }
        }
    }

    public final void setDismissListener(DismissListener listener) {
        // The listener stays installed until it is replaced; commitText does not clear it.
        this.mDismissListener = listener;
    }

    @Override
    public void clearDate() {
        // Returns the handler to its no-box state: content, points, size and active page are
        // cleared, the editor is removed and the pending helper callback is cancelled.
        mContent = "";
        mStartPoint.set(0, 0);
        mCursorPoint.set(0, 0);
        mActivePage = -1;
        AppUtil.dismissInputSoft(mEditText);
        mParent.removeView(mEditText);
        mEditText = null;
        mTextHeight = 0;
        mTextWidth = 0;
        mEditFlag = false;
        // Unlike commitText, this path checks the helper and its handler for null before
        // cancelling the callback.
        if (null != mTextUtil && null != mTextUtil.getHandler()) {
            mTextUtil.getHandler().removeCallbacks((Runnable) mTextUtil.getHandler());
        }
        mOfdViewCtrl.invalidate();
    }

    public interface DismissListener {
        void onDismiss();
    }

    public void notifyTextChanged(String text, Annot annot) throws OFDException {
        // Sends the text and the current mIsNeedCommit flag to the module callback, if one is set.
        TypeWriterCallback callback = mTypewriterModule.getCallback();
        if (callback != null) {
            callback.onTextChanged(text, mIsNeedCommit, null);
        }
    }

    public String getIntentName() {
        return "FreeTextTypewriter";
    }

    public Annot createAnnot(PDFPage page, RectF viewRect) throws OFDException {
        RectF pdfRect = new RectF();
        // The page-view rectangle is converted using the page's own index rather than mPageIndex.
        mOfdViewCtrl.convertPageViewRectToPdfRect(viewRect, pdfRect, page.getIndex());
        return page.addAnnot(3, pdfRect);
    }

    public FreeText createFreeText(PDFPage page, int pageIndex, String annotContent, RectF rectF, PointF startPointF) throws OFDException {
        LogUtil.d(logTag, "annotContent==" + annotContent);
        LogUtil.d(logTag, "startPointF==" + startPointF);
        // The style comes from the handler's current fields: intent, border and text color, font,
        // size and opacity. startPointF is only logged.
        FreeText annot = (FreeText) createAnnot(page, rectF);

        String intent = getIntentName();
        LogUtil.d(logTag, "1 intent======" + intent);
        annot.setIntent(intent);
        LogUtil.d(logTag, "2 intent======" + annot.getIntent());
        annot.setBorderColor(mColor);

        DefaultAppearance da = new DefaultAppearance();

        da.setFlags(7L);
        LogUtil.d(logTag, "mFont==" + mTypeface);
        Font font = mTextUtil.loadFont(mTypeface);

        LogUtil.d(logTag, "fontName======" + font.getName());
        LogUtil.d(logTag, "Library.isSupportFont======" + Library.isSupportFont(font.getName(), annotContent));

        // In a PDF document, a font that Library reports as unable to render the content is
        // replaced by a fixed fallback font; otherwise the font loaded by the helper is used.
        if (mOfdViewCtrl.getDoc().isPDF() && (!Library.isSupportFont(font.getName(), annotContent))) {
            Font font2 = Font.create("NotoSansSC-Regular", 2L, 0, 134);
            LogUtil.d(logTag, "1111 fontName======" + font2.getName());
            da.setFont(font2);
        } else {
            LogUtil.d(logTag, "22222 fontName======" + font.getName());
            da.setFont(font);
        }
        da.setFontSize(mFontSize);
        da.setTextColor(mColor);
        annot.setDefaultAppearance(da);

        // Opacity is kept as 0 to 100 in the handler, converted to 0 to 255, then divided by 255
        // to give the fraction the annotation takes.
        annot.setOpacity(AppDmUtil.opacity100To255(mOpacity) / 255.0f);

        annot.setTitle(mOfdViewCtrl.getAnnotAuthor());
        // The author is always set as the title, and the user and node names are added only when
        // the view has a non-empty node name.
        if (!TextUtils.isEmpty(mOfdViewCtrl.getNodeName())) {
            annot.setUserNameNodeNameOnly(mOfdViewCtrl.getAnnotAuthor(), mOfdViewCtrl.getNodeName());
        }
        annot.setCreationDateTime(AppDmUtil.currentDateToDocumentDate());
        annot.setModifiedDateTime(AppDmUtil.currentDateToDocumentDate());
        annot.setContent(annotContent);
        // The annotation stores both the plain content and the composed form built by the layout
        // helper.
        String composeContent = mTextUtil.buildComposedText(annotContent);
        annot.Composite_setContent(composeContent, annotContent);
        annot.setUniqueID(AppDmUtil.randomUUID(null));
        annot.setFlags(4L);
        return annot;
    }

    public void insertText(int pageIndex, String freeTextStr, PointF pointF) throws OFDException {
        // Places a finished annotation at pointF in page-view coordinates without opening an
        // editor; empty text is logged and ignored.
        if (TextUtils.isEmpty(freeTextStr)) {
            LogUtil.e(logTag, "打字机内容不能为空！！！");
            return;
        }
        LogUtil.d(logTag, "pageIndex==" + pageIndex);
        // A fresh helper is built so the line height comes from the current font name and size,
        // whatever box state exists.
        mTextUtil = new TextLayoutHelper(mContext, mOfdViewCtrl, mTypewriterModule.getExtendFontPath(), mTypewriterModule.getFinalFontFile());
        mTextUtil.setFont(getFontName(), getFontSize());
        float oneLineHeight = mTextUtil.getTextHeight(mOfdViewCtrl, pageIndex, getFontName(), getFontSize());
        LogUtil.d(logTag, "oneLineHeight==" + oneLineHeight);
        int strLineCount = 0;
        float maxLineWidth = 0;
        if (freeTextStr.contains("\n")) {
            // String.split drops trailing empty strings, so "a\n" counts as one line and
            // "ab\n\ncd" as three; the box width is the widest line's measured width.
            String multipleStr[] = freeTextStr.split("\n");
            strLineCount = multipleStr.length;
            for (String str : multipleStr) {
                float singleWidth = Library.getLineWidth(str, getFontName(), getFontSize());
                LogUtil.d(logTag, "line==" + str + ",lineWidth=" + singleWidth);
                maxLineWidth = Math.max(singleWidth, maxLineWidth);
            }
        } else {
            strLineCount = 1;
            maxLineWidth = Library.getLineWidth(freeTextStr, getFontName(), getFontSize());
        }
        LogUtil.d(logTag, "lineCount==" + strLineCount);
        LogUtil.d(logTag, "boxWidth==" + maxLineWidth);
        // The width is measured in PDF units and converted by mapping a square rectangle into
        // page-view coordinates and taking its width; the height is one line height times the line
        // count.
        RectF viewRect = new RectF(0, 0, maxLineWidth, maxLineWidth);
        mOfdViewCtrl.convertPdfRectToPageViewRect(viewRect, viewRect, pageIndex);
        RectF rectF1 = new RectF(pointF.x, pointF.y, pointF.x + viewRect.width(), pointF.y + (oneLineHeight * strLineCount));
        float pageWidth = 0;
        float pageHeight = 0;
        // Page size comes from the live page view when it is visible and from getPageViewSize
        // otherwise.
        if (mOfdViewCtrl.isPageVisible(pageIndex)) {
            pageWidth = mOfdViewCtrl.getPageViewWidth(pageIndex);
            pageHeight = mOfdViewCtrl.getPageViewHeight(pageIndex);
        } else {
            RectF pageSize = mOfdViewCtrl.getPageViewSize(pageIndex);
            pageWidth = pageSize.width();
            pageHeight = pageSize.height();
        }

        // Only PDF documents are pushed back inside the page. For example, with a page width of
        // 600 and a right edge at 650, the box moves 50 to the left; the same applies to the
        // bottom edge.
        if (mOfdViewCtrl.getDoc().isPDF()) {
            if (rectF1.right > pageWidth) {
                rectF1.offset(pageWidth - rectF1.right, 0f);
            }

            if (rectF1.bottom > pageHeight) {
                rectF1.offset(0f, pageHeight - rectF1.bottom);
            }
        }
        LogUtil.d(logTag, "rect2==" + rectF1);

        PDFPage page = mOfdViewCtrl.getDoc().getPage(pageIndex);

        FreeText annot = createFreeText(page, pageIndex, freeTextStr, rectF1, null);
        boolean restFlag = annot.resetAppearanceStream();
        LogUtil.d(logTag, "restFlag===" + restFlag);
        ViewToolUtil.keepAnnotInPage(mOfdViewCtrl, annot, pageIndex);
        DocumentManager.getInstance().addAnnot(page, annot);
        notifyTextChanged(freeTextStr, annot);

        // Only a visible page is redrawn, using the annotation's final rectangle converted back to
        // page-view coordinates.
        if (mOfdViewCtrl.isPageVisible(pageIndex)) {
            try {
                RectF innerRect = new RectF(annot.getRect());
                mOfdViewCtrl.convertPdfRectToPageViewRect(innerRect, innerRect, pageIndex);
                Rect rect = AppDmUtil.rectFToRect(innerRect);
                mOfdViewCtrl.refresh(pageIndex, rect);
            } catch (OFDException e) {
                e.printStackTrace();
            }
        }

        if (mTypewriterModule != null) {
            AnnotAction action = new AnnotAction(mContext, mOfdViewCtrl, annot, AnnotAction.ActionCallback.ADD);
            action.execute();
            mTypewriterModule.addUndoAnnotate(action);
            UIExtensionsManager uiExtensionsManager = (UIExtensionsManager) mOfdViewCtrl
                    .getUIExtensionsManager();
            uiExtensionsManager.addUndoModule(mTypewriterModule, true);
        }
    }


    public boolean isTextOverflowing(String fontName) {
        // Returns false without asking the helper when no page is active.
        boolean flag = false;
        if (mActivePage >= 0) {
            flag = mTextUtil.checkOverflow(0, mActivePage, fontName);
        }
        return flag;
    }

    public boolean isFontSizeOverflowing(float size) {
        // Has no active-page guard of its own; setTextFontSize calls it only after checking that
        // mActivePage is at least 0.
        return mTextUtil.checkOverflow(0, mActivePage, size);
    }

    public boolean checkTextFits() {
        return mTextUtil.isTextFitting(mContent, mParent, mEditText, 0);
    }

    public void moveTextBox(PointF pos, int pageIndex) {
        // A tapped cursor is adjusted only while the box overflows. For the first adjustment, or
        // when the overflow is unchanged, mOverFlowValueEdit takes the overflow and pos is used as
        // it is.
        if ((pos.x != 0 || pos.y != 0) && mOverFlowValue > 0) {
            LogUtil.d("jucf", "overFlowValue =" + mOverFlowValue);
            if (mOverFlowValueEdit == 0f || mOverFlowValueEdit == mOverFlowValue) {
                mOverFlowValueEdit = mOverFlowValue;
                mTextUtil.setPosition(pos);
            } else {
                // Otherwise the two values are compared in whole font heights. With a font height
                // of 20, an edit value of 45 gives 2 and an overflow of 25 gives 1, so the cursor
                // moves down by 20; an equal or smaller count moves it up by 20.
                int fontHeightCount1 = (int) (mOverFlowValueEdit / mTextUtil.getFontHeight());
                int fontHeightCount2 = (int) (mOverFlowValue / mTextUtil.getFontHeight());

                LogUtil.d("jucf", "overFlowValueEdit=" + mOverFlowValueEdit + ",mTextUtil.getmFontHeight()=" + mTextUtil.getFontHeight());
                LogUtil.d("jucf", "font height count=" + fontHeightCount1 + ",fontHeightCount2=" + fontHeightCount2);

                if (fontHeightCount1 > fontHeightCount2) {
                    mTextUtil.setPosition(new PointF(pos.x, pos.y + mTextUtil.getFontHeight()));
                } else {
                    mTextUtil.setPosition(new PointF(pos.x, pos.y - mTextUtil.getFontHeight()));
                }
            }

        } else {
            mTextUtil.setPosition(pos);
        }
        // Bounds are the page-view space to the right of and below the start point, less the
        // overflow. A 600 by 800 page with a start of (100, 700) and no overflow gives bounds of
        // 500 by 100.
        mTextUtil.setBounds(mOfdViewCtrl.getPageViewWidth(pageIndex) - mStartPoint.x,
                mOfdViewCtrl.getPageViewHeight(pageIndex) - mStartPoint.y - mOverFlowValue);
    }

    // keeps at least one character of text inside the page
    public final void clampTextPoint(OFDViewCtrl ofdViewCtrl, int pageIndex, PointF point) {
        // Points are only moved left or up, never right or down. With a page width of 600, x at
        // 590 and a character width of 30, only 10 remains, so x becomes 570; mTextUtil must
        // already exist.
        float pageW = ofdViewCtrl.getPageViewWidth(pageIndex);
        if (pageW - point.x < mTextUtil.getTextWidth(ofdViewCtrl, pageIndex, mTypeface, mFontSize)) {
            point.x = pageW - mTextUtil.getTextWidth(ofdViewCtrl, pageIndex, mTypeface, mFontSize);
        }
        float pageH = ofdViewCtrl.getPageViewHeight(pageIndex);
        if (pageH - point.y < mTextUtil.getTextHeight(ofdViewCtrl, pageIndex, mTypeface, mFontSize)) {
            point.y = pageH - mTextUtil.getTextHeight(ofdViewCtrl, pageIndex, mTypeface, mFontSize);
        }
    }

}
