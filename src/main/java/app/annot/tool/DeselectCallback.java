/*
 * Lets the user select, drag and resize form fields on a rendered page, and passes taps on fields
 * to the form-filler module's callback. A single tap goes through doEvent. When idle, a tap
 * outside every field reports onFormClick; a tap on a field selects the topmost one and reports
 * onFormFieldClick, or for multi-sign fields a sub-field click or an add-sub-field request. A long
 * press on a free-form, non-multi-sign field owned by the current author sets longPressed, after
 * which onTouchEvent sends touches to resizeSelection to move or resize the highlighted rect and
 * store it on release. editingFieldIndex, longPressed and the highlighter's selection list are
 * shared state, and setForm must be called before any hit test because every field lookup goes
 * through form.
 */
package app.annot.tool;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.ViewGroup;

import com.mivabex.sdk.OFDViewCtrl;
import com.mivabex.sdk.common.Library;
import com.mivabex.sdk.common.OFDException;
import com.mivabex.sdk.log.LogUtil;
import com.mivabex.sdk.pdf.form.Form;
import com.mivabex.sdk.pdf.form.FormField;
import com.mivabex.sdk.pdf.form.FormFillerObject;
import com.mivabex.sdk.pdf.form.FormProperty;
import com.mivabex.sdk.utils.GsonUtils;
import com.mivabex.uiextensions.DocumentManager;
import com.mivabex.uiextensions.ToolHandler;
import com.mivabex.uiextensions.annots.form.FormFillerModule;
import com.mivabex.uiextensions.utils.AppUtil;

import app.annots.ActionHandler;
import app.ofd.freetext.util.DisplayUtils;

/**
 * 表单处理工具：编辑/交互（拖拽、缩放等）
 */
public class DeselectCallback implements ToolHandler {
    /** 触摸命中容差 */
    public static float touchTolerance = 20;
    /**
     * Buffer that receives a copy of the edited selection rect on ACTION_UP before it is converted
     * and stored on the field.
     */
    public RectF selectionRect;
    /**
     * Distance from the selection's left edge to the finger at ACTION_DOWN; moveSelection
     * subtracts it so the rect does not jump to the finger.
     */
    public float dragOffsetX;
    public float dragOffsetY;
    public boolean dirty;
    public boolean longPressed;
    /**
     * One-based handle hit at ACTION_DOWN, or -1 when no handle was hit, in which case a move
     * drags the whole rect.
     */
    public int activeHandle;
    /**
     * Index into form's field list for the selected field; any negative value means no field is
     * being edited.
     */
    public int editingFieldIndex;
    public final int defaultIndex = -1;
    public static String logTag = "FormFillerToolHandler";
    public DocumentController highlighter;

    public Context context;
    public ViewGroup parentView;
    public OFDViewCtrl viewCtrl;
    public FormFillerModule formFillerModule;
    public Form form;
    public boolean isActive = false;
    public boolean refreshPending;
    /**
     * Only written here and only read in a log line.
     */
    public int lastOperation = defaultIndex;
    public ActionHandler documentActionHandler;

    public DeselectCallback(Context context, OFDViewCtrl viewCtrl, ViewGroup parent, FormFillerModule mFormFillerModule) {
        this.activeHandle = -1;
        this.longPressed = false;
        this.selectionRect = new RectF(0,0,0,0);
        this.dragOffsetX = 0;
        this.dragOffsetY = 0;
        this.dirty = false;
        this.editingFieldIndex = defaultIndex;

        this.context = context;
        this.viewCtrl = viewCtrl;
        this.parentView = parent;
        this.formFillerModule = mFormFillerModule;
        highlighter = new DocumentController();

        // Reuses the shared action handler if the document manager already has one, so several
        // instances share a single handler. Otherwise it creates one and registers it with both
        // DocumentManager and Library; a failed Library registration is only printed.
        documentActionHandler = (ActionHandler) DocumentManager.getInstance().getActionHandler();
        if (documentActionHandler == null) {
            documentActionHandler = new ActionHandler();
            DocumentManager.getInstance().setActionHandler(documentActionHandler);
            try {
                Library.setActionHandler(documentActionHandler);
            } catch (OFDException e) {
                e.printStackTrace();
            }
        }
        // touchTolerance is static, so each new instance overwrites it for all instances with 10
        // dp in pixels, replacing the initial 20.
        touchTolerance = DisplayUtils.dpToPx(context, 10);
    }

