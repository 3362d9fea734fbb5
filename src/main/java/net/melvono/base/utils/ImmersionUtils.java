/*
 * Sets the status and navigation bar appearance of an Activity through ImmersionBar, each method
 * building one settings chain and applying it with init(). Every setup method splits on Android 10
 * (API Q). Below it, only status bar options are set and the navigation bar is left alone. From Q
 * on, navigation bar color and icon shade are added. The overloads differ in colors, transparency,
 * full-screen mode and soft keyboard handling. resetImmersion clears earlier settings.
 */
package net.melvono.base.utils;

import android.app.Activity;
import android.os.Build;
import android.view.WindowManager;

import com.gyf.immersionbar.ImmersionBar;

import net.melvono.base.R;

public class ImmersionUtils {


    /**
     * 重置沉浸式
     */
    public static void resetImmersion(Activity activity) {
        // reset drops settings made earlier on this Activity before init applies the result,
        // returning the bars to the library defaults.
        ImmersionBar.with(activity).reset().init();
    }

    /**
     * 初始化沉浸式
     *
     * @param statusBarColor       状态栏背景色 color 或者 "#FFFFFF" 形式的字符串
     * @param statusBarDarkFont    状态栏字体是否黑色
     * @param navigationBarColor   底部导航颜色 color 或者 "#FFFFFF" 形式的字符串
     * @param navigationBarDarkIcon 底部导航条图标是否黑色
     */
    public static void initImmersion(Activity activity, int statusBarColor, boolean statusBarDarkFont, int navigationBarColor, boolean navigationBarDarkIcon) {
        // Below Android 10, navigationBarColor and navigationBarDarkIcon are not used.
        // fitsSystemWindows(true) keeps content below the status bar instead of under it.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {  //为了兼容 9.0
            ImmersionBar.with(activity)
                    .statusBarColor(statusBarColor)     //状态栏颜色
                    .statusBarDarkFont(statusBarDarkFont)   //状态栏字体是否黑色
                    .fitsSystemWindows(true)    //被保护布局并且无初始 状态栏高度
                    .fullScreen(false)    //是否全屏
                    .init();
        } else {
            ImmersionBar.with(activity)
                    .statusBarColor(statusBarColor)     //状态栏颜色
                    .statusBarDarkFont(statusBarDarkFont)   //状态栏字体是否黑色
                    .fitsSystemWindows(true)    //被保护布局并且无初始 状态栏高度
                    .navigationBarColor(navigationBarColor)     //底部导航颜色
                    .navigationBarDarkIcon(navigationBarDarkIcon)   //底部导航条图标是否黑色
                    .fullScreen(false)    //是否全屏
                    .init();
        }
    }

    /**
     * Same as the int overload, but the colors are strings such as "#FFFFFF" that ImmersionBar
     * parses.
     */
    public static void initImmersion(Activity activity, String statusBarColor, boolean statusBarDarkFont, String navigationBarColor, boolean navigationBarDarkIcon) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {  //为了兼容 9.0
            ImmersionBar.with(activity)
                    .statusBarColor(statusBarColor)     //状态栏颜色
                    .statusBarDarkFont(statusBarDarkFont)   //状态栏字体是否黑色
                    .fitsSystemWindows(true)    //被保护布局并且无初始 状态栏高度
                    .fullScreen(false)    //是否全屏
                    .init();
        } else {
            ImmersionBar.with(activity)
                    .statusBarColor(statusBarColor)     //状态栏颜色
                    .statusBarDarkFont(statusBarDarkFont)   //状态栏字体是否黑色
                    .fitsSystemWindows(true)    //被保护布局并且无初始 状态栏高度
                    .navigationBarColor(navigationBarColor)     //底部导航颜色
                    .navigationBarDarkIcon(navigationBarDarkIcon)   //底部导航条图标是否黑色
                    .fullScreen(false)    //是否全屏
                    .init();
        }
    }

    /**
     * The status bar is transparent with fitsSystemWindows(false), so content draws under it and
     * the layout must leave room itself. Below Android 10 the fullScreen and navigationBarDarkIcon
     * arguments are not used.
     */
    public static void initImmersion(Activity activity, boolean statusBarDarkFont, boolean fullScreen, boolean navigationBarDarkIcon) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {  //为了兼容 9.0
            ImmersionBar.with(activity)
                    .transparentStatusBar()    //状态栏透明
                    .statusBarDarkFont(statusBarDarkFont)   //状态栏字体是否黑色
                    .fitsSystemWindows(false)    //被保护布局并且无初始 状态栏高度
                    .fullScreen(false)    //是否全屏
                    .init();
        } else {
            // In this branch both bars become transparent, and only navigationBarDarkIcon is
            // applied. statusBarDarkFont is not.
            if (fullScreen) {
                ImmersionBar.with(activity)
                        .transparentBar()   //状态栏透明和导航栏
                        .navigationBarDarkIcon(navigationBarDarkIcon)   //底部导航条图标是否黑色
                        .fitsSystemWindows(false)    //被保护布局并且无初始 状态栏高度
                        .fullScreen(true)    //是否全屏
                        .init();
            } else {
                // The navigationBarDarkIcon argument is not used here; the navigation bar is
                // always white with dark icons.
                ImmersionBar.with(activity)
                        .transparentStatusBar()    //状态栏透明
                        .statusBarDarkFont(statusBarDarkFont)   //状态栏字体是否黑色
                        .navigationBarColor(R.color.white)  //设置导航条颜色
                        .navigationBarDarkIcon(true)   //底部导航条图标是否黑色
                        .fitsSystemWindows(false)    //被保护布局并且无初始 状态栏高度
                        .fullScreen(false)    //是否全屏
                        .init();
            }
        }

    }

    // 与Native交互
    public static void initImmersionForNative(Activity activity) {
        // Fixed theme: colorPrimary status bar with light text. SOFT_INPUT_ADJUST_PAN moves the
        // window so a focused field stays above the keyboard rather than resizing the layout.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            ImmersionBar.with(activity)
                    .statusBarColor(R.color.colorPrimary)     //状态栏颜色
                    .statusBarDarkFont(false)   //状态栏字体是否黑色
                    .fitsSystemWindows(true)    //被保护布局并且无初始 状态栏高度
                    .fullScreen(false)    //是否全屏
                    .keyboardMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN)
                    .init();
        } else {
            ImmersionBar.with(activity)
                    .statusBarColor(R.color.colorPrimary)     //状态栏颜色
                    .statusBarDarkFont(false)   //状态栏字体是否黑色
                    .fitsSystemWindows(true)    //被保护布局并且无初始 状态栏高度
                    .navigationBarColor(R.color.white)  //设置导航条颜色
                    .navigationBarDarkIcon(true)   //底部导航条图标是否黑色
                    .fullScreen(false)    //是否全屏
                    .keyboardMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN)
                    .init();
        }

    }

    //与H5交互
    public static void initImmersionForH5(Activity activity) {
        // Same fixed theme as initImmersionForNative, but keyboardEnable(true) has ImmersionBar
        // adjust the layout for the keyboard instead of panning.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            ImmersionBar.with(activity)
                    .statusBarColor(R.color.colorPrimary)     //状态栏颜色
                    .statusBarDarkFont(false)   //状态栏字体是否黑色
                    .fitsSystemWindows(true)    //被保护布局并且无初始 状态栏高度
                    .fullScreen(false)    //是否全屏
                    .keyboardEnable(true)      //解决软键盘与底部输入框冲突问题
                    .init();
        } else {
            ImmersionBar.with(activity)
                    .statusBarColor(R.color.colorPrimary)     //状态栏颜色
                    .statusBarDarkFont(false)   //状态栏字体是否黑色
                    .fitsSystemWindows(true)    //被保护布局并且无初始 状态栏高度
                    .navigationBarColor(R.color.white)  //设置导航条颜色
                    .navigationBarDarkIcon(true)   //底部导航条图标是否黑色
                    .fullScreen(false)    //是否全屏
                    .keyboardEnable(true)      //解决软键盘与底部输入框冲突问题
                    .init();
        }

    }
}
