/*
 * One-string result callback, identical in shape to OnDatePickerListener.
 */
package net.melvono.base.myinterface;

public interface OnPickerDateListener {
    void onResult(String startDate);
}
