/*
 * Bundles permission names with two OnPermListener callbacks, one for success and one for failure,
 * so a request and both its outcomes travel as one object.
 */
package net.melvono.base.bean;

import net.melvono.base.myinterface.OnPermListener;

public class BasePerms {

    /**
     * The same array reference is stored and returned, so later changes made by the caller to that
     * array show through.
     */
    private String[] perms;
    private OnPermListener successListener;
    private OnPermListener failureListener;

    public BasePerms(String[] perms, OnPermListener successListener, OnPermListener failureListener) {
        this.perms = perms;
        this.successListener = successListener;
        this.failureListener = failureListener;
    }

    public String[] getPerms() {
        return perms;
    }

    public void setPerms(String[] perms) {
        this.perms = perms;
    }

    public OnPermListener getSuccessListener() {
        return successListener;
    }

    public void setSuccessListener(OnPermListener successListener) {
        this.successListener = successListener;
    }

    public OnPermListener getFailureListener() {
        return failureListener;
    }

    public void setFailureListener(OnPermListener failureListener) {
        this.failureListener = failureListener;
    }
}
