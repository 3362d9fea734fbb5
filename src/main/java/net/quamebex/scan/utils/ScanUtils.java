/*
 * Starts the scan screen through IntentIntegrator for an activity or a fragment, using a request
 * code chosen by the caller. The caller matches that code when the scan result comes back.
 */
package net.quamebex.scan.utils;

import android.app.Activity;

import androidx.fragment.app.Fragment;

import net.quamebex.scan.zxing.integration.android.IntentIntegrator;

public class ScanUtils {

    /**
     * 扫描
     *
     * @param activity
     * @param requestCode
     */
    public static void openScanActivity(Activity activity, int requestCode) {
        // Builds the integrator for the activity, sets the request code and starts the scan in one
        // chain.
        new IntentIntegrator(activity)
                .setRequestCode(requestCode)
                .initiateScan();
    }

    /**
     * 扫描
     *
     * @param fragment
     * @param requestCode
     */
    public static void openScanActivity(Fragment fragment, int requestCode) {
        // The fragment variant builds the integrator through forSupportFragment, with the same
        // request code and start steps as the activity variant.
        IntentIntegrator.forSupportFragment(fragment)
                .setRequestCode(requestCode)
                .initiateScan();
    }
}
