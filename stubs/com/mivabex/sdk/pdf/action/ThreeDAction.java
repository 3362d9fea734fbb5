// Stand-in for the document engine's 3D action (outside renderer library): a page action that
// shows a 3D view of a model. The stand-in documents carry no page actions, so an action made from
// a handle knows nothing of it: type 0 (unknown), no operator, view name, link or data ids.
package com.mivabex.sdk.pdf.action;

import com.mivabex.sdk.common.OFDException;

public class ThreeDAction {
    public static final int e_actionType3D = 18;

    private final long handle;
    private int type;
    private int operator;
    private String actionName;
    private long linkId;
    private String dataIds;

    public ThreeDAction(long cPtr, boolean own) {
        this.handle = cPtr;
    }

    public int getType() throws OFDException {
        return type;
    }

    public int getOperator() throws OFDException {
        return operator;
    }

    public String goTo3DView_getActionName() throws OFDException {
        return actionName;
    }

    public long goTo3DView_get3DLinkID() throws OFDException {
        return linkId;
    }

    public String goTo3DView_get3DActionDataIDVec() throws OFDException {
        return dataIds;
    }
}
