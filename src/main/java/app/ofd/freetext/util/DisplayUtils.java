/*
 * Sizes dialogs and panels from the physical screen size and the orientation, converts between dp
 * and pixels, reads system bar heights, and detects tablets and navigation bars. Most size helpers
 * go through getRealScreenSize, which picks a way to read the full display size by API level and
 * falls back to the window's metrics when reflection fails. hasNavigationBar combines a framework
 * resource, a system property read by reflection in readQemuMainKeysProperty, a global setting and
 * a comparison of real and window sizes. The class keeps no state, so each call queries the
 * context again.
 */
package app.ofd.freetext.util;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Point;
import android.os.Build;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.ViewConfiguration;
import android.view.WindowManager;

import java.lang.reflect.Method;

public class DisplayUtils {

    /**
     * Takes 3/5 of a side on tablets and 4/5 on phones, using the real height in landscape and the
     * real width in portrait; for a 1080 by 2340 portrait phone, 1080*4/5 gives 864, with the
     * multiplication done before the integer division.
     */
    public static int getDialogMaxHeight(Context context) {

        if (isTablet(context)) {
            if(context.getResources().getConfiguration().orientation== Configuration.ORIENTATION_LANDSCAPE){
                return DisplayUtils.getRealHeight(context)* 3/5;
            }else{
                return DisplayUtils.getRealWidth(context)* 3/5;
            }
        } else {
            if(context.getResources().getConfiguration().orientation== Configuration.ORIENTATION_LANDSCAPE){
                return DisplayUtils.getRealHeight(context)* 4/5;
            }else{
                return DisplayUtils.getRealWidth(context)* 4/5;
            }
        }


    }
    /**
     * Returns true when the first test does not find a small screen, or when the second finds a
     * diagonal of at least 7. The first test divides the pixel diagonal by densityDpi: 1080 by
     * 2340 at 440 dpi gives a diagonal of about 2577 pixels and a value of 5.86, so it counts as
     * small. The second test uses the separate horizontal and vertical dpi.
     */
    public static boolean isTablet(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();

        //get the width and height of original screen size
        int screenLongSize = getLongSide(context);
        int screenShortSize = getShortSide(context);
        //Calculate the diagonal of the screen in pixels
        float diameter = (float) Math.sqrt(Math.pow(screenLongSize, 2) + Math.pow(screenShortSize, 2));
        int dd = metrics.densityDpi;
        float DiameterInDp = diameter / dd;

        //Condition 1: diagonal divided by the density is below 7, or below 8 on a low density screen
        boolean con1;
        // A value from 7 up to 8 still counts as small when densityDpi is below 160.
        con1 = DiameterInDp < 7 || DiameterInDp >= 7 && DiameterInDp < 8 && dd < 160;

        //Condition 2: diagonal in inches using the physical dpi
        float wi = screenLongSize / metrics.xdpi;
        float hi = screenShortSize / metrics.ydpi;
        boolean int7 =  (float) (Math.sqrt(Math.pow(wi, 2) + Math.pow(hi, 2))) >= 7;
        return !con1||int7;
    }

    /**
     * Uses the same 4/5 of the real height in landscape or real width in portrait as the phone
     * case of getDialogMaxHeight, whatever the device type.
     */
    public static int getPanelHeight(Context context) {

        if(context.getResources().getConfiguration().orientation== Configuration.ORIENTATION_LANDSCAPE){
            return DisplayUtils.getRealHeight(context)* 4/5;
        }else{
            return DisplayUtils.getRealWidth(context)* 4/5;
        }

    }

    /**
     * Halves the real width in landscape and the real height in portrait; a 1080 by 2340 portrait
     * screen gives 1170.
     */
    public static int getHalfScreenSize(Context context) {

        if(context.getResources().getConfiguration().orientation== Configuration.ORIENTATION_LANDSCAPE){
            return DisplayUtils.getRealWidth(context)/2;
        }else{
            return DisplayUtils.getRealHeight(context)/2;
        }

    }

