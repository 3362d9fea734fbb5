/*
 * Asks for VPN consent with VpnService.prepare, shows a starter layout, and reports the outcome
 * through TunnelSocket's callback as code 1001 on approval (or when consent already exists) and
 * 1004 otherwise. Each path then finishes the activity 1.5 seconds later through a handler
 * message.
 */
package cn.com.torrirex.fisecvpn.unimodule;

import android.content.Intent;
import android.net.VpnService;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import cn.com.torrirex.fisecvpn.R;

import login.TunnelSocket;

/**
 * VPN服务启动
 */
public class VpnServiceStarterActivity extends AppCompatActivity {

	private static String logTag = "VpnServiceStarterTag";

	private Handler handler;

	@Override protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
		if (resultCode == RESULT_OK) {
			// TunnelSocket.getCallback() must be non-null here, or this throws.
			TunnelSocket.getCallback().onError(1001);
			// The 1500 ms delay keeps the starter layout on screen before finish.
			handler.sendMessageDelayed(new Message(), 1500);
		} else {
			TunnelSocket.getCallback().onError(1004);
			handler.sendMessageDelayed(new Message(), 1500);
		}
	}

	@Override protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// 显示1.5秒
		handler = new Handler(new Handler.Callback() {
			@Override public boolean handleMessage(@NonNull Message msg) {
				VpnServiceStarterActivity.this.finish();
				return true;
			}
		});

		setContentView(R.layout.vpnservice_starter_layout);

		// Returns null when this app already holds VPN consent, otherwise an intent for the system
		// consent dialog.
		Intent intent = VpnService.prepare(this);

		Log.i(logTag, "startVpn: readytoStartService");

		if (intent != null) {
			startActivityForResult(intent, 0);
		} else {
			// Calling onActivityResult directly with RESULT_OK makes existing consent report the
			// same 1001 code as a fresh approval.
			onActivityResult(0, RESULT_OK, null);
		}

		Log.i(logTag, "startVpn: startServiceEnd");
	}

	@Override protected void onDestroy() {
		super.onDestroy();
		Log.i(logTag, "onDestroy: ");
	}
}
