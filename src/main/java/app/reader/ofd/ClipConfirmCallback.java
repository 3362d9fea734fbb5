package app.reader.ofd;

/**
 * Runnable that calls pointList.getAdapter() when run and discards the return value.
 */
public class ClipConfirmCallback implements Runnable
{
    public final pointLists pointList;

    public ClipConfirmCallback(pointLists pl)
    {
        this.pointList = pl;
    }

    @Override
    public void run()
    {
        pointList.getAdapter();
    }
}
