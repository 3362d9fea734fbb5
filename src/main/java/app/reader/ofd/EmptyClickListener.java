/*
 * Dialog click listener that keeps a reference to its owner but does nothing when clicked, for
 * buttons that need no action.
 */
package app.reader.ofd;

import android.content.DialogInterface;

public class EmptyClickListener implements DialogInterface.OnClickListener {
    public final FunListItemClickListener owner;

    public EmptyClickListener(FunListItemClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

    }
}
