package app.stamp.ui;

import app.ofd.freetext.util.AnnotEvent;

/**
 * Annot event listener that resets the controller's current annot.
 */
public class InkDismissCallback implements AnnotEvent.AnnotEventListener {
  /** Controller whose current annot is reset. */
  public final StampAnnotController mController;

  public InkDismissCallback(StampAnnotController controller) {
    this.mController = controller;
  }

  @Override
  public void onAnnotEvent(AnnotEvent event, boolean success) {
    // The current annot is cleared whether or not the event succeeded. The event is ignored.
    StampAnnotController.setCurrentAnnot(mController, null);
  }
}
