package app.ink.annot.handler;

import android.graphics.PointF;

import com.mivabex.sdk.pdf.annots.Ink;

import java.util.ArrayList;

/**
 * The strokes of ink annotations while the eraser works on them: each annotation with its
 * strokes (page coordinates), which the eraser cuts and then writes back into the annotation.
 */
public class InkEditData {
    /** One ink annotation under the eraser and what is left of its strokes. */
    public static class AnnotationModuleProvider {
        public Ink ink;
        public ArrayList<InkLine> inkLists = new ArrayList<>();
        /** The annotation's flags before the eraser hid it to draw the strokes itself. */
        public long savedFlags;
    }

    /** One stroke: its points in order. */
    public static class InkLine {
        public ArrayList<PointF> points = new ArrayList<>();
    }
}
