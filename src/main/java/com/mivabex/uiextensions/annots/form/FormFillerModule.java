/*
 * Connects form filling to an OFD view control. loadModule registers a doc, a scale-gesture and a
 * page listener built on this module, creates the tool handler and the action-switch map, and
 * fills default typing properties; unloadModule unregisters those same three listeners and unloads
 * the map. initForm loads the form of one page into the shared form field and passes it to both
 * handlers, and the add, update, cancel and delete methods forward edits to the tool handler, with
 * the add and update methods ending in refreshPage2. initForm, onKeyBack and the edit methods use
 * handlers that exist only after loadModule. The property-bar callbacks do nothing.
 */
package com.mivabex.uiextensions.annots.form;

import android.content.Context;
import android.graphics.PointF;
import android.view.ViewGroup;

import com.mivabex.sdk.OFDViewCtrl;
import com.mivabex.sdk.PageViewUtil;
import com.mivabex.sdk.common.OFDException;
import com.mivabex.sdk.log.LogUtil;
import com.mivabex.sdk.pdf.form.Form;
import com.mivabex.sdk.pdf.form.FormField;
import com.mivabex.sdk.pdf.form.FormFillerObject;
import com.mivabex.sdk.pdf.form.FormProperty;
import com.mivabex.uiextensions.ToolHandler;
import com.mivabex.uiextensions.controls.propertybar.PropertyBar;

import app.annot.tool.FlagUndoRedoManager;
import app.annot.tool.ActionSwitchMap;
import app.annot.tool.ScaleGestureListener;
import app.annot.tool.FormFillerToolHandler;
import app.annot.tool.DocEventListener;
import app.reader.ui.annot.AnnotHandler;

import java.util.ArrayList;

public class FormFillerModule implements com.mivabex.uiextensions.Module, PropertyBar.PropertyChangeListener {
    public Context context;
    public static String TAG = "FormFillerModule";
    public FormFillerModuleInter moduleInter;
    public Form form = null;
    public FormFillerToolHandler toolHandler;
    public ActionSwitchMap annotHandler;

    public int color;
    public int fontSize;
    public String fontName;
    public float defaultTextSize;
    public String currentAuthor;

    /**
     * The listeners are created once with this module, so unloadModule unregisters the same
     * instances loadModule registered.
     */
    public OFDViewCtrl.IPageEventListener2 pageEventListener = new FlagUndoRedoManager(this);
    public OFDViewCtrl.IDocEventListener docEventListener = new DocEventListener(this);
    public OFDViewCtrl.IScaleGestureEventListener scaleGestureListener = new ScaleGestureListener(this);
    public OFDViewCtrl viewCtrl;
    public ViewGroup container;

    public interface FormFillerModuleInter {
        void onFormAddSubFieldClick(int pageIndex, FormField formField,  PointF event);

        void onFormClick(int annotType, FormField formField, PointF event);

        void onFormFieldClick(int annotType, FormField formField);
    }

    /**
     * Only stores references; nothing is registered or created until loadModule.
     */
    public FormFillerModule(Context context, ViewGroup parent, OFDViewCtrl pdfViewCtrl) {
        this.context = context;
        this.container = parent;
        this.viewCtrl = pdfViewCtrl;
    }

    /**
     * Static accessors give outside helpers the module's form, handlers and view control.
     */
    public static Form formOf(FormFillerModule module) {
        return module.form;
    }

    public static ActionSwitchMap annotHandlerOf(FormFillerModule module) {
        return module.annotHandler;
    }

    public static FormFillerToolHandler toolHandlerOf(FormFillerModule module) {
        return module.toolHandler;
    }

    public static OFDViewCtrl viewCtrlOf(FormFillerModule module) {
        return module.viewCtrl;
    }

    public static String getTag() {
        return TAG;
    }

    public void initForm(int pageIndex) {
        try {
            // If the page has no form, form becomes null and the handlers keep the form they were
            // given before. If getPage or getForm throws, form becomes null and the error is
            // logged.
            form = PageViewUtil.getPage(viewCtrl.getDoc(), pageIndex).getForm();
            LogUtil.d(TAG, "mForm=" + form);
            if (form != null) {
                // The page index is stored on the form so getFormPageIndex can report it later.
                form.setPageIndex(pageIndex);
                annotHandler.setForm(form);
                toolHandler.setForm(form);
            }
        } catch (OFDException e) {
            LogUtil.exception(TAG, e);
            form = null;
        }
    }

    @Override
    public String getName() {
        return "FormFiller Module";
    }

