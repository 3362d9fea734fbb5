/*
 * Shows a dialog offering to install an AR engine service from an app market. The positive button
 * opens that service's detail page in the market app and marks the install as requested; the
 * negative button and cancelling both close the activity. Once an install has been requested, the
 * activity finishes when it stops, so it does not reappear after the user leaves for the market.
 */
package com.netease.insightar;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.unity3d.player.R;

public class HuaweiInstallDialogActivity extends AppCompatActivity {
    private static final String TAG = HuaweiInstallDialogActivity.class.getSimpleName();
    /**
     * Package whose market detail page is opened, passed under PACKAGE_NAME_KEY.
     */
    private static final String AR_ENGINE_PACKAGE = "com.huawei.arengine.service";
    private static final String APP_DETAIL_ACTION = "com.huawei.appmarket.intent.action.AppDetail";
    private static final String PACKAGE_NAME_KEY = "APP_PACKAGENAME";
    private static final String APP_MARKET_PACKAGE = "com.huawei.appmarket";
    /**
     * Set when the install button is pressed; onStop reads it to decide whether to finish.
     */
    private boolean installRequested;
    private AlertDialog.Builder dialogBuilder;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_connection_app_market);
        initDialog();
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (installRequested) {
            finish();
        }
    }

    private void openAppMarket() {
        String dealMessage = "the target app has no permission of media";
        try {
            // The intent is pinned to the market package with the detail action, so only that
            // market app can handle it.
            Intent intent = new Intent(APP_DETAIL_ACTION);
            intent.putExtra(PACKAGE_NAME_KEY, AR_ENGINE_PACKAGE);
            intent.setPackage(APP_MARKET_PACKAGE);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        } catch(SecurityException exp){
            Toast.makeText(this, dealMessage, Toast.LENGTH_SHORT).show();
        } catch (ActivityNotFoundException exp) {
            dealMessage = "the target activity is not found";
            exp.getMessage();
            Toast.makeText(this, dealMessage, Toast.LENGTH_SHORT).show();
        }
    }

    private void showInstallDialog(){
        dialogBuilder.setMessage(getResources().getString(R.string.engine_install_title));
        dialogBuilder.setNegativeButton(getResources().getString(R.string.engine_install_cancel),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface arg0, int arg1) {
                        finish();
                    }
                });
        dialogBuilder.setPositiveButton(getResources().getString(R.string.engine_install),
                new DialogInterface.OnClickListener(){
                    @Override
                    public void onClick(DialogInterface arg0, int arg1) {
                        openAppMarket();
                        // The flag is set even if opening the market failed, so the next onStop
                        // still finishes the activity.
                        installRequested = true;
                    }
                });
        dialogBuilder.setOnCancelListener(
                new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                finish();
            }
        });
        final AlertDialog dialog = dialogBuilder.show();
        // Touches outside the dialog do not dismiss it; the back key still cancels it, which
        // finishes the activity.
        dialog.setCanceledOnTouchOutside(false);
    }

    private void initDialog(){
        dialogBuilder = new AlertDialog.Builder(this);
        showInstallDialog();
    }

}
