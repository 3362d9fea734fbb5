/*
 * On each delete-key press-down it clears the input and marks the shared map as deleting an
 * annotation.
 */
package app.annot.tool;

import android.view.KeyEvent;
import android.view.View;

public class DeleteKeyListener implements View.OnKeyListener {
    public final ActionSwitchMap viewCtrl;

    public DeleteKeyListener(ActionSwitchMap actionSwitchMap) {
        this.viewCtrl = actionSwitchMap;
    }

    public boolean onKey(View view, int keyCode, KeyEvent event) {
        // 67 is the delete (backspace) key
        if ((keyCode == KeyEvent.KEYCODE_DEL) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
            viewCtrl.clearInput();
            ActionSwitchMap.setAnnotDeleting(this.viewCtrl, true);
        }
        // Returning false leaves the event unconsumed, so the view's own delete handling still
        // runs.
        return false;
    }
}
