/*
 * Provides an eraser module for ink drawn over the screen, keeping EraserModule's behaviour but
 * using an EraserInkScreenToolHandler for touch input.
 */
package com.mivabex.uiextensions.annots.inkscreen;

import android.content.Context;
import android.view.ViewGroup;

import com.mivabex.sdk.OFDViewCtrl;
import com.mivabex.uiextensions.annots.ink.EraserModule;

public class EraserInkScreenModule extends EraserModule {

    public EraserInkScreenModule(Context context, ViewGroup parent, OFDViewCtrl ofdView) {
        super(context, parent, ofdView);
        // Replaces the tool handler assigned by the superclass constructor.
        mToolHandler = new EraserInkScreenToolHandler(context, parent, ofdView, this);
    }

    @Override
    public String getName() {
        return "Eraser Ink Screen Module";
    }
}
