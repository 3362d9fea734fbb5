/*
 * Sets up status-bar and navigation-bar appearance through the ImmersionBar builder. Each method
 * starts a fresh builder for the activity and ends with init(), which applies the chained
 * settings. Every initImmersion variant branches on Android 10 (Q): older devices get status-bar
 * settings only, while Q and later also get navigation-bar colour and icon settings. Presets are
 * given for native screens and H5 screens.
 */
package net.quamebex.android.mztapp.utils;

import android.app.Activity;
import android.os.Build;

import com.gyf.immersionbar.ImmersionBar;

import net.quamebex.android.mztapp.R;

/**
 * 沉浸式兼容工具类
 *
 */
public class ImmersionUtils {

    /**
     * 重置StatusBar
     *
     * @param activity
     */
    public static void resetImmersion(Activity activity) {
        // reset() drops earlier builder settings before init(), returning the bars to the library
        // defaults.
        ImmersionBar.with(activity).reset().init();
    }

    /**
     * 初始化StatusBar/NavigationBar布局
     *
     * @param activity
     */
    public static void initImmersion(Activity activity) {
        // On Q and later the navigation bar is also set to white with dark icons, so it stays
        // readable on a white background.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            ImmersionBar.with(activity).transparentStatusBar().init();
        } else {
            ImmersionBar.with(activity).transparentStatusBar().navigationBarColor(R.color.mzt_white).navigationBarDarkIcon(true).init();
        }
    }

    /**
     * 初始化StatusBar/NavigationBar布局
     *
     * @param activity
     * @param sColor
     * @param sDark
     * @param nbColor
     * @param nbDark
     */
    public static void initImmersion(Activity activity, int sColor, boolean sDark, int nbColor, boolean nbDark) {
        // The int colours are passed to ImmersionBar's int overloads, the same overloads that
        // receive R.color ids elsewhere in this class. fitsSystemWindows(true) keeps content below
        // the status bar instead of drawing under it.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            ImmersionBar.with(activity)
                    .statusBarColor(sColor)
                    .statusBarDarkFont(sDark)
                    .fitsSystemWindows(true)
                    .fullScreen(false)
                    .init();
        } else {
            ImmersionBar.with(activity)
                    .statusBarColor(sColor)
                    .statusBarDarkFont(sDark)
                    .fitsSystemWindows(true)
                    .navigationBarColor(nbColor)
                    .navigationBarDarkIcon(nbDark)
                    .fullScreen(false)
                    .init();
        }
    }

    /**
     * 初始化StatusBar/NavigationBar布局
     *
     * @param activity
     * @param sColor
     * @param sDark
     * @param nbColor
     * @param nbDark
     */
    public static void initImmersion(Activity activity, String sColor, boolean sDark, String nbColor, boolean nbDark) {
        // Same layout as the int version, but the colours are strings parsed by ImmersionBar's
        // String overloads.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            ImmersionBar.with(activity)
                    .statusBarColor(sColor)
                    .statusBarDarkFont(sDark)
                    .fitsSystemWindows(true)
                    .fullScreen(false)
                    .init();
        } else {
            ImmersionBar.with(activity)
                    .statusBarColor(sColor)
                    .statusBarDarkFont(sDark)
                    .fitsSystemWindows(true)
                    .navigationBarColor(nbColor)
                    .navigationBarDarkIcon(nbDark)
                    .fullScreen(false)
                    .init();
        }
    }

    /**
     * 初始化StatusBar/NavigationBar布局
     *
     * @param activity
     * @param sDark
     * @param nbBarColorWhite
     */
    public static void initImmersion(Activity activity, boolean sDark, boolean isFullScreen, boolean nbBarColorWhite) {
        // Content draws under the bars (fitsSystemWindows(false)). Below Q, isFullScreen and
        // nbBarColorWhite are ignored and only a transparent status bar with sDark font is
        // applied.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            ImmersionBar.with(activity)
                    .transparentStatusBar()
                    .statusBarDarkFont(sDark)
                    .fitsSystemWindows(false)
                    .fullScreen(false)
                    .init();
        } else {
            if (isFullScreen) {
                // Full-screen mode makes both bars transparent and uses nbBarColorWhite as the
                // navigation-icon darkness flag. sDark is not applied in this branch.
                ImmersionBar.with(activity)
                        .transparentBar()
                        .navigationBarDarkIcon(nbBarColorWhite)
                        .fitsSystemWindows(false)
                        .fullScreen(true)
                        .init();
            } else {
                ImmersionBar.with(activity)
                        .transparentStatusBar()
                        .statusBarDarkFont(sDark)
                        .navigationBarColor(R.color.mzt_white)
                        .navigationBarDarkIcon(true)
                        .fitsSystemWindows(false)
                        .fullScreen(false)
                        .init();
            }
        }
    }

    /**
     * 初始化现有Native界面
     *
     * @param activity
     */
    public static void initImmersionForNative(Activity activity) {
        // Native preset: a white status bar with dark font, content fitted below it, and white
        // navigation bar settings added from Q. The keyboardMode value is passed straight to the
        // library.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            ImmersionBar.with(activity)
                    .statusBarColor(R.color.mzt_white)
                    .statusBarDarkFont(true)
                    .fitsSystemWindows(true)
                    .fullScreen(false)
                    .keyboardMode(32)
                    .init();
        } else {
            ImmersionBar.with(activity)
                    .statusBarColor(R.color.mzt_white)
                    .statusBarDarkFont(true)
                    .fitsSystemWindows(true)
                    .navigationBarColor(R.color.mzt_white)
                    .navigationBarDarkIcon(true)
                    .fullScreen(false)
                    .keyboardMode(32)
                    .init();
        }
    }

    /**
     * 初始化H5Activity
     *
     * @param activity
     */
    public static void initImmersionForH5(Activity activity) {
        // Differs from the native preset only in using keyboardEnable(true) in place of
        // keyboardMode.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            ImmersionBar.with(activity)
                    .statusBarColor(R.color.mzt_white)
                    .statusBarDarkFont(true)
                    .fitsSystemWindows(true)
                    .fullScreen(false)
                    .keyboardEnable(true)
                    .init();
        } else {
            ImmersionBar.with(activity)
                    .statusBarColor(R.color.mzt_white)
                    .statusBarDarkFont(true)
                    .fitsSystemWindows(true)
                    .navigationBarColor(R.color.mzt_white)
                    .navigationBarDarkIcon(true)
                    .fullScreen(false)
                    .keyboardEnable(true)
                    .init();
        }
    }
}
