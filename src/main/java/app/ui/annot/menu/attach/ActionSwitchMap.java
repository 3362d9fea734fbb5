package app.ui.annot.menu.attach;

import app.ui.annot.menu.PrintDialogHost;

/**
 * Adds the attachment's icon name and file path to the creation data.
 */
public interface ActionSwitchMap extends PrintDialogHost {
    String getIconName2();
    String getFilePath2();
}
