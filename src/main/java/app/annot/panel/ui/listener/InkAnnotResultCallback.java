/*
 * Makes the tapped row the only checked row in the controller's check-state list, then asks the
 * controller to redraw.
 */
package app.annot.panel.ui.listener;

import android.view.View;

import app.annot.panel.ui.DocumentController;

public class InkAnnotResultCallback implements View.OnClickListener {

    public final DocumentController controller;

    public InkAnnotResultCallback(DocumentController controller) {
        this.controller = controller;
    }

    @Override
    public void onClick(View view) {

        // The tag must hold an Integer, or unboxing throws.
        int position = (int) view.getTag();

        // Example: three states with tag 1 become false, true, false. A tag outside the list's
        // range leaves every state false.
        for (int i = 0; i < DocumentController.getCheckStates(controller).size(); i++) {
            if (i == position) { //位置一样
                DocumentController.getCheckStates(controller).set(i, true);
            } else {
                DocumentController.getCheckStates(controller).set(i, false);
            }
        }

        controller.notifyDataSetChanged();
    }
}
