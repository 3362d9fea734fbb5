package com.bellelin.imm.util;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.util.SparseArray;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

/**
 * Asks for one permission and runs the given step once it is granted: at once when it already is,
 * else after the activity's onRequestPermissionsResult hands the answer to {@link #onResult}.
 */
public class PermissionUtil {

    public interface Done {
        void done();
    }

    private static final SparseArray<Done> PENDING = new SparseArray<>();

    private PermissionUtil() {
    }

    public static void checkPermission(Activity activity, String permission, String name, int requestCode, Done done) {
        if (ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED) {
            if (done != null) {
                done.done();
            }
            return;
        }
        PENDING.put(requestCode, done);
        ActivityCompat.requestPermissions(activity, new String[]{permission}, requestCode);
    }

    public static void checkPermission(Activity activity, String permission, String name, Done done) {
        checkPermission(activity, permission, name, Math.abs(permission.hashCode() % 0xffff), done);
    }

    /**
     * @return true when the request was granted; a step waiting on it here has then run. Screens
     * that ask for a permission themselves get their grant through this too.
     */
    public static boolean onResult(int requestCode, int[] grantResults) {
        Done done = PENDING.get(requestCode);
        PENDING.remove(requestCode);
        boolean granted = grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED;
        if (granted && done != null) {
            done.done();
        }
        return granted;
    }
}
