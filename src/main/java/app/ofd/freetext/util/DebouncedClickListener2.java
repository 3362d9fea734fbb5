/*
 * Drops clicks that come within a second of the last accepted one, using a static timestamp shared
 * by every instance and by isFastClick, so a click on one view can suppress a click on another.
 */
package app.ofd.freetext.util;

import android.view.View;

public abstract class DebouncedClickListener2 implements View.OnClickListener{
    public static long lastClickTime;

    public static boolean isFastClick(){
        boolean isFastClick = false;

        long currentTime = System.currentTimeMillis();

        if (currentTime - lastClickTime >= 1000) {
            lastClickTime = currentTime;
            isFastClick = false;
        }else{
            isFastClick = true;
        }
        return isFastClick;
    }

    @Override
    public void onClick(View view) {
        long curClickTime = System.currentTimeMillis();

        // The gap must be strictly more than 1000 ms here, while isFastClick accepts exactly 1000;
        // a rejected click leaves lastClickTime unchanged, so with the last accepted click at
        // 5000, a click at 5600 is dropped and one at 6001 fires.
        if ( (curClickTime-lastClickTime) > 1000) {

            lastClickTime = curClickTime;

            onDebouncedClick(view);
        }
    }

    public abstract void onDebouncedClick(View v);
}
