package app.ofd.ui.annot.stamp;

import app.ofd.freetext.util.AnnotEvent;

public class RemoveAnnotCallback implements AnnotEvent.AnnotEventListener {
    public final InkAnnotResultCallback owner;
    public final EraseSnapshot snapshot;

    public RemoveAnnotCallback(InkAnnotResultCallback owner, EraseSnapshot snapshot){
        this.owner=owner;
        this.snapshot=snapshot;
    }
    @Override
    public void onAnnotEvent(AnnotEvent event, boolean result) {
        // Only a successful event clears the snapshot's page view. On failure the snapshot keeps
        // it.
        if (result){
            snapshot.pageView=null;
        }
    }
}
