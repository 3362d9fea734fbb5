package com.mivabex.uiextensions.modules.threedimen;

import java.io.File;

/** The host's answer to a 3D file (.cle/.amrt) taken out of a document (Params.setThreeDimenCallback). */
public interface ThreeDimenFileCallback {
    void on3DFileClick(File file);
}