    /**
     * Drives drag and resize of the first selection rect, which is edited in place in the
     * highlighter's live list, so the drawn selection follows each move. It returns true only when
     * a press lands outside the rect, which ends long-press mode. It returns false when nothing is
     * selected.
     */
    public final boolean resizeSelection(PointF pdfPt, int pageIndex, MotionEvent e) {
        int action = e.getAction();
        if (highlighter.getSelectionRects().size() > 0) {
            RectF rect = highlighter.getSelectionRects().get(0);
            RectF expandedRect = new RectF(rect);
            // A negative inset grows the rect by touchTolerance on every side, so a press just
            // outside the border or on a corner handle still counts as inside.
            expandedRect.inset(-touchTolerance, -touchTolerance);  // Increase the touch area around the rectangle
            PointF[] ctrlPoints = highlighter.getHandlePoints(rect);
            float x = pdfPt.x;
            float y = pdfPt.y;
            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    // A press clearly outside the selection cancels editing: it clears the
                    // highlight, leaves long-press mode and clears the field index.
                    if (!expandedRect.contains(x, y)) {
                        clearFormField2();
                        longPressed=false;
                        resetEditing();
                        return true;
                    }
                    // The offsets are taken from the unmodified rect, so moveSelection can keep
                    // the grab point under the finger.
                    activeHandle = findHandleIndex(ctrlPoints, x, y);
                    dragOffsetX = pdfPt.x - rect.left;  // Save the initial X offset
                    dragOffsetY = pdfPt.y - rect.top;   // Save the initial Y offset
                    break;
                case MotionEvent.ACTION_UP:
                    LogUtil.d(logTag, "ACTION_UP is called! ");
                    if (highlighter.getSelectionRects().size() > 0) {
                        RectF selectedRect = highlighter.getSelectionRects().get(0);
                        selectionRect.set(selectedRect);
                        try {
                            // Saves the final rect back to the field being edited, converted with
                            // getRectFmm. On failure the field keeps its old rect while the
                            // highlight shows the new one.
                            form.getField("", editingFieldIndex).setFormRect(viewCtrl.getRectFmm(pageIndex, selectionRect));
                        } catch (OFDException ex) {
                            ex.printStackTrace();
                        }
                    }

                    // Repaints the current page rather than pageIndex, so the field is redrawn at
                    // its stored rect.
                    refreshPage2();
                    break;
                case MotionEvent.ACTION_MOVE:
                    LogUtil.d(logTag, "ACTION_MOVE is called! e.getX()=" + e.getX() + ",e.getY()=" + e.getY() + ",mLastOper=" + lastOperation);
                    // findHandleIndex returns either a value of 1 or more or -1, so this test
                    // separates a handle drag from a body drag.
                    if (this.activeHandle > 0) {
                        resizeByHandle(this.activeHandle, rect, pdfPt);
                    } else {
                        moveSelection(rect, pdfPt);
                    }
                    break;
                default:
                    break;
            }
        }
        return false;

    }

    public boolean isFieldEditing() {
        return editingFieldIndex >= 0;
    }

    @Override
    public int doSign() {
        return -1;
    }

    @Override
    public void clearDate() {
        LogUtil.d(logTag, "clearDate is called!");
    }

    /**
     * Handles a long press while idle. It hit-tests the raw event point converted to page view
     * coordinates, not the pdfPt argument. It enters long-press mode only for a field that passes
     * the three-part check; any other field is deselected again. While a field is already being
     * edited, the press is ignored.
     */
    public final boolean handleLongPress(int pageIndex, PointF pdfPt, MotionEvent e) {
        PointF pointF = new PointF(e.getX(), e.getY());
        viewCtrl.convertDisplayViewPtToPageViewPt(pointF, pointF, pageIndex);
        // 未编辑状态
        if (!isFieldEditing()) {
            LogUtil.d(logTag, "========= 长按 当前未处于编辑状态");
            // 判断在表单制定域中是否有效
            if (!selectFieldAt(pointF, pageIndex)) {
                LogUtil.d(logTag, "========= 长按 无效的编辑区域");
                return false;
            }
            LogUtil.d(logTag, "========= 长按 有效的编辑区域");
            if (editingFieldIndex >= 0) {
                FormField formField = null;
                try {
                    // The return value is discarded.
                    formFillerModule.getFormFillerModuleInter();
                    formField = form.getField("", editingFieldIndex);
                    LogUtil.d(logTag, "isLongPress=" + longPressed + ",field.getFormProperty().isFreeFormField()=" + formField.getFormProperty().isFreeForm());
                    // Only a free-form field created by the current author, and not a multi-sign
                    // field, may be dragged or resized.
                    if (formField.getFormProperty().isFreeForm() && isAuthorCurrent(formField) && !formField.getFormProperty().isMultiSign()) {
                        this.longPressed = true;
                        return true;
                    }
                    // The field was hit but may not be moved, so the selection made by
                    // selectFieldAt is undone.
                    resetEditing();
                    clearFormField2();
                } catch (OFDException ex) {
                    ex.printStackTrace();
                }
            }
        } else {// PDF中表单Field已处于编辑状态
            LogUtil.d(logTag, "========= 长按 当前处于编辑状态");
            // Field处于编辑状态，忽略长按手势
            return false;
        }
        return false;
    }

    /**
     * Moves only the edges that belong to the handle and leaves the others fixed: 1 top-left, 2
     * top, 3 top-right, 4 right, 5 bottom-right, 6 bottom, 7 bottom-left, 8 left. Other indexes
     * change nothing but still invalidate. Edges are not reordered, so dragging past the opposite
     * edge can leave left greater than right.
     */
    public final void resizeByHandle(int handleIndex, RectF rect, PointF pdfPt) {
        float newX = pdfPt.x;
        float newY = pdfPt.y;

        switch (handleIndex) {
            case 1:
                rect.left = newX;
                rect.top = newY;
                break;
            case 2:
                rect.top = newY;
                break;
            case 3:
                rect.right = newX;
                rect.top = newY;
                break;
            case 4:
                rect.right = newX;
                break;
            case 5:
                rect.right = newX;
                rect.bottom = newY;
                break;
            case 6:
                rect.bottom = newY;
                break;
            case 7:
                rect.left = newX;
                rect.bottom = newY;
                break;
            case 8:
                rect.left = newX;
                break;
        }
        viewCtrl.invalidate();
    }

    public void refreshPage2() {
        LogUtil.d(logTag, "refreshPage() is called!");
        // Always refreshes the full view-size area of whichever page is current.
        int pageIndex = this.viewCtrl.getCurrentPage();
        int pageWidth = this.viewCtrl.getPageViewWidth(pageIndex);
        int pageHeight = this.viewCtrl.getPageViewHeight(pageIndex);
        Rect rect = new Rect(0, 0, pageWidth, pageHeight);
        this.viewCtrl.refresh(pageIndex, rect);
    }

    @Override
    public String getType() {
        return "FormFiller Tool";
    }

    @Override
    public void onActivate() {
        LogUtil.d(logTag, "onActivate() is called!");
        formFillerModule.initForm(viewCtrl.getCurrentPage());
        // Sets the highlighter to no page on activation; onTouchEvent later points it at the
        // touched page.
        this.highlighter.setPage(defaultIndex);
        this.refreshPending = false;
    }

    @Override
    public void onDeactivate() {
        // Returns to idle in the same order as deleteFormField: the field index and long-press
        // flag first, then the highlight, then the soft keyboard is hidden.
        this.resetEditing();
        this.clearFormField2();
        AppUtil.dismissInputSoft(parentView);
        this.longPressed = false;
        this.isActive = false;
    }

    @Override
    public void onDraw(int pageIndex, Canvas canvas) {
        this.highlighter.draw(pageIndex, canvas);
    }

    @Override
    public boolean onLongPress(int pageIndex, MotionEvent e) {
        LogUtil.d(logTag, "onLongPress is called!");
        LogUtil.d(logTag, "editingFormFieldIndex=" + this.editingFieldIndex);
        PointF pt = new PointF(e.getX(), e.getY());
        viewCtrl.convertDisplayViewPtToPageViewPt(pt, pt, pageIndex);
        // 处理长按事件
        return handleLongPress(pageIndex, pt, e);
    }

    @Override
    public boolean onSingleTapConfirmed(int pageIndex, MotionEvent e) {
        LogUtil.d(logTag, "onSingleTapConfirmed is called!");
        PointF pt = new PointF(e.getX(), e.getY());
        viewCtrl.convertDisplayViewPtToPageViewPt(pt, pt, pageIndex);
        return this.doEvent(pageIndex, pt, e);
    }

    @Override
    public boolean onTouchEvent(int pageIndex, MotionEvent e) {
        // Touches are consumed only in long-press mode; otherwise returning false leaves scrolling
        // and paging to the view.
        LogUtil.d(logTag, "onTouchEvent is called!isLongPress=" + longPressed);
        // Keeps the highlighter drawing on the page being touched.
        this.highlighter.setPage(pageIndex);

        PointF pdfPt = new PointF(e.getX(), e.getY());
        viewCtrl.convertDisplayViewPtToPageViewPt(pdfPt, pdfPt, pageIndex);
        // 如果是长按后，处于选中状态，此时拖动的功能
        if (longPressed) { // 只有在长按后才可以进行拖动文本控件
            LogUtil.d(logTag, "isLongPress is called! move");
            resizeSelection(pdfPt, pageIndex, e);
            return true;
        } else { // 不处理移动状态
            return false;
        }
    }

    /**
     * Shifts the rect so the grab point stays under the finger while width and height stay the
     * same. Example: left 100, right 200 (width 100), dragOffsetX 30, finger at x 150 gives left
     * 120 and right 150 + 50 + 20 = 220.
     */
    public final void moveSelection(RectF rect, PointF pdfPt) {
        float rectWidth = rect.right - rect.left;
        float rectHeight = rect.bottom - rect.top;
        LogUtil.d(logTag, "ACTION_MOVE is called! deltaX=" + dragOffsetX + ",deltaY=" + dragOffsetY);
        rect.left = pdfPt.x - dragOffsetX;
        rect.right = (pdfPt.x + rectWidth / 2) + (rectWidth / 2 - dragOffsetX);
        rect.top = pdfPt.y - dragOffsetY;
        rect.bottom = (pdfPt.y + rectHeight / 2) + (rectHeight / 2 - dragOffsetY);
        viewCtrl.invalidate();
    }

    /**
     * Returns true only when no field is being edited and the tap misses every field. In that case
     * it reports a page click with the tap converted by getOfdDocFilePoint and a null field,
     * because the editing index is still negative. A tap that hits a field selects it here and
     * returns false.
     */
    public final boolean handleUnEditingTap(PointF pdfPt, int pageIndex, MotionEvent e) {
        LogUtil.d(logTag, "doUnEditingEvent is called!");
        if (!isFieldEditing()) {
            LogUtil.d(logTag, "当前未处于编辑状态");
            // 判断该域是否可编辑
            if (!selectFieldAt(pdfPt, pageIndex)) {
                // 非有效区域
                LogUtil.d(logTag, "非有效编辑区域，响应表单域之外的区域被点击");
                // selectFieldAt cleared the highlight before failing, so the selection is already
                // empty at this point.
                PointF displayPoint = this.viewCtrl.getOfdDocFilePoint(pdfPt, pageIndex);
                FormFillerModule.FormFillerModuleInter formFillerModuleInter = this.formFillerModule.getFormFillerModuleInter();
                if (formFillerModuleInter != null) {
                    formFillerModuleInter.onFormClick(pageIndex, this.getEditingField(), displayPoint);
                }
                return true;
            }
            LogUtil.d(logTag, "有效编辑区域");
        } else {
            LogUtil.d(logTag, "当前处于编辑状态");
        }
        return false;
    }

    /**
     * A false result from handleUnEditingTap means a field is now selected, either just selected
     * or already in editing, so handleFieldTap can read it through getEditingField.
     */
    public boolean doEvent(int pageIndex, PointF pdfPt, MotionEvent e) {
        LogUtil.d(logTag, "onSingleTap is called!");
        // 如果在表单域之外的操作处理
        if (handleUnEditingTap(pdfPt, pageIndex, e)) {// 未编辑状态
            return true;
        } else { // 编辑状态
            // 如果手势事件是在表单域中进行的
            return handleFieldTap(pdfPt, pageIndex, e);
        }
    }

    /**
     * Reports which field or sub-field was tapped. A multi-sign field is treated as a container: a
     * tap inside one of its sub-fields highlights and reports that sub-field, and a tap anywhere
     * else in it asks the client to add a sub-field at the document point. It always returns
     * false.
     */
    public final boolean handleFieldTap(PointF pdfPt, int pageIndex, MotionEvent e) {
        FormFillerModule.FormFillerModuleInter formFillerModuleInter = this.formFillerModule.getFormFillerModuleInter();
        FormField formField = this.getEditingField();
        try {
            LogUtil.d(logTag, "formField=" + formField.getValue());
            FormProperty formProperty = formField.getFormProperty();
            LogUtil.d(logTag, "formProperty=" + formProperty);
            if (!formProperty.isMultiSign()) {// 非多人表单域
                if (formFillerModuleInter != null) {
                    formFillerModuleInter.onFormFieldClick(pageIndex, formField);
                }
            } else {// 多人表单域
                FormProperty formPro = formField.getFormProperty();
                LogUtil.d(logTag, "多人表单域属性formPro==" + GsonUtils.toJson(formPro));
                FormField curSubFormField;
                int count = formField.getSubFieldCount();
                if (count > 0) {
                    curSubFormField = null;
                    for (int i = 0; i < count; i++) {
                        FormField subField = formField.getSubField(i);
                        LogUtil.d(logTag, "GsonUtils.toJson(subField.getFormProperty())==" + GsonUtils.toJson(subField.getFormProperty()));
                        RectF subRectMm = subField.getFormRect();
                        // Sub-field rects are handled as offsets from the parent field's top-left
                        // corner, so the tap is also converted to field-relative coordinates
                        // before testing.
                        RectF subRectDisplay = this.viewCtrl.getRectF(pageIndex, subRectMm);
                        LogUtil.d(logTag, "displaySubRect==" + subRectDisplay);

                        LogUtil.d(logTag, "point==" + pdfPt);

                        RectF fieldRectDisplay = this.viewCtrl.getRectF(pageIndex, formField.getFormRect());
                        // Example: field display rect left 50, top 80, tap at (70, 100) gives
                        // field point (20, 20); a sub rect of (10, 10, 40, 30) contains it.
                        PointF fieldCoordinates = new PointF(pdfPt.x - fieldRectDisplay.left, pdfPt.y - fieldRectDisplay.top);

                        if (subRectDisplay.contains(fieldCoordinates.x, fieldCoordinates.y)) {
                            highlighter.getSelectionRects().clear();
                            RectF lastRect = new RectF();

                            // The highlight is moved back to page coordinates. With the numbers
                            // above, lastRect is (60, 90, 90, 110), the sub rect shifted by the
                            // field origin.
                            lastRect.left = fieldRectDisplay.left + subRectDisplay.left;
                            lastRect.top = fieldRectDisplay.top + subRectDisplay.top;
                            lastRect.right = lastRect.left + (subRectDisplay.right - subRectDisplay.left);
                            lastRect.bottom = lastRect.top + (subRectDisplay.bottom - subRectDisplay.top);
                            addSelectionRect(lastRect);
                            viewCtrl.invalidate();

                            curSubFormField = subField;
                            // The first sub-field that contains the point wins, so when sub-fields
                            // overlap the lower index is used.
                            break;
                        }
                    }
                    if (curSubFormField != null) {// 已经有子表单域
                        LogUtil.d(logTag, "======子表单域被点击======");
                        if (formFillerModuleInter != null) {// 通知client，哪个子表单域被点击
                            formFillerModuleInter.onFormFieldClick(pageIndex, curSubFormField);
                        }
                    } else {// 新增子表单域
                        LogUtil.d(logTag, "多人表单域中，2 响应子表单域未被点击事件");
                        if (formFillerModuleInter != null) {// 通知client，在哪里新增了子表单域。
                            formFillerModuleInter.onFormAddSubFieldClick(pageIndex, formField, this.viewCtrl.getOfdDocFilePoint(pdfPt, pageIndex));
                        }
                    }
                } else {
                    LogUtil.d(logTag, "多人表单域中，1 响应子表单域未被点击事件");
                    if (formFillerModuleInter != null) {// 通知client，在哪里新增了子表单域。
                        formFillerModuleInter.onFormAddSubFieldClick(pageIndex, formField, this.viewCtrl.getOfdDocFilePoint(pdfPt, pageIndex));
                    }
                }
            }
        } catch (OFDException e1) {
            e1.printStackTrace();
        }
        return false;
    }

    /**
     * Compares the field's author with the module's current author; any OFDException is treated as
     * a mismatch.
     */
    public boolean isAuthorCurrent(FormField formField) {
        try {
            String author = formField.getFormProperty().getmAuthor();
            LogUtil.d(logTag, "author=" + author);
            String currentAuthor = formFillerModule.getCurrentAuthor();
            return currentAuthor.equals(author);
        } catch (OFDException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Returns null when no field is selected or when the lookup throws.
     */
    public FormField getEditingField() {
        try {
            if (this.editingFieldIndex >= 0) {
                return form.getField("", editingFieldIndex);
            }
        } catch (OFDException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Empties the live selection list, so nothing is highlighted and resizeSelection has no rect
     * to act on. It does not clear editingFieldIndex.
     */
    public void clearFormField2() {
        LogUtil.d(logTag, "clearFormField() is called!");
        this.highlighter.getSelectionRects().clear();
        viewCtrl.invalidate();
    }

    public void setFieldObject(FormField formField,FormFillerObject formFillerObject) {
        try {
            if (formField != null) {
                formField.setFormFieldObject(formFillerObject);
            }
        } catch (OFDException e) {
            e.printStackTrace();
        }
    }

    /**
     * Tests each control point against a square of touchTolerance on each side. The result is
     * one-based. Later points overwrite earlier matches, so when handle squares overlap on a small
     * rect the highest matching index wins, and -1 means none matched.
     */
    public final int findHandleIndex(PointF[] ctrlPoints, float x, float y) {
        int ha = -1;
        RectF rect = new RectF();
        for (int i = 0; i < ctrlPoints.length; ++i) {
            rect.set(ctrlPoints[i].x, ctrlPoints[i].y, ctrlPoints[i].x, ctrlPoints[i].y);
            rect.inset(-touchTolerance, -touchTolerance);
            if (rect.contains(x, y)) {
                ha = i + 1;
            }
        }
        return ha;
    }

    public void addSelectionRect(RectF rect) {
        this.highlighter.getSelectionRects().add(rect);
    }

    /**
     * After deletion the page is refreshed and selection and editing state are cleared. If
     * deleteField throws, the field stays selected.
     */
    public void deleteFormField(FormField formField) {
        try {
            formField.deleteField();
            this.refreshPage2();
            this.resetEditing();
            this.clearFormField2();
        } catch (OFDException e) {
            e.printStackTrace();
        }
    }

    /**
     * Hit-tests fields from the last index down, so the field stored last, which is drawn on top,
     * takes the tap. On a hit it records the index and highlights the field's display rect. The
     * highlight is cleared first in every case, but a miss leaves editingFieldIndex as it was.
     */
    public boolean selectFieldAt(PointF pdfPt, int pageIndex) {
        LogUtil.d(logTag, "isFieldValid is called!");
        try {
            int formControlCount = this.form.getFieldCount("");
            LogUtil.d(logTag, "fieldCount==" + formControlCount);
            this.clearFormField2();
            // 注意顺序问题，文本控件压盖多个批注的情况，只有最上层可以操纵，下层的是不允许操纵的。
            for (int i = formControlCount - 1; i >= 0; i--) {
                FormField ctrl = form.getField("", i);
                RectF rectFmm = ctrl.getFormRect();
                RectF rectDisplay = this.viewCtrl.getRectF(pageIndex, rectFmm);
                if (rectDisplay.contains(pdfPt.x, pdfPt.y)) {// 该点在域中才响应操作
                    this.editingFieldIndex = i;
                    this.addSelectionRect(rectDisplay);
                    viewCtrl.invalidate();

                    return true;
                }
            }
        } catch (OFDException e) {
            e.printStackTrace();
        }
        return false;
    }


    public void setFieldProperty(FormProperty property, FormField formField) {
        try {
            formField.setFormProperty(property);
            // Editing ends only when the property was stored; longPressed is not reset here.
            this.editingFieldIndex = -1;
        } catch (OFDException e) {
            e.printStackTrace();
        }
    }

    public void setFormObject(FormFillerObject object) {
        try {
            this.form.setFormObject(object);
        } catch (OFDException e) {
            e.printStackTrace();
        }
    }

    public void resetEditing() {
        this.editingFieldIndex = -1;
        this.longPressed = false;
    }

    public void setForm(Form form) {
        this.form = form;
    }

    /**
     * 保存表单数据
     */
    public void endFieldEditing(FormField formField, FormFillerObject formFillerObject) {
        LogUtil.d(logTag, "editingFormFieldIndex==" + this.editingFieldIndex);
        // The data is saved only while a field is in editing; otherwise the call does nothing.
        if (formField != null && editingFieldIndex >= 0) {
            try {
                formField.setFormFieldObject(formFillerObject);
                // The index is cleared only after a successful save, so a failed save leaves the
                // field in editing.
                this.editingFieldIndex = -1;
            } catch (OFDException e) {
                e.printStackTrace();
            }
        }
    }
}
