package app.reader.ui.settings;

import android.view.View;

/**
 * None of the eighteen methods has a default body, so implementers must define every one.
 */
public interface ReviewActionCallback {
    void onCancel();

    void onSelect();

    void onDeselect();

    void onUpdate();

    void onSave();

    void onRemove();

    void onDrawList();

    void onClick(View it);

    void onAnnotation();

    void onComment();

    void onMarkup();

    void onShape();

    void onDefault();

    void onClip();

    void onAnchor();

    void onAddLine();

    void onClear();

    void onDismiss();
}
