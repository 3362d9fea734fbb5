/*
 * Takes a "permissions" array and a "permissionsdesc" array from the intent, keeps only the
 * permissions not yet granted, lists the descriptions and asks for the rest when the confirm
 * button is pressed. The battery-optimization settings entry is taken out of the runtime request
 * and handled through a system settings intent instead. If any runtime permission is denied, a
 * dialog offers the app's settings page or closes the activity. Otherwise the battery request runs
 * and the activity finishes through a handler message.
 */
package cn.com.torrirex.fisecvpn.unimodule;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import cn.com.torrirex.fisecvpn.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class VpnPermissionActivity extends AppCompatActivity {

	private static String logTag = "VpnPermissionTag";

	protected Handler handler;

	private List<String> pendingPermissions;

	AlertDialog dialog;

	/**
	 * Hook that returns false here; a subclass returning true takes over the result and skips the
	 * default handling below.
	 */
	public boolean handlePermissionResult(int requestCode, String[] permissions, int[] grantResults) {
		return false;
	}

	/**
	 * Set when the battery settings entry is found; requestIgnoreBatteryOptimization acts only
	 * when it is true.
	 */
	private boolean ignoreBatteryRequested = false;

	private void dismissDialog() {
		dialog.cancel();
	}

	private void requestPermissions(List<String> permissions) {

		for (Iterator<String> iterator = permissions.iterator(); iterator.hasNext(); ) {

			// This entry is a settings action rather than a runtime permission, so it is removed
			// through the iterator, which avoids ConcurrentModificationException and changes
			// pendingPermissions in place.
			if (iterator.next().equals("android.settings.IGNORE_BATTERY_OPTIMIZATION_SETTINGS")) {
				//	特殊权限的申请
				ignoreBatteryRequested = true;
				iterator.remove();
			}
		}
		//		只剩电池优化设置需要申请时
		if (permissions.size() == 0&&ignoreBatteryRequested) {
			requestIgnoreBatteryOptimization();
			return;
		}
		String[] permissionArray = permissions.toArray(new String[permissions.size()]);

		for (int i = 0; i < permissionArray.length; i++) {
			Log.i(logTag, "onCreate: VpnPermissionActivity requestPermission:" + permissionArray[i]);
		}

		// The answer comes back in onRequestPermissionsResult under request code 101.
		ActivityCompat.requestPermissions(VpnPermissionActivity.this, permissionArray, 101);

	}

	private void showPermissionDeniedDialog() {

		// Built once and reused, so repeated denials show the same dialog.
		if (dialog == null) {

			dialog = new AlertDialog.Builder(this).setMessage("已禁用权限，请手动授予")
					.setPositiveButton("设置", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dismissDialog();
							// Opens this app's details page in system settings for manual
							// granting.
							Uri packageURI = Uri.parse("package:" + getPackageName());
							Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageURI);
							startActivity(intent);
						}
					}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dismissDialog();
							VpnPermissionActivity.this.finish();
						}
					}).create();
		}

		dialog.show();
	}

	private void requestIgnoreBatteryOptimization() {

		// Does nothing below API 23 (M) or when the battery entry was never found.
		if (ignoreBatteryRequested && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			Intent intent = new Intent();
			String packageName = getPackageName();
			PowerManager pm = (PowerManager) getSystemService(POWER_SERVICE);
			// The system request screen is launched only if the app is not already exempt.
			if (!pm.isIgnoringBatteryOptimizations(packageName)) {
				intent.setAction(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS);
				intent.setData(Uri.parse("package:" + packageName));
				VpnPermissionActivity.this.startActivity(intent);
			}

			// The finish message is sent right after launching the settings screen, without
			// waiting for the user's choice.
			handler.sendMessage(new Message());
		}
	}

	@Override protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		handler = new Handler(new Handler.Callback() {
			@Override public boolean handleMessage(@NonNull Message msg) {

				VpnPermissionActivity.this.finish();
				return true;
			}
		});

		Intent intent = getIntent();

		final String[] permissions = intent.getStringArrayExtra("permissions");

		final String[] permissionDescs = intent.getStringArrayExtra("permissionsdesc");

		if (permissions != null && permissions.length > 0) {
			List<String> permissionsList = new ArrayList<>();
			for (int i = 0; i < permissions.length; i++) {
				// The battery settings entry is not a granted permission, so it passes this filter
				// and stays pending.
				int permission = ActivityCompat.checkSelfPermission(this, permissions[i]);
				if (permission != PackageManager.PERMISSION_GRANTED) {
					permissionsList.add(permissions[i]);
				}
			}

			// Everything is already granted: close without showing any UI.
			if (permissionsList.size() == 0) {
				this.finish();
				return;
			}

			pendingPermissions = permissionsList;

			setContentView(R.layout.vpnservice_permission_layout);

			ListView permissionlist = findViewById(R.id.permissionList);

			// Shows every description given, not only those of the filtered permissions; the two
			// arrays are not matched by index here.
			permissionlist.setAdapter(new ArrayAdapter(this, R.layout.listitem, R.id.listitem_title, permissionDescs));

			Button confirm = findViewById(R.id.permissionConfirm);

			confirm.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					requestPermissions(pendingPermissions);
				}
			});

		}


	}

	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		if (handlePermissionResult(requestCode, permissions, grantResults)) {
			return;
		}
		if (pendingPermissions != null && pendingPermissions.size() > 0) {
			boolean isForbbidden = false;
			// Only request code 101 is checked for denials; for any other code isForbbidden stays
			// false.
			if (101 == requestCode) {
				for (int i = 0; i < grantResults.length; i++) {
					if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
						isForbbidden = true;
						break;
					}
				}
			}
			if (isForbbidden) {
				showPermissionDeniedDialog();
				return;
			} else {
				Log.i(logTag, "onRequestPermissionsResult: finished!1");
				requestIgnoreBatteryOptimization();
				// Runs after the battery step, so the activity finishes whether or not the
				// settings screen was opened.
				handler.sendMessage(new Message());
			}

		} else {
			Log.i(logTag, "onRequestPermissionsResult: finished!2");
			handler.sendMessage(new Message());
		}
	}
}
