/*
 * Implements the note-creation tool. A finger lifted on a page opens a dialog with a text field,
 * OK and Cancel. Its OK listener uses the static helpers: hitTest packs the typed text, colour and
 * opacity with a page rectangle, and findNote adds the note to the page, registers it with the
 * document manager and refreshes that page. The input view and dialog are fields shared with those
 * helpers. Because they are replaced each time a dialog opens, the helpers see the latest one.
 */
package app.ui.pdf.annot.note;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivabex.sdk.AppDmUtil;
import com.mivabex.sdk.OFDViewCtrl;
import com.mivabex.sdk.common.OFDException;
import com.mivabex.sdk.pdf.PDFPage;
import com.mivabex.sdk.pdf.annots.Annot;
import com.mivabex.sdk.pdf.annots.Note;
import com.mivabex.uiextensions.DocumentManager;
import com.mivabex.uiextensions.R;
import com.mivabex.uiextensions.annots.AbstractToolHandler;
import com.mivabex.uiextensions.annots.note.NoteModule;

/**
 * The note tool: a tap on a page opens a dialog for the note's text, and its OK puts a note icon
 * holding the text where the page was tapped.
 */
public class NoteToolHost extends AbstractToolHandler {
    private static final String TAG = "NoteToolHost";
    private final NoteModule module;
    private String dialogTitle;
    private EditText inputView;
    private Dialog dialog;
    private final PointF downPoint = new PointF();

    public NoteToolHost(Context context, ViewGroup parent, OFDViewCtrl viewCtrl, NoteModule module) {
        super(context, parent, viewCtrl, "Note Module", "Note Tool");
        this.module = module;
    }

    // accessors used by the dialog's listeners
    public static OFDViewCtrl getPdfViewCtrl(NoteToolHost host) {
        return host.mOfdViewCtrl;
    }

    public static EditText getInputView(NoteToolHost host) {
        return host.inputView;
    }

    public static NoteModule getAnnotHandler(NoteToolHost host) {
        return host.module;
    }

    public static Context getDocId(NoteToolHost host) {
        return host.mContext;
    }

    public static boolean isContinuousMode(NoteToolHost host) {
        return host.mIsContinuousCreate;
    }

    public static String getLogTag() {
        return TAG;
    }

    /** The note to put over the rectangle (page space), holding the typed text. */
    public static AnnotationModuleProvider hitTest(NoteToolHost host, RectF rect) {
        // Before any dialog has opened, the text is empty, which findNote then refuses.
        String text = host.inputView == null ? "" : host.inputView.getText().toString();
        // The stored opacity goes through opacity100To255 here; findNote divides by 255 again, so
        // 255 becomes 1.0 on the note.
        return new AnnotationModuleProvider(rect, text, host.mColor, AppDmUtil.opacity100To255(host.mOpacity));
    }

    /** Puts the note on the page; a note with no text is not put, and null is answered. */
    public static Note findNote(NoteToolHost host, int pageIndex, AnnotationModuleProvider content) throws OFDException {
        // TextUtils.isEmpty covers both null and empty text; nothing is added, and callers must
        // handle the null result.
        if (TextUtils.isEmpty(content.getContent())) {
            return null;
        }
        PDFPage page = host.mOfdViewCtrl.getDoc().getPage(pageIndex);
        Note note = (Note) page.addAnnot(Annot.e_annotNote, content.getRect());
        note.setIconName("Comment");
        note.setContent(content.getContent());
        note.setBorderColor(content.getColor());
        note.setOpacity(content.getOpacity() / 255f);
        note.setTitle(host.mOfdViewCtrl.getAnnotAuthor());
        note.setCreationDateTime(AppDmUtil.currentDateToDocumentDate());
        note.setModifiedDateTime(AppDmUtil.currentDateToDocumentDate());
        note.setUniqueID(AppDmUtil.randomUUID(null));
        // The appearance is rebuilt after the icon, text, colour and opacity are set, so the drawn
        // icon uses them.
        note.resetAppearanceStream();
        DocumentManager.getInstance().addAnnot(page, note);
        // Only the page that received the note is refreshed.
        host.mOfdViewCtrl.refresh(pageIndex, null);
        return note;
    }

    public void setDialogTitle(String title) {
        dialogTitle = title;
    }

    @Override
    public long getSupportedProperties() {
        return 3L;
    }

    @Override
    public void setPaintProperty(OFDViewCtrl ofdViewCtrl, int pageIndex, Paint paint) {
        paint.setColor(mColor);
        // The tool's preview paint uses the same opacity conversion as hitTest.
        paint.setAlpha(AppDmUtil.opacity100To255(mOpacity));
    }

    @Override
    public boolean onTouchEvent(int pageIndex, MotionEvent motionEvent) {
        PointF point = new PointF(motionEvent.getX(), motionEvent.getY());
        // The display point is converted in place to page-view coordinates of the touched page
        // before any action is handled.
        mOfdViewCtrl.convertDisplayViewPtToPageViewPt(point, point, pageIndex);
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A press only records its point; the note position comes from the release.
                downPoint.set(point);
                return true;
            case MotionEvent.ACTION_UP:
                // Each release opens the dialog at the point where the finger lifted, unless a
                // dialog is already up.
                showInputDialog(point, pageIndex);
                return true;
            default:
                // Every action, including moves and cancels, returns true and reports the event as
                // handled.
                return true;
        }
    }

    /** The dialog for the text of a note at a page-view point. */
    private void showInputDialog(PointF point, int pageIndex) {
        // A release while the dialog is showing is ignored, so only one note is entered at a time.
        if (dialog != null && dialog.isShowing()) {
            return;
        }
        dialog = new Dialog(mContext);
        LinearLayout layout = new LinearLayout(mContext);
        layout.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(mContext);
        // Without a title set through setDialogTitle, the localized default note string is used.
        title.setText(TextUtils.isEmpty(dialogTitle) ? mContext.getString(R.string.fx_string_note) : dialogTitle);
        layout.addView(title);
        // A new input view is made for each dialog, and hitTest reads the text from this field.
        inputView = new EditText(mContext);
        layout.addView(inputView);
        Button ok = new Button(mContext);
        ok.setText(android.R.string.ok);
        // The OK listener gets its own copy of the tap point, plus the page and this dialog.
        ok.setOnClickListener(new AddNoteClickListener(this, new PointF(point.x, point.y), pageIndex, dialog));
        layout.addView(ok);
        Button cancel = new Button(mContext);
        cancel.setText(android.R.string.cancel);
        cancel.setOnClickListener(new DismissAndHideKeyboardListener(this, dialog));
        layout.addView(cancel);
        dialog.setContentView(layout);
        dialog.show();
    }
}
