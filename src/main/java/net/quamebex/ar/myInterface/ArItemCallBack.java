/*
 * Callback that receives the list position of a selected AR item.
 */
package net.quamebex.ar.myInterface;

public interface ArItemCallBack {
    void onItemListener(int position);
}
