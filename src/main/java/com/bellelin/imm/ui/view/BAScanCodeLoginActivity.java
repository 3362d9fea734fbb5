/*
 * Confirmation screen for logging in by scanned code. It reads guid, scname and password from the
 * intent and starts an auto-login with them when the login button is pressed. It closes with a
 * toast when an auto-login broadcast arrives. The receiver is registered once in onCreate and
 * unregistered in onDestroy.
 */
package com.bellelin.imm.ui.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.bellelin.basdk.BAIM;
import com.bellelin.imm.R;
import com.bellelin.imm.util.BAToastUtils;

public class BAScanCodeLoginActivity extends BABaseActivity {
  private Button cancle;
  private Button login;
  String guid;
  String scName;
  String password;
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.im_activity_scancodetest);
    guid = getIntent().getStringExtra("guid");
    scName = getIntent().getStringExtra("scname");
    password = getIntent().getStringExtra("password");
    initTitleView(findViewById(R.ViewIds.view_scan_code_test));
    titleName.setText(R.string.im_scan_code_login);
    login = (Button) findViewById(R.ViewIds.bt_scan_code_test_login);
    cancle = (Button) findViewById(R.ViewIds.bt_scan_code_test_cancle);
    cancle.setOnClickListener(new View.OnClickListener() {

      @Override
      public void onClick(View v) {
        onBackPressed();
      }
    });
    login.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // The outcome is not returned here; completion is signalled by the
        // "com.bellelin.imm.autoLogin" broadcast handled below.
        BAIM.getInstance().autoLogin(guid,scName,password);
      }
    });
    register();
  }
  private boolean isRegister;

  private void register(){
    // The flag keeps a repeat call from registering the same receiver twice.
    if(isRegister)
      return;
    IntentFilter intentFilter = new IntentFilter();
    intentFilter.addAction("com.bellelin.imm.autoLogin");//自动登录广播
    registerReceiver(receiver, intentFilter);
    isRegister = true;
  }

  private void unRegister(){
    if(isRegister)
      unregisterReceiver(receiver);
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    unRegister();
  }

  private BroadcastReceiver receiver = new BroadcastReceiver() {
    @Override
    public void onReceive(Context context, Intent intent) {
      // Any broadcast with this action is treated as success.
      if(intent.getAction().equals("com.bellelin.imm.autoLogin")){
        BAToastUtils.showShortToast("验证通过");
        finish();
      }
    }
  };
}
