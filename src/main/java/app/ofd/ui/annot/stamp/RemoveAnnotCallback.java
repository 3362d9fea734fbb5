/*
 * Annotation-event listener that clears the erase snapshot's annotation reference when a removal
 * event reports success; on failure the snapshot keeps it.
 */
package app.ofd.ui.annot.stamp;

import app.annot.stamp.*;
import app.ofd.ext.annot.stamp.InkPsiHost;
import app.ofd.freetext.util.AnnotEvent;

public class RemoveAnnotCallback implements AnnotEvent.AnnotEventListener {
    public final EraserPsiToolHandler owner;
    public final EraseSnapshot snapshot;

    public RemoveAnnotCallback(EraserPsiToolHandler owner, EraseSnapshot snapshot){
        this.owner=owner;
        this.snapshot=snapshot;
    }
    @Override
    public void onAnnotEvent(AnnotEvent event, boolean result) {
        if (result){
            snapshot.annot=null;
        }
    }
}
