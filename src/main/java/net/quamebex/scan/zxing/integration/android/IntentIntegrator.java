/*
 * Builds an explicit intent for CaptureActivity, with no extras, and starts it for a result from
 * either an Activity or a support Fragment.
 */
package net.quamebex.scan.zxing.integration.android;

import android.app.Activity;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import net.quamebex.scan.zxing.barcodescanner.CaptureActivity;

/**
 * Starts the scan screen for a result; the decoded text comes back in the extra "result".
 */
public class IntentIntegrator {

    /**
     * Default request code, replaceable through setRequestCode.
     */
    public static final int REQUEST_CODE = 0x0000c0de;

    private final Activity activity;
    private Fragment supportFragment;
    private int requestCode = REQUEST_CODE;

    public IntentIntegrator(Activity activity) {
        this.activity = activity;
    }

    public static IntentIntegrator forSupportFragment(Fragment fragment) {
        // The fragment must be attached here, since its activity builds the intent.
        IntentIntegrator integrator = new IntentIntegrator(fragment.getActivity());
        integrator.supportFragment = fragment;
        return integrator;
    }

    public IntentIntegrator setRequestCode(int requestCode) {
        this.requestCode = requestCode;
        // Returns this so calls can be chained before initiateScan.
        return this;
    }

    public Intent createScanIntent() {
        return new Intent(activity, CaptureActivity.class);
    }

    public void initiateScan() {
        Intent intent = createScanIntent();
        if (supportFragment != null) {
            // Started from the fragment so the result arrives in the fragment's onActivityResult.
            supportFragment.startActivityForResult(intent, requestCode);
        } else {
            activity.startActivityForResult(intent, requestCode);
        }
    }
}
