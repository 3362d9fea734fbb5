/*
 * Registers the rotate feature as a module and lazily builds one DocumentController from the
 * context, view control and file path given at construction. Loading and unloading do no work and
 * always report success.
 */
package app.ui.docinfo.rotate.dialog;

import android.content.Context;
import android.view.ViewGroup;

import com.mivabex.sdk.OFDViewCtrl;
import com.mivabex.uiextensions.Module;
import com.mivabex.uiextensions.utils.GlideHelper;

public class RotateModule implements Module {
    public Context context;
    public OFDViewCtrl viewCtrl;
    public String filePath = null;
    public ViewGroup container = null;
    public DocumentController rotateHelper = null;

    public RotateModule(Context context, ViewGroup container, OFDViewCtrl viewCtrl, String path) {
        this.context = context;
        this.viewCtrl = viewCtrl;
        this.filePath = path;
        this.container = container;
    }

    /**
     * The glideHelper is used only on the first call; later calls return the cached controller,
     * whatever helper they pass.
     */
    public DocumentController getRotateHelper(GlideHelper glideHelper) {
        if (rotateHelper == null) {
            rotateHelper = new DocumentController(context, viewCtrl, glideHelper);
            rotateHelper.setFilePath(filePath);
        }
        return rotateHelper;
    }

    @Override
    public boolean loadModule() {
        return true;
    }

    @Override
    public boolean unloadModule() {
        return true;
    }

    @Override
    public String getName() {
        return "Rotate Module";
    }
}
