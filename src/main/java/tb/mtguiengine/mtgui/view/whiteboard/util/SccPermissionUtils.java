/*
 * Splits the given permissions into granted and denied ones and reports them through the listener.
 * When the caller asks for it and the context is an Activity, it also requests the denied ones
 * from the system under a fixed request code.
 */
package tb.mtguiengine.mtgui.view.whiteboard.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Checks system permissions of the whiteboard: reports the granted ones, and asks for the others
 * when the caller wants it (the answer arrives in the activity's onRequestPermissionsResult).
 */
public class SccPermissionUtils {
    private static final int REQUEST_CODE = 301;
    private static final SccPermissionUtils INSTANCE = new SccPermissionUtils();

    public interface MtgPermissionListener {
        void onPermissionGranted(List<String> successPermissions);

        void onPermissionDenied(List<String> failPermissions);

        void onPermissionIntercepted(List<String> failPermissions);
    }

    public static SccPermissionUtils getInstance() {
        return INSTANCE;
    }

    public void checkSelfPermissions(Context context, boolean request, String[] permissions,
                                     MtgPermissionListener listener) {
        List<String> granted = new ArrayList<>();
        List<String> denied = new ArrayList<>();
        for (String p : permissions) {
            if (context.checkSelfPermission(p) == PackageManager.PERMISSION_GRANTED) {
                granted.add(p);
            } else {
                denied.add(p);
            }
        }
        // Granted fires when any permission is granted or the array is empty, so an empty array
        // yields onPermissionGranted with an empty list, and a mix fires both callbacks.
        if (!granted.isEmpty() || denied.isEmpty()) {
            listener.onPermissionGranted(granted);
        }
        if (denied.isEmpty()) {
            return;
        }
        // onPermissionDenied follows the request at once, before the user answers; a non-Activity
        // context only reports the denial.
        if (request && context instanceof Activity) {
            ((Activity) context).requestPermissions(denied.toArray(new String[0]), REQUEST_CODE);
        }
        listener.onPermissionDenied(denied);
    }
}
