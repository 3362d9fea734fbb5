package app.ofd.ui.annots;

import android.graphics.RectF;

import com.mivabex.sdk.common.DateTime;

/**
 * The content of an annotation, as the annotation handlers take it to add or modify one: its page,
 * type, id, box, colour, opacity (0-255), line width and text. Content kinds (ink strokes, stamp
 * pictures, text ...) extend it with their own parts; what a kind does not have stays at the
 * defaults.
 */
public interface PrintDialogHost {
    default int getPageIndex() {
        return -1;
    }

    default int getType() {
        return 0;
    }

    default String getUniqueId() {
        return null;
    }

    default RectF getRect() {
        return getBounds();
    }

    default RectF getBounds() {
        return null;
    }

    default int getColor() {
        return 0;
    }

    default int getOpacity() {
        return 255;
    }

    default float getLineWidth() {
        return 0f;
    }

    default String getContents() {
        return getContent();
    }

    default String getContent() {
        return null;
    }

    default String getSubject() {
        return null;
    }

    default String getIntent() {
        return null;
    }

    default DateTime getModifiedDate() {
        return null;
    }

    default int getReplyIndex() {
        return -1;
    }

    default int getSequence() {
        return 0;
    }
}
