/*
 * Callback that GuideManager calls once a guide overlay is dismissed.
 */
package net.quamebex.glznqzd.myinterface;

public interface OnGuideListener {


    //结束
    void finish();

}
