package app.annot.tool;

import android.content.Context;
import android.graphics.PointF;
import android.graphics.RectF;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.mivabex.sdk.OFDViewCtrl;
import com.mivabex.sdk.common.OFDException;
import com.mivabex.sdk.log.LogUtil;
import com.mivabex.sdk.pdf.PDFPage;
import com.mivabex.sdk.pdf.annots.Annot;
import com.mivabex.sdk.pdf.form.Form;
import com.mivabex.uiextensions.DocumentManager;
import com.mivabex.uiextensions.utils.AppUtil;

import app.ui.fragment.handler.BaseAnnotToolHandler;

/**
 * The form module's annotation handler: a selected form widget (annotation type 20) is filled
 * through an input view laid over it. The input view only passes keys on: each typed text is added
 * to the widget's text and the input emptied again; the delete key takes the last character off.
 */
public class ActionSwitchMap extends BaseAnnotToolHandler {
    public static final String TAG = "FormFillerAnnotHandler";
    public static final int TYPE_WIDGET = 20;
    /** Set while the input view's text is changed by the handler itself, not typed. */
    public static boolean ignoreChange;

    public Form form;
    public Annot editingAnnot;
    public Annot selectedAnnot;
    public EditText inputView;
    public boolean annotDeleting;
    public boolean scaling;
    public final AddAnnotCallback annotEventListener = new AddAnnotCallback(this);

    public ActionSwitchMap(Context context, ViewGroup container, OFDViewCtrl viewCtrl) {
        super(context, container, viewCtrl, TYPE_WIDGET);
    }

    /** A widget is filled, not styled. */
    @Override
    public long getSupportedProperties() {
        return 0;
    }

    public void load() {
        inputView = new EditText(context);
        inputView.setSingleLine(true);
        inputView.setImeOptions(EditorInfo.IME_ACTION_DONE);
        inputView.setOnKeyListener(new DeleteKeyListener(this));
        inputView.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            public void afterTextChanged(Editable s) {
                if (ignoreChange || editingAnnot == null || s.length() == 0) {
                    return;
                }
                try {
                    editingAnnot.setContent(text() + s);
                } catch (OFDException e) {
                    LogUtil.e(TAG, "input: " + e.getMessage());
                }
                annotDeleting = false;
                ignoreChange = true;
                s.clear();
                ignoreChange = false;
            }
        });
        DocumentManager.getInstance().registerAnnotEventListener(annotEventListener);
    }

    public void unload() {
        release();
        DocumentManager.getInstance().unregisterAnnotEventListener(annotEventListener);
    }

    public void setForm(Form form) {
        this.form = form;
    }

    /** Back closes the input view while a widget is filled. */
    public boolean onKeyBack() {
        if (!isAnnotActive(this, editingAnnot)) {
            return false;
        }
        DocumentManager.getInstance().setCurrentAnnot(viewCtrl, null);
        release();
        return true;
    }

    /** Ends filling: the input view goes, nothing stays selected. */
    public void release() {
        if (inputView != null && inputView.getParent() != null) {
            AppUtil.dismissInputSoft(inputView);
            parent.removeView(inputView);
        }
        editingAnnot = null;
        selectedAnnot = null;
    }

    /** The handler while a widget is filled, else null. */
    public ActionSwitchMap getEditor() {
        return editingAnnot != null ? this : null;
    }

    /** The input view is hidden while the pages are scaled, its place being stale then. */
    public void setScaling(boolean scaling) {
        this.scaling = scaling;
        if (inputView != null) {
            inputView.setVisibility(scaling ? View.INVISIBLE : View.VISIBLE);
        }
    }

    /** The delete key: the filled widget's text loses its last character. */
    public void clearInput() {
        String text = text();
        if (editingAnnot == null || text.isEmpty()) {
            return;
        }
        try {
            editingAnnot.setContent(text.substring(0, text.length() - 1));
        } catch (OFDException e) {
            LogUtil.e(TAG, "delete: " + e.getMessage());
        }
    }

    /** A tap at a point of the page (page space): the widget there is selected, else none. */
    public void click(PDFPage page, PointF point) throws OFDException {
        Annot hit = page.getAnnotAtPos(point, DocumentManager.getInstance().getAnnotSelectTolerance());
        DocumentManager.getInstance().setCurrentAnnot(viewCtrl, hit != null && hit.getType() == TYPE_WIDGET ? hit : null);
    }

    private String text() {
        try {
            String content = editingAnnot == null ? null : editingAnnot.getContent();
            return content == null ? "" : content;
        } catch (OFDException e) {
            return "";
        }
    }

    @Override
    public void onAnnotSelected(Annot annot, boolean reRender) {
        if (!annotCanAnswer(annot)) {
            return;
        }
        try {
            int pageIndex = annot.getPage().getIndex();
            RectF rect = new RectF(annot.getRect());
            viewCtrl.convertPdfRectToPageViewRect(rect, rect, pageIndex);
            viewCtrl.convertPageViewRectToDisplayViewRect(rect, rect, pageIndex);
            editingAnnot = annot;
            ignoreChange = false;
            annotDeleting = false;
            inputView.setOnEditorActionListener(new AnnotationModuleProvider(this, pageIndex));
            if (inputView.getParent() == null) {
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams((int) rect.width(), (int) rect.height());
                params.leftMargin = (int) rect.left;
                params.topMargin = (int) rect.top;
                parent.addView(inputView, params);
            }
            AppUtil.showSoftInput(inputView);
        } catch (OFDException e) {
            LogUtil.e(TAG, "select: " + e.getMessage());
        }
    }

    @Override
    public void onAnnotDeselected(Annot annot, boolean reRender) {
        if (annot == editingAnnot) {
            release();
        }
    }

    // the helpers' access to the handler

    public static boolean isAnnotActive(ActionSwitchMap handler, Annot annot) {
        return annot != null && annot == handler.editingAnnot && handler.inputView != null && handler.inputView.getParent() != null;
    }

    public static Annot getEditingAnnot(ActionSwitchMap handler) {
        return handler.editingAnnot;
    }

    public static EditText getInputView(ActionSwitchMap handler) {
        return handler.inputView;
    }

    public static ViewGroup getContainer(ActionSwitchMap handler) {
        return handler.parent;
    }

    public static void setSelectedAnnot(ActionSwitchMap handler, Annot annot) {
        handler.selectedAnnot = annot;
    }

    public static OFDViewCtrl getViewCtrl(ActionSwitchMap handler) {
        return handler.viewCtrl;
    }

    public static ActionSwitchMap getPdfView(ActionSwitchMap handler) {
        return handler;
    }

    public static void setAnnotDeleting(ActionSwitchMap handler, boolean deleting) {
        handler.annotDeleting = deleting;
    }
}
