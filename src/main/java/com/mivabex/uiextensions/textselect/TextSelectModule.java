package com.mivabex.uiextensions.textselect;

import android.widget.PopupWindow;

import com.mivabex.uiextensions.Module;

/**
 * Text selection on the pages and the menu shown over a selection. Other tools dismiss the menu
 * when they take over the page.
 */
public class TextSelectModule implements Module {
    private PopupWindow selectionMenu;

    @Override
    public String getName() {
        return "TextSelect Module";
    }

    @Override
    public boolean loadModule() {
        return true;
    }

    @Override
    public boolean unloadModule() {
        triggerDismissMenu();
        return true;
    }

    /** Shows the menu over the current selection. */
    public void setSelectionMenu(PopupWindow menu) {
        this.selectionMenu = menu;
    }

    /** Dismisses the selection menu if it is shown. */
    public void triggerDismissMenu() {
        if (selectionMenu != null && selectionMenu.isShowing()) {
            selectionMenu.dismiss();
        }
    }
}
