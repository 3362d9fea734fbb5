/*
 * Single-method callback that passes one string result, named startDate, to its implementer.
 */
package net.melvono.base.myinterface;

public interface OnDatePickerListener {
    void onResult(String startDate);
}
