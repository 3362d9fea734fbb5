package app.ofd.core.annot.stamp;

import android.content.Context;
import android.view.ViewGroup;

import com.mivabex.sdk.OFDViewCtrl;
import com.mivabex.uiextensions.annots.stamp.StampModule;
import com.mivabex.uiextensions.annots.westone.WestoneModule;

import app.stamp.ui.StampToolHandler;

/**
 * The westone module's stamp tool: the stamp tool, placing the picture the module holds
 * (WestoneModule.exportWestoneImage). Its own stamp module (not loaded) keeps the tool's undo steps
 * and has no placement callback.
 */
public class RemoveAnnotCallback extends StampToolHandler {
    public final WestoneModule westoneModule;

    public RemoveAnnotCallback(Context context, OFDViewCtrl viewCtrl, ViewGroup parent, WestoneModule module) {
        super(context, new StampModule(context, parent, viewCtrl), viewCtrl, parent);
        this.westoneModule = module;
    }

    @Override
    public void onActivate() {
        setSelectedImagePath(westoneModule.getWestoneImage());
        super.onActivate();
    }
}
