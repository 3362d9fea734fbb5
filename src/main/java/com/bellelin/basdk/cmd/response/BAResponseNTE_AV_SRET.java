package com.bellelin.basdk.cmd.response;

import java.io.Serializable;

/**
 * Command of the IM protocol: the answer to an audio/video call request.
 */
public class BAResponseNTE_AV_SRET implements Serializable {

    private String guid;
    private int nReturn;

    public String getGuid() {
        return guid;
    }

    public void setGuid(String guid) {
        this.guid = guid;
    }

    public int getNReturn() {
        return nReturn;
    }

    public void setNReturn(int nReturn) {
        this.nReturn = nReturn;
    }
}