    @Override
    public boolean loadModule() {
        viewCtrl.registerDocEventListener(docEventListener);
        viewCtrl.registerScaleGestureEventListener(scaleGestureListener);
        viewCtrl.registerPageEventListener(pageEventListener);
        toolHandler = new FormFillerToolHandler(context, viewCtrl, container, this);
        annotHandler = new ActionSwitchMap(context, container, viewCtrl);
        annotHandler.load();
        // Runs after the handlers exist and only fills values still at zero or null, so values set
        // before loading are kept.
        initDefaults();
        return true;
    }

    /**
     * Delegates the back key to the action-switch map created in loadModule.
     */
    public boolean onKeyBack() {
        return annotHandler.onKeyBack();
    }

    public void setFormFillerModuleInter(FormFillerModuleInter moduleInter) {
        this.moduleInter = moduleInter;
    }

    public FormFillerModuleInter getFormFillerModuleInter() {
        return moduleInter;
    }

    public AnnotHandler getAnnotHandler() {
        return annotHandler;
    }

    @Override
    public boolean unloadModule() {
        viewCtrl.unregisterDocEventListener(docEventListener);
        viewCtrl.unregisterScaleGestureEventListener(scaleGestureListener);
        viewCtrl.unregisterPageEventListener(pageEventListener);
        annotHandler.unload();
        return true;
    }

    public int getFormPageIndex() {
        // Without a loaded form this returns 0, the same value as page 0.
        if (form != null) {
            return form.getPageIndex();
        }
        return 0;
    }

    public ToolHandler getToolHandler() {
        return toolHandler;
    }

    @Override
    public void onValueChanged(long property, int value) {
    }

    @Override
    public void onValueChanged(long property, float value) {
    }

    @Override
    public void onValueChanged(long property, String value) {
    }

    // Fills in defaults for the properties that are still unset
    public final void initDefaults() {
        // An explicit color of 0 counts as unset and becomes the first typewriter color.
        if (color == 0)
            color = PropertyBar.PB_COLORS_TYPEWRITER[0];

        if (fontSize == 0)
            fontSize = 100;

        if (fontName == null)
            fontName = "Courier";
        if (defaultTextSize == 0)
            defaultTextSize = 24;
    }

    public void addCompositeField(FormField formField, FormFillerObject newFillerObject) {
        LogUtil.d(TAG, "addCompositeField is called!");
        // Editing is ended with the new object, then the field selection is cleared, then the page
        // is redrawn.
        toolHandler.endFieldEditing(formField, newFillerObject);
        toolHandler.clearFormField2();
        toolHandler.refreshPage2();
    }

    public void addCompositeFieldDirect(FormField formField, FormFillerObject newFillerObject) {
        LogUtil.d(TAG, "addCompositeField2 is called!");
        // Unlike addCompositeField, this sets the object directly without ending editing or
        // clearing the field.
        toolHandler.setFieldObject(formField, newFillerObject);
        toolHandler.refreshPage2();
    }

    public void updateFormFieldContent(FormProperty newFieldProperty, FormField formField) {
        LogUtil.d(TAG, "updateFormFieldContent is called!");
        toolHandler.setFieldProperty(newFieldProperty, formField);
        toolHandler.clearFormField2();
        toolHandler.refreshPage2();
    }

    public void updateFieldContent(FormFillerObject newFillerObject) {
        LogUtil.d(TAG, "updateFieldContent is called!");
        toolHandler.setFormObject(newFillerObject);
        toolHandler.refreshPage2();
    }

    public void editCancel() {
        LogUtil.d(TAG, "editCancel() is called!");
        // Cancelling clears the field and resets editing but does not redraw the page.
        toolHandler.clearFormField2();
        toolHandler.resetEditing();
    }

    public void delete(FormField newFormField) {
        toolHandler.deleteFormField(newFormField);
    }

    public ArrayList<FormField> getFormFieldByName(String fieldName) throws OFDException {
        // Returns null when no form is loaded and an empty list when the name has no fields;
        // exceptions from the form propagate to the caller.
        if (form == null) return null;
        ArrayList<FormField> formFields = new ArrayList<FormField>();
        int count = form.getFieldCount(fieldName);
        // Fields are added in index order from 0 to count minus 1.
        for (int i = 0; i < count; i++) {
            FormField w = form.getField(fieldName, i);
            formFields.add(w);
        }
        return formFields;
    }

    public String getCurrentAuthor() {
        return currentAuthor;
    }

    public void setCurrentAuthor(String currentAuthor) {
        this.currentAuthor = currentAuthor;
    }
}
