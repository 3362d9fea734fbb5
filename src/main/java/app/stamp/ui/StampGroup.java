package app.stamp.ui;

import app.ofd.core.annot.AnnotListener;
import app.annot.stamp.ImageItem;

import java.util.ArrayList;

/**
 * A titled set of stamp items that also receives annot events.
 */
public interface StampGroup extends AnnotListener {
    String getTitle();

    ArrayList<ImageItem> getStampItems();
}
