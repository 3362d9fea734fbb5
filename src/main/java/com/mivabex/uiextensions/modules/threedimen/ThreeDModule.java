package com.mivabex.uiextensions.modules.threedimen;

import android.content.Context;
import android.view.ViewGroup;

import com.mivabex.sdk.OFDViewCtrl;
import com.mivabex.uiextensions.UIExtensionsManager;

import annot.info.AbstractAnnotModule;
import app.reader.ui.annot.AnnotHandler;
import threed.annot.ThreeDAnnotHandler;

/**
 * 3D models in documents: while parsing 3D files is on, a tap on a 3D model annotation saves the
 * model's 3D resource to the app's 3D folder; the callback hears when the save starts, where the
 * file went, or what failed.
 */
public class ThreeDModule extends AbstractAnnotModule {
    /** Told of a 3D file being taken out of the document. */
    public interface i1llllllllllllliJllllllJ_2 {
        /** The save to the path begins. */
        void i1illllll1Jlllllllll1lllllll(String path);

        /** The file is saved at the path (null: the model holds no data). */
        void JJJlllllllllllllJi1JilJ(String path);

        /** The save to the path failed. */
        void i1llllllllllllliJllllllJ(String path, Exception e);
    }

    public final Context context;
    public final ViewGroup parent;
    public final OFDViewCtrl ofdView;
    public ThreeDAnnotHandler annotHandler;
    public i1llllllllllllliJllllllJ_2 callback;
    public boolean parse3DFileEnable;

    public ThreeDModule(Context context, ViewGroup parent, OFDViewCtrl ofdView) {
        this.context = context;
        this.parent = parent;
        this.ofdView = ofdView;
    }

    @Override
    public String getName() {
        return "3D Module";
    }

    @Override
    public boolean loadModule() {
        annotHandler = new ThreeDAnnotHandler(context, ofdView, this, parent);
        ((UIExtensionsManager) ofdView.getUIExtensionsManager()).registerAnnotHandler(annotHandler);
        return true;
    }

    @Override
    public boolean unloadModule() {
        ((UIExtensionsManager) ofdView.getUIExtensionsManager()).unregisterAnnotHandler(annotHandler);
        return true;
    }

    @Override
    public AnnotHandler getAnnotHandler() {
        return annotHandler;
    }

    public i1llllllllllllliJllllllJ_2 getCallback() {
        return callback;
    }

    public void setCallback(i1llllllllllllliJllllllJ_2 callback) {
        this.callback = callback;
    }

    public boolean isParse3DFileEnable() {
        return parse3DFileEnable;
    }

    public void setParse3DFileEnable(boolean enable) {
        this.parse3DFileEnable = enable;
    }
}
