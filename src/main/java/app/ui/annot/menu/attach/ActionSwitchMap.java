package app.ui.annot.menu.attach;

import com.mivabex.sdk.common.DateTime;
import com.mivabex.sdk.common.OFDException;

import app.ofd.ui.annots.PrintDialogHost;

/**
 * Adds the attachment's icon name and file path to the creation data.
 */
public interface ActionSwitchMap extends PrintDialogHost {
    String getIconName2();
    String getFilePath2();

    String getIconType();

    /** The file's date, for the embedded file. */
    DateTime getDate() throws OFDException;

    /** A new unique id for the attachment. */
    String getUuid();

    float getRotation();
}
