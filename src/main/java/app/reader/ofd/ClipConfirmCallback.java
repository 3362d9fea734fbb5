/*
 * Runnable that loads seal info on the given SealDetailPopup when run.
 */
package app.reader.ofd;

public class ClipConfirmCallback implements Runnable
{
    public final SealDetailPopup pointList;

    public ClipConfirmCallback(SealDetailPopup pl)
    {
        this.pointList = pl;
    }

    @Override
    public void run()
    {
        pointList.loadSealInfo();
    }
}
