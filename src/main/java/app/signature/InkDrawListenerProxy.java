/*
 * Receives InkView drawing events and passes each one on to the controller's SignInkCallback. The
 * callback is read afresh on every event, so replacing it on the controller takes effect at once.
 * Saves, back presses, errors and added lines are dropped while no callback is set.
 */
package app.signature;

import android.graphics.Bitmap;
import android.graphics.Rect;

public class InkDrawListenerProxy implements InkView.DrawListener
{
    public final InkSignController owner;

    public InkDrawListenerProxy(InkSignController owner)
    {
        this.owner = owner;
    }

    @Override
    public void onSaved(Bitmap bitmap, Rect rect, int i, String inkInfo)
    {
        if (InkSignController.getCallback(this.owner) != null) {
            InkSignController.getCallback(this.owner).onSuccess(true, bitmap, rect, i, inkInfo);
        }
    }

    @Override
    public void onBackPressed()
    {
        if (InkSignController.getCallback(this.owner) != null) {
            InkSignController.getCallback(this.owner).onBackPressed();
        }
    }

    @Override
    public void onErr(String errMsg)
    {
        if (InkSignController.getCallback(this.owner) != null) {
            InkSignController.getCallback(this.owner).onErr(errMsg);
        }
    }

    @Override
    public void onLineAdded()
    {
        if (InkSignController.getCallback(this.owner) != null) {
            InkSignController.getCallback(this.owner).onLineAdded();
        }
    }

    @Override
    public boolean canDraw()
    {
        // Drawing is allowed only while the controller's inkEnabled flag is false, so setting that
        // flag blocks drawing.
        return !InkSignController.isInkEnabled(this.owner);
    }
}
