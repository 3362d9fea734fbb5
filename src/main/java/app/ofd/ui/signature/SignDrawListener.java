package app.ofd.ui.signature;

import app.propertybar.AnnotMenu;

/**
 * Menu over a placed signature: "sign" (12) asks to put it into the page, "delete" (2) removes it.
 */
public class SignDrawListener implements AnnotMenu.MenuActionListener {
    public final SignImageHost host;

    public SignDrawListener(SignImageHost host) {
        this.host = host;
    }

    @Override
    public void onMenuItemClick(int itemId) {
        if (itemId == 12) {
            host.showSignDialog(null);
        } else if (itemId == 2) {
            host.clearDate();
            host.viewCtrl.invalidate();
        }
    }
}
