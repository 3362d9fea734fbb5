package annot.info;

import android.content.Context;
import android.graphics.PointF;
import android.graphics.RectF;

import com.mivabex.sdk.OFDViewCtrl;
import com.mivabex.sdk.common.DateTime;
import com.mivabex.sdk.common.OFDException;
import com.mivabex.sdk.common.PDFPath;
import com.mivabex.sdk.log.LogUtil;
import com.mivabex.sdk.pdf.annots.Annot;
import com.mivabex.sdk.pdf.annots.Ink;
import com.mivabex.sdk.pdf.annots.Line;

import java.util.ArrayList;

import app.core.ui.annot.AnnotListener;
import app.ofd.ui.annots.PrintDialogHost;

/**
 * One annotation change (added, modified or deleted) kept for undo and redo: it holds the
 * annotation and a copy of its content taken when the change was recorded, so that undo can remove,
 * re-add or restore it through the annotation's handler. The flag says what the next undo or redo of
 * it does: an ADD is removed, a DELETE is added again, a MODIFY gets the copied content back.
 */
public class AnnotAction implements AnnotListener, app.ofd.ui.annots.line.AnnotationModuleProvider {
    private static final String TAG = "AnnotAction";

    /** What the recorded change was. */
    public enum ActionCallback {
        ADD, DELETE, MODIFY
    }

    private final Context context;
    private final OFDViewCtrl viewCtrl;
    private Annot annot;
    private ActionCallback activeFlag;

    private int pageIndex = -1;
    private int type;
    private String uniqueId;
    private RectF rect;
    private int color;
    private int opacity = 255;
    private float lineWidth;
    private String contents;
    private String subject;
    private String intent;
    private DateTime modifiedDate;
    private ArrayList<ArrayList<PointF>> inkLists;

    public AnnotAction(Context context, OFDViewCtrl viewCtrl, Annot annot, ActionCallback flag) {
        this.context = context;
        this.viewCtrl = viewCtrl;
        this.annot = annot;
        this.activeFlag = flag;
    }

    /** Copies the annotation's content now (after it was added). */
    public void execute() {
        snapshot();
    }

    public void init() {
        snapshot();
    }

    /** Copies the annotation's content before it is deleted or modified. */
    public void prepare() {
        snapshot();
    }

    /** Copies the content of the annotation the action was bound to again (after a re-add). */
    public void commit() {
        snapshot();
    }

    /** The change was carried out again in the given direction: the next step undoes that. */
    public void notifyAction(ActionCallback flag) {
        this.activeFlag = flag;
    }

    private void snapshot() {
        if (annot == null) {
            return;
        }
        try {
            pageIndex = annot.getPage().getIndex();
            type = annot.getType();
            uniqueId = annot.getUniqueID();
            rect = new RectF(annot.getRect());
            color = (int) annot.getBorderColor();
            opacity = Math.round(annot.getOpacity() * 255f);
            lineWidth = annot.getBorderInfo() == null ? 0f : annot.getBorderInfo().getWidth();
            contents = annot.getContent();
            subject = annot.getSubject();
            intent = annot.getIntent();
            modifiedDate = annot.getModifiedDateTime();
            if (annot instanceof Ink) {
                inkLists = toPointLists(((Ink) annot).getInkList());
            }
            if (annot instanceof Line) {
                Line line = (Line) annot;
                linePoints = new ArrayList<>(java.util.Arrays.asList(line.getStartPoint(), line.getEndPoint()));
                lineStyles = new ArrayList<>(java.util.Arrays.asList(line.getLineStartingStyle(), line.getLineEndingStyle()));
            }
        } catch (OFDException e) {
            LogUtil.e(TAG, "snapshot: " + e.getMessage());
        }
    }

    /** The strokes of an ink path: a move-to starts a new stroke. */
    public static ArrayList<ArrayList<PointF>> toPointLists(PDFPath path) throws OFDException {
        ArrayList<ArrayList<PointF>> lists = new ArrayList<>();
        if (path == null) {
            return lists;
        }
        ArrayList<PointF> line = null;
        for (int i = 0; i < path.getPointCount(); i++) {
            if (line == null || path.getPointType(i) == PDFPath.e_pointTypeMoveTo) {
                line = new ArrayList<>();
                lists.add(line);
            }
            PointF p = path.getPoint(i);
            line.add(new PointF(p.x, p.y));
        }
        return lists;
    }

    public Context getContext() {
        return context;
    }

    public OFDViewCtrl getViewCtrl() {
        return viewCtrl;
    }

    public Annot getAnnot() {
        return annot;
    }

    public void setAnnot(Annot annot) {
        this.annot = annot;
    }

    public ActionCallback getActiveFlag() {
        return activeFlag;
    }

    /** The content to add or restore the annotation with. */
    public PrintDialogHost getProperties() {
        return this;
    }

    /** The page index of the annotation. */
    public int getPage() {
        return pageIndex;
    }

    @Override
    public int getPageIndex() {
        return pageIndex;
    }

    @Override
    public int getType() {
        return type;
    }

    public String getUniqueID() {
        return uniqueId;
    }

    @Override
    public String getUniqueId() {
        return uniqueId;
    }

    public void setUniqueID(String uniqueId) {
        this.uniqueId = uniqueId;
    }

    @Override
    public RectF getRect() {
        return rect == null ? null : new RectF(rect);
    }

    @Override
    public int getColor() {
        return color;
    }

    @Override
    public int getOpacity() {
        return opacity;
    }

    @Override
    public float getLineWidth() {
        return lineWidth;
    }

    @Override
    public String getContent() {
        return contents;
    }

    @Override
    public String getSubject() {
        return subject;
    }

    @Override
    public String getIntent() {
        return intent;
    }

    @Override
    public DateTime getModifiedDate() {
        return modifiedDate;
    }

    /** The strokes of an ink annotation (page coordinates), null for other kinds. */
    public ArrayList<ArrayList<PointF>> getInkLists() {
        return inkLists;
    }

    // ----- pdfline: a line's ends and end styles, to add or restore it with

    private ArrayList<PointF> linePoints;
    private ArrayList<String> lineStyles;

    /** The start and end point of a line annotation (page coordinates), null for other kinds. */
    @Override
    public ArrayList<PointF> getPoints() {
        return linePoints;
    }

    /** The starting and ending style of a line annotation, null for other kinds. */
    @Override
    public ArrayList<String> getTexts() {
        return lineStyles;
    }
}
