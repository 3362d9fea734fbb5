/*
 * Three-string result callback, identical in shape to OnLinkagePickerListener.
 */
package net.melvono.base.myinterface;

public interface OnPickerLinkageListener {
    void onResult(String province, String city, String area);
}
