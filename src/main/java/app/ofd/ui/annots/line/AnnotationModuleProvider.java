/*
 * Annotation data that, besides what PrintDialogHost carries, lists points and texts.
 */
package app.ofd.ui.annots.line;

import android.graphics.PointF;

import app.ofd.ui.annots.PrintDialogHost;

import java.util.ArrayList;

public interface AnnotationModuleProvider extends PrintDialogHost {
    ArrayList<PointF> getPoints();

    ArrayList<String> getTexts();
}
