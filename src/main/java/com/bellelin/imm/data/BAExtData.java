package com.bellelin.imm.data;


/**
 * The extension data of an app notice (JSON): the page to open on the phone and how (target_type_mobile 1: in the IM web view, 2: in the browser).
 */
public class BAExtData {
    private String target_mobile;
    private String target_type_mobile;

    public String getTarget_mobile() {
        return target_mobile;
    }

    public void setTarget_mobile(String target_mobile) {
        this.target_mobile = target_mobile;
    }

    public String getTarget_type_mobile() {
        return target_type_mobile;
    }

    public void setTarget_type_mobile(String target_type_mobile) {
        this.target_type_mobile = target_type_mobile;
    }
}
