/*
 * Receives review and annotation actions. The general events have empty default bodies, so an
 * implementer overrides only the ones it handles. Every tool method under the pdffrag heading is
 * abstract and must be implemented.
 */
package app.reader.ui.settings;

import android.view.View;

public interface ReviewActionCallback {
    default void onCancel() {
    }

    default void onSelect() {
    }

    default void onDeselect() {
    }

    default void onUpdate() {
    }

    default void onSave() {
    }

    default void onRemove() {
    }

    default void onDrawList() {
    }

    default void onClick(View it) {
    }

    default void onAnnotation() {
    }

    default void onComment() {
    }

    default void onMarkup() {
    }

    default void onShape() {
    }

    default void onDefault() {
    }

    default void onClip() {
    }

    default void onAnchor() {
    }

    default void onAddLine() {
    }

    default void onClear() {
    }

    default void onDismiss() {
    }

    // ----- pdffrag: the tools the review page starts from its toolbar and the more-tools popup
    void onHighlight();

    void onAreaHighlight();

    void onSquiggly();

    void onUnderline();

    void onStrikeout();

    void onSquare();

    void onCircle();

    void onLine();

    void onArrow();

    void onInsertCaret();

    void onReplaceCaret();

    void onFileAttachment();

    void onPencil();

    void onCallOut();

    void onTypewriter();

    void onEraser();

    /**
     * This is the only tool method that receives a view, passed as its anchor.
     */
    void onStamp(View anchor);

    void onNote();
}
