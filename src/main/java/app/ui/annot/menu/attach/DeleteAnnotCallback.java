/*
 * Annotation event listener that keeps a view state reference; its handler ignores every event it
 * gets.
 */
package app.ui.annot.menu.attach;

import app.ofd.freetext.util.AnnotEvent;

public class DeleteAnnotCallback implements AnnotEvent.AnnotEventListener {
    public final AnnotViewState state;

    public DeleteAnnotCallback(AnnotViewState state) {
        this.state = state;
    }

    @Override
    public void onAnnotEvent(AnnotEvent event, boolean byUser) {
    }
}
