/*
 * Decides where a launch of the app goes: the chat target picker, the main screen or the login
 * screen. It first reads shared content from the incoming intent (plain text, a SEND stream or
 * VIEW data) and forwards it directly to SendToActivity when the SDK reports online and logged in.
 * Otherwise it sets a default port, optionally stores credentials passed in by an external app,
 * and checks the saved login info. Complete info posts startMain, which carries the share content
 * and any contactID. Incomplete info posts startLogin, or shows a toast and finishes when
 * something was shared.
 */
package com.bellelin.imm.ui.view;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.text.TextUtils;

import androidx.appcompat.app.AppCompatActivity;

import com.bellelin.basdk.BAIM;
import com.bellelin.imm.config.BALoginInfos;
import com.bellelin.imm.ui.fragment.BASendToFragment;
import com.bellelin.imm.util.BAFileUtil;
import com.bellelin.imm.util.BAToastUtils;
import com.bellelin.imm.util.BAUtil;

public class BASplashActivity extends AppCompatActivity {

	private boolean isExtOpen = false;

	private Handler handler = new Handler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 获取分享传入的信息
		Intent intent = getIntent();
		String action = intent.getAction();
		String type = intent.getType();
		if (type != null) {
			// Type is checked before action, so plain text is taken from EXTRA_TEXT whatever the
			// action; other types need SEND or VIEW, or shareContent stays null.
			if ("text/plain".equals(type)) {
				// 文字消息分享
				shareContent = intent.getStringExtra(Intent.EXTRA_TEXT);
			} else if (Intent.ACTION_SEND.equals(action)) {
				// 文件消息分享，从GetParcelableExtra拿
				Parcelable stream = intent.getParcelableExtra(Intent.EXTRA_STREAM);
				// A missing stream gives null, which skips the path conversion below.
				shareContent = stream == null ? null : stream.toString();
				if (!TextUtils.isEmpty(shareContent)) {
					// 由于其他app获取文件uri，是用的别的方式获取，导致获取到的不是真实路径
					// 这里转换一下
					shareContent = BAFileUtil.dealSharePath(this, shareContent);
				}
			} else if (Intent.ACTION_VIEW.equals(action)) {
				// 其他app分享的文件，用intent.getData()取文件地址
				Uri data = intent.getData();
				shareContent = data == null ? null : data.toString();
				if (!TextUtils.isEmpty(shareContent)){
					shareContent = BAFileUtil.dealSharePath(this, shareContent);
				}
			}
			// 如果是聊天消息分享，且获取有登录信息，直接跳转分享
			if (!TextUtils.isEmpty(shareContent) && BAIM.getInstance().isOnline() && BAIM.getInstance().isLogined()) {
				// This early exit skips the orientation lock, the port default and credential
				// handling entirely.
				Intent sendToIntent = new Intent(this, SendToActivity.class);
				sendToIntent.putExtra(BASendToFragment.SHARD_CONTENT, shareContent);
				startActivity(sendToIntent);
				overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
				finish();
				return;
			}
		}
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		BALoginInfos infos = BALoginInfos.getInstance();
		// Runs before the completeness check, so an unset port becomes the default and port == 0
		// alone no longer sends the user to login.
		initDefaultPort();
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			// 从外部app进行拉起imm时，需要从传入的intent中获取相关参数。
			String loginName = (String) bundle.get("loginname");
			String password = (String) bundle.get("password");
			// Both values must be non-empty before anything is saved or isExtOpen is set.
			if (!TextUtils.isEmpty(loginName) && !TextUtils.isEmpty(password)) {
				infos.setAccount(loginName);
				infos.setPassword(password);
				infos.save();
				isExtOpen = true;
			}
		}
		if (TextUtils.isEmpty(infos.getPassword()) || TextUtils.isEmpty(infos.getAccount()) || TextUtils.isEmpty(infos.getDbName())
				|| TextUtils.isEmpty(infos.getAddress()) || infos.getPort() == 0) {
			// Share content here means the user could not be forwarded to chat.
			if (TextUtils.isEmpty(shareContent)) {
				// 如果是系统分享导致跳转，无法跳转聊天也不应跳转登录页面
				handler.post(startLogin);
			} else {
				BAToastUtils.showShortToast("大蚂蚁未登录账号");
				finish();
			}

		} else {
			BAUtil.setDBName(this, infos);
			// Posting defers the launch until onCreate has returned.
			handler.post(startMain);
		}
	}

	String shareContent = null;

	private Runnable startMain = new Runnable() {
		@Override
		public void run() {
			Intent intent = new Intent(BASplashActivity.this, BAMainActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
			intent.putExtra("isFirstLogin", true);
			intent.putExtra(BASendToFragment.SHARD_CONTENT, shareContent);
			// Taken from this activity's own launch intent and forwarded only when non-empty.
			String contactID = getIntent().getStringExtra("contactID");
			if (contactID != null && !contactID.isEmpty()) {
				intent.putExtra("contactID", contactID);
			}
			startActivity(intent);
			overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
			finish();
		}

	};

	private Runnable startLogin = new Runnable() {

		@Override
		public void run() {
			Intent intent = new Intent(BASplashActivity.this, BALoginActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
			// Tells the login screen whether credentials came from an external launch.
			intent.putExtra("isExtOpen", isExtOpen);
			startActivity(intent);
			overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
			finish();
		}
	};

	private void initDefaultPort() {
		// 未设置端口时使用默认端口
		if (BALoginInfos.getInstance().getPort() == 0) {
			BALoginInfos.getInstance().setPort(6661);
		}
		// Saves even when the port was already set.
		BALoginInfos.getInstance().save();
	}
}
