package app.stamp.ui;

import app.ofd.freetext.util.AnnotEvent;

/** Told when a stamp placed by a tap is on its page: the tool's touch state is cleared. */
public class StampAddedListener implements AnnotEvent.AnnotEventListener {
    public final StampToolHandler handler;

    public StampAddedListener(StampToolHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onAnnotEvent(AnnotEvent event, boolean success) {
        handler.boundsRect.setEmpty();
    }
}
