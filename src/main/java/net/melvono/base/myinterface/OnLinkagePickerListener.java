/*
 * Callback that delivers three strings in order: province, city and area.
 */
package net.melvono.base.myinterface;

public interface OnLinkagePickerListener {
    void onResult(String province, String city, String area);
}
