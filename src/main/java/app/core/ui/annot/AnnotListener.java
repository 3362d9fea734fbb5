package app.core.ui.annot;

import app.ofd.ui.annots.PrintDialogHost;

/**
 * The content of one kind of annotation (ink strokes, stamp, text markup, typewriter ...): what an
 * annotation handler needs to add that kind; the kinds extend it with their own parts.
 */
public interface AnnotListener extends PrintDialogHost {
}
