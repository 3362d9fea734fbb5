package app.core.ui.annot;

import android.graphics.RectF;

import com.mivabex.sdk.common.DateTime;

import app.ofd.ui.annots.PrintDialogHost;

/**
 * The content of one kind of annotation (ink strokes, stamp, text markup, typewriter ...): what an
 * annotation handler needs to add that kind; the kinds extend it with their own parts.
 */
public interface AnnotListener extends PrintDialogHost {

    // pdfmarkup2: the text-selection content (squiggly/AbstractSelectionHost) answers these too.
    default String getIconName() {
        return null;
    }

    default DateTime getTimestamp() {
        return null;
    }

    default int getRotation() {
        return 0;
    }

    default RectF getBoundingRect() {
        return getBounds();
    }

    default String getSelectedText() {
        return null;
    }

    default int getFlags() {
        return 0;
    }

    default String generateUuid() {
        return null;
    }
}
