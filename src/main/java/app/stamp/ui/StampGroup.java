/*
 * Describes a titled group of stamp image items that also listens for annotation events;
 * implementers that don't override rotation report zero.
 */
package app.stamp.ui;

import app.core.ui.annot.AnnotListener;
import app.annot.stamp.ImageItem;

import java.util.ArrayList;

public interface StampGroup extends AnnotListener {
    String getTitle();

    ArrayList<ImageItem> getStampItems();

    /** Quarter turns of the stamp's picture. */
    default int getRotation() {
        return 0;
    }
}
