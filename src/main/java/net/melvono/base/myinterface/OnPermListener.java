/*
 * Callback with no arguments and no return value, invoked through callback().
 */
package net.melvono.base.myinterface;

public interface OnPermListener {
    void callback();
}
