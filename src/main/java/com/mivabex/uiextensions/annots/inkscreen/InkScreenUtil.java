/*
 * Positions and sizes two animation views so they cover the visible part of the current page, and
 * returns the horizontal and vertical margins of the page on the display.
 */
package com.mivabex.uiextensions.annots.inkscreen;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import com.mivabex.sdk.OFDViewCtrl;

import app.ofd.freetext.util.DisplayUtils;

public class InkScreenUtil {
    public static int[] getInkScreenMargin(Context context, OFDViewCtrl ofdView, View inAnim, View outAnim) {
        int pageViewWidth = ofdView.getPageViewWidth(ofdView.getCurrentPage());
        int pageViewHeight = ofdView.getPageViewHeight(ofdView.getCurrentPage());
        // Centers the page horizontally, e.g. a display 1080 wide and a page 900 wide give marginX
        // = 90.
        int marginX = (DisplayUtils.getRealWidth(context) - pageViewWidth)/2;
        int marginY = (DisplayUtils.getRealHeight(context) - pageViewHeight)/2;
        inAnim.setX(marginX);
        outAnim.setX(marginX);

        ViewGroup.LayoutParams inParams = inAnim.getLayoutParams();
        ViewGroup.LayoutParams outParams = outAnim.getLayoutParams();
        Rect mViewRect =ofdView.getPageRect(ofdView.getCurrentPage());

        outParams.width = inParams.width = pageViewWidth;
        // A positive top means the page starts below the view's top edge; otherwise its upper part
        // is scrolled out, so the views start at 0 and shrink by the hidden amount, e.g. page
        // height 2000 with top -300 gives height 1700.
        if (mViewRect.top > 0) {
            inAnim.setY(mViewRect.top);
            outAnim.setY(mViewRect.top);
            outParams.height = inParams.height = pageViewHeight;
        } else {
            inAnim.setY(0);
            outAnim.setY(0);
            outParams.height = inParams.height = pageViewHeight - Math.abs(mViewRect.top);
        }

        // When the page is taller than the display, align to the visible page top instead of centering
        if (ofdView.getDisplayViewHeight() < pageViewHeight){
            if (mViewRect.top > 0){
                marginY = mViewRect.top;
            }else{
                marginY = 0;
            }
        }

        // The layout parameters are set back on the views so the new width and height take effect.
        inAnim.setLayoutParams(inParams);
        outAnim.setLayoutParams(outParams);
        return new int[]{marginX,marginY};
    }
}
