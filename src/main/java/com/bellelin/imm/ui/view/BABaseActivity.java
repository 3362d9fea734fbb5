package com.bellelin.imm.ui.view;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bellelin.imm.R;
import com.bellelin.imm.config.BALoginInfos;
import com.bellelin.imm.ui.widget.BADownloadDialog;
import com.bellelin.imm.ui.widget.BAWaitingDialog;
import com.bellelin.imm.util.BAToastUtils;
import com.bellelin.imm.util.BitmapUtils;
import com.bellelin.imm.util.PermissionUtil;

import tb.sccengine.scc.SccEngine;

/**
 * Base of the IM screens: the shared title bar (back, name, sub name, left and right functions),
 * the search bar, the waiting and download dialogs, and permission answers.
 */
public class BABaseActivity extends AppCompatActivity {

    protected TextView titleName;
    protected TextView titleSubName;
    protected TextView titleBackBtn;
    protected TextView titleLeftFun;
    protected TextView titleRightFun1;
    protected TextView titleRightFun2;
    protected ImageView ivRightFun1;
    /** the chat list's frame and list, bound by the chat screens' bindings */
    RelativeLayout layout;
    RecyclerView recyclerView;
    protected TextView searchName;
    protected LinearLayout searchView;
    protected BAWaitingDialog waitingDialog;
    private BADownloadDialog downloadDialog;
    /** set once the server logged this account out for a login elsewhere */
    protected boolean isForceout;
    /** true while the "logged in elsewhere" alert is shown */
    protected boolean isLogoutAlertShowing;
    /** screens that show content to photograph get the user's name written over them */
    protected boolean isAddWatermark;
    private AlertDialog logoutAlert;

    private final BroadcastReceiver forceoutReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            isForceout = true;
            showLogoutAlert();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        waitingDialog = new BAWaitingDialog(this);
        ContextCompat.registerReceiver(this, forceoutReceiver, new IntentFilter("com.bellelin.imm.forceout"),
                ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (isAddWatermark) {
            ViewGroup content = findViewById(android.R.id.content);
            if (content != null && content.findViewWithTag(WATERMARK) == null) {
                View mark = new View(this);
                mark.setTag(WATERMARK);
                mark.setBackground(BitmapUtils.drawTextToBitmap(this, BALoginInfos.getInstance().getUserName(), 0x00000000));
                content.addView(mark, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            }
        }
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(forceoutReceiver);
        hideLogoutAlert();
        super.onDestroy();
    }

    private static final String WATERMARK = "im_watermark";

    /** tells the user that the account logged in on another device; OK returns to the login */
    protected void showLogoutAlert() {
        if (isFinishing() || isLogoutAlertShowing) {
            return;
        }
        logoutAlert = new AlertDialog.Builder(this)
                .setMessage(R.string.im_forceout_tip)
                .setCancelable(false)
                .setPositiveButton(R.string.im_text_ensure, (d, w) -> {
                    hideLogoutAlert();
                    startActivity(new Intent(this, BALoginActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                })
                .create();
        logoutAlert.show();
        isLogoutAlertShowing = true;
    }

    protected void hideLogoutAlert() {
        if (logoutAlert != null && logoutAlert.isShowing()) {
            logoutAlert.dismiss();
        }
        logoutAlert = null;
        isLogoutAlertShowing = false;
    }

    /** hides the keyboard */
    protected void HideSoftInput() {
        View focus = getCurrentFocus();
        if (focus != null && focus.getWindowToken() != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(focus.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /** opens the system's settings page of the app (permissions) */
    protected void goPermissionSetting() {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", getPackageName(), null));
        startActivity(intent);
    }

    /** ends a running call's audio/video engine (before logging out) */
    protected void closeSccEngine() {
        try {
            SccEngine.shareInstance().leaveRoom();
            SccEngine.shareInstance().destroy();
        } catch (RuntimeException ignored) {
        }
    }

    protected BAWaitingDialog getWaitingDialog() {
        if (waitingDialog == null) {
            waitingDialog = new BAWaitingDialog(this);
        }
        return waitingDialog;
    }

    protected BADownloadDialog getDownloadDialog() {
        if (downloadDialog == null) {
            downloadDialog = new BADownloadDialog(this);
        }
        return downloadDialog;
    }

    /**
     * Looks up the shared title views in the given title layout; the back button closes the
     * screen. Any id missing from the layout leaves its field null.
     */
    protected View initTitleView(View titleLayout) {
        if (titleLayout == null) {
            return null;
        }
        titleName = titleLayout.findViewById(R.id.tv_title_name);
        titleSubName = titleLayout.findViewById(R.id.tv_title_sub_name);
        titleBackBtn = titleLayout.findViewById(R.id.tv_title_back);
        titleLeftFun = titleLayout.findViewById(R.id.tv_title_left_fun);
        titleRightFun1 = titleLayout.findViewById(R.id.tv_title_right_fun1);
        titleRightFun2 = titleLayout.findViewById(R.id.tv_title_right_fun2);
        ivRightFun1 = titleLayout.findViewById(R.id.iv_title_right_fun1);
        if (titleBackBtn != null) {
            titleBackBtn.setOnClickListener(v -> finish());
        }
        return titleLayout;
    }

    protected void setStatusBar(int color) {
        if (Build.VERSION.SDK_INT >= 21) {
            Window window = getWindow();
            window.setStatusBarColor(color);
        }
    }

    /** called when a permission asked for through PermissionUtil is granted */
    protected void permissionsGranted(int requestCode) {
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (PermissionUtil.onResult(requestCode, grantResults)) {
            permissionsGranted(requestCode);
        } else {
            BAToastUtils.showShortToast(R.string.im_permission_denied);
        }
    }
}
