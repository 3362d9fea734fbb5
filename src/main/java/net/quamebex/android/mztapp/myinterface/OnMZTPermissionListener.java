/*
 * A single callback with no arguments and no result, invoked through callback().
 */
package net.quamebex.android.mztapp.myinterface;

public interface OnMZTPermissionListener {
    void callback();
}
