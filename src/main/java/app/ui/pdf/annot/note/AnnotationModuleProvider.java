package app.ui.pdf.annot.note;

import android.graphics.RectF;

import app.ofd.ui.annots.PrintDialogHost;

/**
 * What a new note holds: where it goes on the page (page space), its text, colour and opacity.
 */
public class AnnotationModuleProvider implements PrintDialogHost {
    public final RectF rect;
    public final String contents;
    public final int color;
    public final int opacity;

    public AnnotationModuleProvider(RectF rect, String contents, int color, int opacity) {
        this.rect = new RectF(rect);
        this.contents = contents;
        this.color = color;
        this.opacity = opacity;
    }

    @Override
    public RectF getBounds() {
        return new RectF(rect);
    }

    @Override
    public String getContent() {
        return contents;
    }

    @Override
    public int getColor() {
        return color;
    }

    @Override
    public int getOpacity() {
        return opacity;
    }
}
