/*
 * A square-drawing tool built on the circle tool's drawing and touch handling. initView loads its
 * colour, opacity, line width and continuous-create flag from REVIEW_SQUARE_* preferences.
 * onValueChanged applies a property-bar change, tells the matching listeners and stores it under
 * the same keys. commitCircle turns the drawn rectangle into a Square annotation with an undo
 * entry. It then queues SquareAddListener, which refreshes the page area on the main thread and
 * resets the drawing state. The static accessors give that listener and the toolbar listeners the
 * fields they need.
 */
package app.annot.square;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.graphics.RectF;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.mivabex.sdk.AppDmUtil;
import com.mivabex.sdk.OFDViewCtrl;
import com.mivabex.sdk.common.OFDException;
import com.mivabex.sdk.log.LogUtil;
import com.mivabex.sdk.pdf.PDFPage;
import com.mivabex.sdk.pdf.annots.BorderInfo;
import com.mivabex.sdk.pdf.annots.Square;
import com.mivabex.uiextensions.DocumentManager;
import com.mivabex.uiextensions.R;
import com.mivabex.uiextensions.UIExtensionsManager;
import com.mivabex.uiextensions.controls.propertybar.PropertyBar;

import annot.info.AbstractAnnotModule;
import annot.info.AnnotAction;
import app.annots.reply.listeners.AddAnnotTask;
import app.ofd.freetext.util.ExecutorUtil;
import app.ofd.freetext.util.PrefsHelper;
import app.plugin.shapes.annot.circle.CircleToolHandler;
import app.plugin.shapes.controls.toolbar.ToolItem;

/**
 * The square tool: drawn like the circle tool (a drag spans the shape, clamped to the page), it
 * adds a Square annotation with the tool's colour, opacity and line width, and keeps its settings
 * under its own keys.
 */
public class SquareToolHandler extends CircleToolHandler {
    public SquareToolHandler(Context context, OFDViewCtrl ofdView, ViewGroup parent, AbstractAnnotModule module) {
        super(context, ofdView, parent, module);
        // These values replace whatever the circle constructor set, so this tool reports itself as
        // the square module.
        mModuleName = "Square Module";
        mType = "SQUARE";
    }

    @Override
    public String getType() {
        return "Square Tool";
    }

    @Override
    public void initView() {
        // The superclass sets up first; the icon, settings and panel listeners set here then
        // replace its values. Defaults: first square colour, width 2.0, opacity 100, continuous
        // create off.
        super.initView();
        panel.setCircleResource(R.drawable.annot_square_selector);
        mColor = PrefsHelper.getInt(mContext, "REVIEW_SQUARE_COLOR_SETTING", PropertyBar.PB_COLORS_SQUARE[0]);
        mThickness = PrefsHelper.getFloat(mContext, "REVIEW_SQUARE_LINE_WITH_SETTING", 2.0f);
        mOpacity = PrefsHelper.getInt(mContext, "REVIEW_SQUARE_OPACITY_SETTING", 100);
        setIsContinuousCreate(PrefsHelper.getBoolean(mContext, "REVIEW_SQUARE_CONTINUE_SETTING", false));
        panel.setOnClickListener(new ToolbarClickListener(this));
        panel.setOnLongClickListener(new ToolLongClickListener(this));
    }

    @Override
    public void onDraw(int pageIndex, Canvas canvas) {
        // Only the page that is being drawn on paints the rectangle; save and restore keep paint
        // changes from leaking to other drawing.
        if (activePageIndex != pageIndex) {
            return;
        }
        canvas.save();
        updatePaint(pageIndex);
        canvas.drawRect(drawRect, mPaint);
        canvas.restore();
    }

    @Override
    public void onValueChanged(long property, int value) {
        // Property codes 1 and 128 both mean colour and 2 means opacity; any other code is
        // ignored. Each change is applied, then reported to the listeners, then stored.
        if (property == 1L || property == 128L) {
            applyColor(value);
            for (ColorChangeListener listener : mColorChangeListeners) {
                listener.onColorChange(value);
            }
            PrefsHelper.setInt(mContext, "REVIEW_SQUARE_COLOR_SETTING", value);
        } else if (property == 2L) {
            applyOpacity(value);
            for (OpacityChangeListener listener : mOpacityChangeListeners) {
                listener.onOpacityChange(value);
            }
            PrefsHelper.setInt(mContext, "REVIEW_SQUARE_OPACITY_SETTING", value);
        }
    }

