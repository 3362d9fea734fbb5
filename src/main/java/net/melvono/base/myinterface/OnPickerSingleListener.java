/*
 * Single-method callback that delivers one name string as its result.
 */
package net.melvono.base.myinterface;

public interface OnPickerSingleListener {
    void onResult(String name);
}
