/*
 * Hides or shows the soft keyboard for an Activity. hideSoftInput closes it through the focused
 * view's window token. showSoftInput1 and hideSoftInput1 call toggleSoftInput, but first ask
 * isSoftInputOpen1, which estimates whether the keyboard is up from how much of the window the
 * visible frame leaves uncovered.
 */
package net.melvono.base.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.inputmethod.InputMethodManager;

public class SoftInputUtils {

    /**
     * 隐藏键盘
     *
     * @param activity
     *            Activity
     */
    public static void hideSoftInput(Activity activity) {
        try {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            // Without a focused view there is no window token to pass, so nothing is hidden. Any
            // exception is logged and swallowed.
            if (null != activity.getCurrentFocus()) {
                imm.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        } catch (Exception e) {
            LogUtils.e(e.toString());
        }
    }

    /**
     * 控制键盘的显示隐藏
     */
    public static void showSoftInput1(Activity activity) {
        // toggleSoftInput flips the current state, so this open check keeps a show call from
        // closing a keyboard that is already open.
        if(!SoftInputUtils.isSoftInputOpen1(activity))
            ((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE)).toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    public static void hideSoftInput1(Activity activity) {
        // Same guard the other way round: a toggle while the keyboard is closed would open it.
        if(SoftInputUtils.isSoftInputOpen1(activity))
            ((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE)).toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * 判断键盘是否打开
     */
    private static boolean isSoftInputOpen1(Activity activity) {
        // 这里就是获取整个窗口的decorView,
        // 这个View其实是一个FrameLayout,继承自View,它的内容为TitleView + ContentView;
        int heightDiff = activity.getWindow().getDecorView().getHeight();
        // 用来存储Rect距离四边的偏移信息
        Rect rect = new Rect();
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
        // 此处就是用来获取键盘高度的， 在键盘没有弹出的时候 高度为0 弹出的时候为 residueInputHeight
        int residueInputHeight = heightDiff - rect.bottom;
        // Example: a decor height of 2000 px and a visible bottom of 1200 px give 800 px. If 50 dp
        // comes to 150 px, then 800 > 150 and the keyboard counts as open.
        return residueInputHeight > ScreenUtils.dp2px(activity, 50); // 键盘如果被隐藏，residueInputHeight应该为0，这里判断50dp，为了兼容
    }

}