    @Override
    public void onValueChanged(long property, float value) {
        // Codes 4, 5 and 6 all set the line width.
        if (property == 4L || property == 5L || property == 6L) {
            applyThickness(value);
            for (ThicknessChangeListener listener : mThicknessChangeListeners) {
                listener.onThicknessChange(value);
            }
            PrefsHelper.setFloat(mContext, "REVIEW_SQUARE_LINE_WITH_SETTING", value);
        }
    }

    /** Adds the drawn rectangle to the page as a Square annotation, undoable. */
    @Override
    public void commitCircle() {
        // When the page is off screen nothing is added, and the drawing state is left as it is,
        // since only SquareAddListener resets it.
        if (!mOfdViewCtrl.isPageVisible(activePageIndex)) {
            return;
        }
        RectF rect = toPdfRect(activePageIndex);
        try {
            PDFPage page = mOfdViewCtrl.getDoc().getPage(activePageIndex);
            Square square = (Square) page.addAnnot(5, rect);
            square.setBorderColor(mColor);
            square.setUniqueID(AppDmUtil.randomUUID(null));
            // The 0..100 opacity goes through opacity100To255 and is divided by 255, giving the
            // fraction the annotation stores.
            square.setOpacity(AppDmUtil.opacity100To255(mOpacity) / 255.0f);
            square.setTitle(mOfdViewCtrl.getAnnotAuthor());
            // The author and node name are set together only when a node name exists; otherwise
            // just the title is set.
            if (!TextUtils.isEmpty(mOfdViewCtrl.getNodeName())) {
                square.setUserNameNodeName(mOfdViewCtrl.getAnnotAuthor(), mOfdViewCtrl.getNodeName());
            }
            BorderInfo borderInfo = new BorderInfo();
            borderInfo.setWidth(mThickness);
            borderInfo.setStyle(0);
            square.setBorderInfo(borderInfo);
            square.setFlags(4L);
            square.setSubject("Square");
            // Creation and modified times are the same moment.
            square.setCreationDateTime(AppDmUtil.currentDateToDocumentDate());
            square.setModifiedDateTime(AppDmUtil.currentDateToDocumentDate());
            // The appearance is regenerated after every property is set and before the annotation
            // is registered.
            square.resetAppearanceStream();
            DocumentManager.getInstance().addAnnot(page, square);
            // An undo entry is made only when the tool has a module to hold it.
            if (annotModule != null) {
                AnnotAction undoItem = new AnnotAction(mContext, mOfdViewCtrl, square, AnnotAction.ActionCallback.ADD);
                undoItem.init();
                annotModule.addUndoAnnotate(undoItem);
                ((UIExtensionsManager) mOfdViewCtrl.getUIExtensionsManager()).addUndoModule((AbstractAnnotModule) annotModule, true);
            }
            // The pool thread only posts SquareAddListener to the main thread, which refreshes the
            // view and ends the drawing.
            ExecutorUtil.getThreadPoolExecutor().execute(new AddAnnotTask(new SquareAddListener(this, square)));
        } catch (OFDException e) {
            LogUtil.exception("SQUARE", e);
            // Errors are only logged. For out-of-memory errors the view is also asked to recover,
            // and no follow-up task runs.
            if (e.getLastError() == OFDException.e_errOutOfMemory) {
                mOfdViewCtrl.recoverForOOM();
            }
        }
    }

    // ----- accessors for the listeners of this package

    public static OFDViewCtrl getHighlight(SquareToolHandler tool) {
        // getHighlight returns the view control, and getCallback returns the index of the page
        // being drawn on.
        return tool.mOfdViewCtrl;
    }

    /** The page being drawn on. */
    public static int getCallback(SquareToolHandler tool) {
        return tool.activePageIndex;
    }

    /**
     * setTouchIndex writes the active page index; SquareAddListener passes -1 to clear it.
     */
    public static void setTouchIndex(SquareToolHandler tool, int pageIndex) {
        tool.activePageIndex = pageIndex;
    }

    public static void setDrawing(SquareToolHandler tool, boolean drawing) {
        tool.isDrawing = drawing;
    }

    public static PointF getTouchPoint(SquareToolHandler tool) {
        return tool.lastTouchPoint;
    }

    public static void onToolbarClick(SquareToolHandler tool) {
        tool.toggleTool();
    }

    public static ToolItem getToolItem(SquareToolHandler tool) {
        return tool.panel;
    }
}