    /**
     * Adding 0.5 before truncating rounds positive results to the nearest pixel: 10 dp at density
     * 2.75 is 27.5, plus 0.5 gives 28.
     */
    public static int dpToPx(Context context, float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5);
    }

    public static int dp2px(Context context, float dp) {
        return dpToPx(context, dp);
    }

    /**
     * The inverse of dpToPx, without rounding, so a fractional dp value comes back.
     */
    public static float pxToDp(Context context, float pixel) {
        float density = context.getResources().getDisplayMetrics().density;
        return pixel / density;
    }

    /**
     * Looks up the framework's status_bar_height dimension by name and returns -1 rather than 0
     * when it is missing, so a missing value can be told apart from a zero height.
     */
    public static int getStatusBarHeight(Context context) {
        int result = -1;
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = context.getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    /**
     * Returns 0 below API 17, when hasNavigationBar finds no bar, or when the framework has no
     * navigation_bar_height dimension.
     */
    public static int getNavigationBarHeight(Context context) {
        int result = 0;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            if (hasNavigationBar(context)) {
                Resources res = context.getResources();
                int resourceId = res.getIdentifier("navigation_bar_height", "dimen", "android");
                if (resourceId > 0) {
                    result = res.getDimensionPixelSize(resourceId);
                }
            }
        }
        return result;
    }

    /**
     * Starts from the framework's config_showNavigationBar flag and lets a qemu.hw.mainkeys value
     * of 1 or 0 override it; without that flag resource it falls back to the permanent menu key
     * check.
     */
    public static boolean hasNavigationBar(final Context context) {
        final Resources res = context.getResources();
        final int resourceId = res.getIdentifier("config_showNavigationBar", "bool", "android");
        if (resourceId != 0) {
            boolean defaultValue = res.getBoolean(resourceId);

            final String navBarOverride = readQemuMainKeysProperty();
            if ("1".equals(navBarOverride)) {
                //on a device with qemu.hw.mainkeys=1
                return false;
            } else if ("0".equals(navBarOverride)) {
                //on a device with qemu.hw.mainkeys=0
                if(Settings.Global.getInt(context.getContentResolver(), "force_fsg_nav_bar", 0) != 0) {
                    return true;
                } else {
                    // Without the force_fsg_nav_bar setting, the presence of a bar is inferred
                    // from the screen sizes.
                    return hasSoftNavigationKeys(context);
                }
            } else {
                // Any other property value, including the null that readQemuMainKeysProperty
                // returns on failure, keeps the framework default.
                return defaultValue;
            }
        } else {
            return !ViewConfiguration.get(context).hasPermanentMenuKey();
        }
    }

    /**
     * On API 17 and above a bar is assumed when the window height differs from the real display
     * height; earlier versions infer soft keys when there is neither a hardware menu key nor a
     * back key.
     */
    public static boolean hasSoftNavigationKeys(Context context) {
        if(Build.VERSION.SDK_INT>=17) {
            Display display = ((WindowManager)context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
            Point realSize = new Point();
            Point size = new Point();
            display.getSize(size);
            display.getRealSize(realSize);
            return (realSize.y != size.y);
        }
        else {
            boolean hasMenuKey = ViewConfiguration.get(context).hasPermanentMenuKey();
            boolean hasBackKey = KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_BACK);
            return !hasMenuKey && !hasBackKey;
        }
    }

    /**
     * Calls the hidden SystemProperties.get through reflection; any Throwable, or an API level
     * below 19, yields null.
     */
    public static String readQemuMainKeysProperty() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {

            try {
                // Get the SystemProperties class
                Class<?> systemProperties = Class.forName("android.os.SystemProperties");

                // Get the get method
                Method get = systemProperties.getDeclaredMethod("get", String.class);
                get.setAccessible(true);

                // Read the Qemu main keys property
                final String value = (String) get.invoke(null, "qemu.hw.mainkeys");

                return value;
            } catch (Throwable t) {
                return null;
            }
        } else {
            return null;
        }
    }

    /**
     * Reads the window size from the resource metrics, which may leave out system bars, unlike
     * getRealScreenSize.
     */
    public static int getScreenWidth(Context context){
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context){
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    //竖屏是短边，横屏是长边
    public static int getRealWidth(Context context){
        return getRealScreenSize(context).x;
    }
    /**
     * Chooses a source by API level: window metrics below 13, the hidden getRealWidth and
     * getRealHeight on 13, getRawWidth and getRawHeight from 14 to 16, and getRealMetrics from 17
     * on. Together these ranges cover every level, so a size is always assigned.
     */
    public static Point getRealScreenSize(Context context) {
        WindowManager windowManager = (WindowManager) context.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        int realWidth = 0, realHeight = 0;

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB_MR2) {
            realWidth = displayMetrics.widthPixels;
            realHeight = displayMetrics.heightPixels;

        } else if ((Build.VERSION.SDK_INT == Build.VERSION_CODES.HONEYCOMB_MR2)) {
            // use pre-jellybean methods to get the real size of the display
            try {
                Method mGetRawW = Display.class.getMethod("getRealWidth");
                Method mGetRawH = Display.class.getMethod("getRealHeight");
                realWidth = (Integer) mGetRawW.invoke(display);
                realHeight = (Integer) mGetRawH.invoke(display);
            } catch (Exception e) {
                // If the hidden methods are missing or fail, the result falls back to the window
                // size.
                realWidth = displayMetrics.widthPixels;
                realHeight = displayMetrics.heightPixels;

            }
        } else if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB_MR2 && Build.VERSION.SDK_INT < 17) {
            // use pre-jellybean methods to get the real size of the display
            try {
                Method mGetRawW = Display.class.getMethod("getRawWidth");
                Method mGetRawH = Display.class.getMethod("getRawHeight");
                realWidth = (Integer) mGetRawW.invoke(display);
                realHeight = (Integer) mGetRawH.invoke(display);
            } catch (Exception e) {
                realWidth = displayMetrics.widthPixels;
                realHeight = displayMetrics.heightPixels;

            }
        } else if (Build.VERSION.SDK_INT >= 17 ) {
            // use new methods to get the real size of the display, into metrics of their own so
            // the app's shared DisplayMetrics keep the window's size
            displayMetrics = new DisplayMetrics();
            display.getRealMetrics(displayMetrics);
            realWidth = displayMetrics.widthPixels;
            realHeight = displayMetrics.heightPixels;
        }

        return new Point(realWidth, realHeight);
    }


    public static int getRealHeight(Context context){
        return getRealScreenSize(context).y;
    }

    /**
     * Independent of orientation: 1080 by 2340 gives 2340 here and 1080 from getShortSide,
     * whichever way the device is held.
     */
    public static int getLongSide(Context context){
        Point point = getRealScreenSize(context);
        int width = point.x;
        int height = point.y;
        return Math.max(width, height);
    }
    public static int getShortSide(Context context){
        Point point = getRealScreenSize(context);
        int width = point.x;
        int height = point.y;
        return Math.min(width, height);
    }

    /**
     * Judges orientation from the real pixel sizes rather than the configuration; a square screen
     * counts as portrait.
     */
    public static boolean isLandscape(Context context){
        Point point = getRealScreenSize(context);
        int width = point.x;
        int height = point.y;
        if(width>height){
            return true;
        }
        return false;
    }

    /**
     * Matches a case-insensitive suffix with no dot required, so report.PDF and any other name
     * ending in those letters qualify; a null name throws.
     */
    public static boolean isDocumentFile(String fileName) {
        if(fileName.toLowerCase().endsWith("pdf")){
            return true;
        }
        if(fileName.toLowerCase().endsWith("ofd")){
            return true;
        }
        return false;
    }
}
