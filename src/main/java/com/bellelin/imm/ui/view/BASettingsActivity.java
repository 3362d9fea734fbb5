/*
 * Builds a settings screen from BAItemBaseInfoHolder rows, most of which send clicks to onClick,
 * where the view id selects a follow-up screen, a dialog or the clear-history popup. Logout runs
 * in two steps: logout() ends the session and shows a waiting dialog, then message 1 on mHandler,
 * delayed one second, opens BALoginActivity in a fresh task and finishes this one. A broadcast
 * carrying the SccActiveLogout action takes the same route at once. onStop drops the pending
 * message and onResume sends it again while a logout is under way. The receiver lives from
 * onCreate until onDestroy.
 */
package com.bellelin.imm.ui.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.bellelin.basdk.BAIM;
import com.bellelin.basdk.databases.BADataHelper;
import com.bellelin.imm.R;
import com.bellelin.imm.config.BAConfig;
import com.bellelin.imm.config.BALoginInfos;
import com.bellelin.imm.ui.viewholder.BAItemBaseInfoHolder;
import com.bellelin.imm.ui.widget.BABottomPushPopupWindow;
import com.bellelin.imm.ui.widget.BAWaitingDialog;
import com.bellelin.imm.util.BAToastUtils;

public class BASettingsActivity extends BABaseActivity implements
        View.OnClickListener {
    final String TAG = "BASettingsActivity";
    /**
     * Created only in logout(), so a non-null value means a logout has started; the handler, the
     * receiver and onResume all test it.
     */
    private BAWaitingDialog waitingDialog;
    /**
     * Bottom popup that confirms clearing all message history; built once in initPopup and shown
     * from onClick.
     */
    private BABottomPushPopupWindow clearMsg;
    /**
     * Prevents registering the receiver twice or unregistering one never registered, which would
     * make unregisterReceiver throw IllegalArgumentException.
     */
    private boolean isRegister = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.i(TAG, "onCreate: ");
        setContentView(R.layout.im_activity_settings);
        initTitleView(findViewById(R.ViewIds.view_settings_title));
        initUI();
        initPopup();
        // mReceiver and SccActiveLogout are field initializers, so they already hold values when
        // this runs inside onCreate.
        registReceiver();
    }

    private void registReceiver() {
        if (isRegister) {
            return;
        }
        IntentFilter mFilter = new IntentFilter();
        mFilter.addAction(SccActiveLogout);
        registerReceiver(mReceiver, mFilter);
        isRegister = true;
    }

    private void unRegistRecevier() {
        if (!isRegister) {
            return;
        }
        unregisterReceiver(mReceiver);
        isRegister = false;
    }

    private void initPopup() {
        clearMsg = new BABottomPushPopupWindow(this);
        View view = clearMsg.initView(R.layout.im_popup_menu_two_select_item);
        TextView item1 = (TextView) view.findViewById(R.ViewIds.tv_item_1);
        TextView item2 = (TextView) view.findViewById(R.ViewIds.tv_item_2);
        TextView cancel = (TextView) view.findViewById(R.ViewIds.tv_cancel_item);
        item1.setText(R.string.im_msg_history_clear_confirm);
        // item1 gets text and the disabled color but no listener, so it serves only as the popup's
        // heading.
        item1.setTextColor(getResources().getColor(R.color.colorPopupItemDisable));
        item2.setText(R.string.im_clear_confirm_text);
        item2.setTextColor(getResources().getColor(R.color.colorPopupItemConfirm));
        cancel.setText(R.string.im_text_cancel);
        cancel.setTextColor(getResources().getColor(R.color.colorPopupItemEnable));

        item2.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                clearMsg.dismiss();
                // The popup is dismissed first, then the history is cleared on the UI thread, with
                // this activity as context.
                BADataHelper.clearAllMsgHistory(BASettingsActivity.this);
            }
        });

        cancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                clearMsg.dismiss();
            }
        });
    }

    private void initUI() {
        titleName.setText(R.string.im_self_item_settings);
        initSafe();
        initWhiteList();
        initPermissionSetting();
        initPermissionCheck();
        initMsgRemind();
        initEarPhone();
        initMsgCache();
        initMsgHistory();
        initChatSize();
        initAbout();
        initBtn();
    }

    private void initWhiteList() {
        BAItemBaseInfoHolder accountSafety = new BAItemBaseInfoHolder(findViewById(R.ViewIds.view_white_list));
        accountSafety.itemName.setText(R.string.im_app_white_list);
        accountSafety.itemIcon.setVisibility(View.VISIBLE);
        accountSafety.parent.setOnClickListener(this);
    }

    private void initPermissionSetting() {
        BAItemBaseInfoHolder permissionSetting = new BAItemBaseInfoHolder(findViewById(R.ViewIds.view_permission_setting));
        permissionSetting.itemName.setText(R.string.im_app_permission_setting);
        permissionSetting.itemIcon.setVisibility(View.VISIBLE);
        permissionSetting.parent.setOnClickListener(this);
    }

    private void initPermissionCheck() {
        BAItemBaseInfoHolder permissionSetting = new BAItemBaseInfoHolder(findViewById(R.ViewIds.view_permission_check));
        permissionSetting.itemName.setText("后台运行权限检查");
        permissionSetting.itemIcon.setVisibility(View.VISIBLE);
        permissionSetting.parent.setOnClickListener(this);
    }

    private void initBtn() {
        TextView logOut = (TextView) findViewById(R.ViewIds.tv_logout);
        logOut.setText(R.string.im_settings_logout);
        logOut.setOnClickListener(this);
    }

    private void initSafe() {
        BAItemBaseInfoHolder accountSafety = new BAItemBaseInfoHolder(
                findViewById(R.ViewIds.view_account_safety_item));
        accountSafety.itemName.setText(R.string.im_settings_account_safety);
        accountSafety.itemIcon.setVisibility(View.VISIBLE);
        accountSafety.parent.setOnClickListener(this);
    }

    private void initMsgRemind() {
        BAItemBaseInfoHolder msgRemind = new BAItemBaseInfoHolder(
                findViewById(R.ViewIds.view_new_msg_notice_item));
        msgRemind.itemName.setText(R.string.im_settings_new_msg_notice);
        msgRemind.itemIcon.setVisibility(View.VISIBLE);
        msgRemind.parent.setOnClickListener(this);
    }

    private void initEarPhone() {
        final BAItemBaseInfoHolder earPhone = new BAItemBaseInfoHolder(
                findViewById(R.ViewIds.view_earphone_mode_item));

        earPhone.itemName.setText(R.string.im_settings_earphone_mode);
        earPhone.itemIcon.setVisibility(View.VISIBLE);
        // The switch image starts out matching the stored earphone setting.
        if (BAIM.getInstance().getEarphoneConfig()) {
            earPhone.itemIcon.setImageResource(R.drawable.im_switcher_open);
        } else {
            earPhone.itemIcon.setImageResource(R.drawable.im_switcher_close);
        }
        // The listener sits on the icon, not on the row, so only a tap on the switch toggles it;
        // onClick has no branch for this row.
        earPhone.itemIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The setting is read again on every tap rather than cached. For example, stored
                // false is written as true and the open image is shown.
                boolean checked = BAIM.getInstance().getEarphoneConfig();
                BAIM.getInstance().setEarphoneConfig(!checked);
                if (!checked) {
                    earPhone.itemIcon
                            .setImageResource(R.drawable.im_switcher_open);
                } else {
                    earPhone.itemIcon
                            .setImageResource(R.drawable.im_switcher_close);
                }
            }
        });
    }

    private void initMsgCache() {
        BAItemBaseInfoHolder clearCache = new BAItemBaseInfoHolder(
                findViewById(R.ViewIds.view_clear_cache_item));
        clearCache.itemName.setText(R.string.im_settings_clear_cache);
        clearCache.itemIcon.setVisibility(View.VISIBLE);
        clearCache.parent.setOnClickListener(this);
    }

    private void initMsgHistory() {
        BAItemBaseInfoHolder clearMsgHistory = new BAItemBaseInfoHolder(
                findViewById(R.ViewIds.view_clear_msg_item)
        );
        clearMsgHistory.itemName.setText(R.string.im_settings_clear_all_msg_history);
        clearMsgHistory.itemIcon.setVisibility(View.VISIBLE);
        clearMsgHistory.parent.setOnClickListener(this);
    }


    private void initChatSize() {
        final BAItemBaseInfoHolder chatSize = new BAItemBaseInfoHolder(
                findViewById(R.ViewIds.view_chat_words_size_item));
        chatSize.itemName.setText(R.string.im_settings_chat_text_size);
        chatSize.itemIcon.setVisibility(View.VISIBLE);
        chatSize.itemInfo.setVisibility(View.VISIBLE);
        String textSize = null;
        // Maps the stored size code to a label: 1 gives small, 2 gives big, and any other value, 0
        // included, gives normal.
        switch (BAConfig.getInstance().getChatTextSize()) {
            case 1:
                textSize = getString(R.string.im_text_small);
                break;
            case 2:
                textSize = getString(R.string.im_text_big);
                break;
            default:
                textSize = getString(R.string.im_text_normal);
                break;
        }
        chatSize.itemInfo.setText(textSize);
        // Also called from onResume, so the label follows a change made on the size screen; each
        // call builds a new holder and sets the listener again.
        chatSize.parent.setOnClickListener(this);
    }

    private void initAbout() {
        BAItemBaseInfoHolder about = new BAItemBaseInfoHolder(
                findViewById(R.ViewIds.view_about_im_item));
        about.itemName.setText(R.string.im_about_title);
        about.itemIcon.setVisibility(View.VISIBLE);
        about.parent.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.ViewIds.view_account_safety_item) {
            // Bit value 2 of the client flag blocks password changes. For example, flag 3 gives 3
            // & 2 = 2, so the toast shows and no screen opens.
            if ((BALoginInfos.getInstance().getClientFlag() & 2) != 0) {
                BAToastUtils.showShortToast(R.string.im_forbid_modify_password);
                return;
            }
            Intent modifyPsw = new Intent(this, BAModifyPasswordActivity.class);
            startActivity(modifyPsw);
        } else if (id == R.ViewIds.view_white_list) {
        } else if (id == R.ViewIds.view_permission_setting) {
            // The dialog cannot be dismissed by back or outside taps and has only a positive
            // button, so the user leaves it only through goPermissionSetting.
            new AlertDialog.Builder(this).setTitle("权限设置").setMessage("为保障应用的正常使用，请允许应用申请的权限").setCancelable(false).setPositiveButton("去设置", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            goPermissionSetting();
                            dialog.dismiss();
                        }
                    }
            ).show();
        } else if (id == R.ViewIds.view_permission_check) {
            Intent intent = new Intent(this, BackgroundPermissionActivity.class);
            startActivity(intent);
        } else if (id == R.ViewIds.view_new_msg_notice_item) {
            Intent intent = new Intent(this, BAReminderSettingsActivity.class);
            startActivity(intent);
        } else if (id == R.ViewIds.view_clear_cache_item) {

        } else if (id == R.ViewIds.view_clear_msg_item) {
            // Only shows the popup; the clearing itself happens in the confirm item's listener set
            // up in initPopup.
            clearMsg.show(this);
        } else if (id == R.ViewIds.view_chat_words_size_item) {
            Intent intent = new Intent(this, BAChatTextSizeSettingActivity.class);
            startActivity(intent);
        } else if (id == R.ViewIds.view_about_im_item) {
            Intent about = new Intent(this, BAAboutActivity.class);
            startActivity(about);
        } else if (id == R.ViewIds.tv_logout) {
            logout();
        }
    }

    /**
     * A Handler built with no Looper argument uses the current thread's Looper, here the main
     * thread, so handleMessage may touch the UI. Any message reaches this code, and only what = 1
     * is ever sent.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (null != waitingDialog) {
                waitingDialog.dismiss();
            }
            BAIM.getInstance().logoutOnNoResponse();
            Intent intent = new Intent(getApplicationContext(),
                    BALoginActivity.class);
            // NEW_TASK with CLEAR_TASK removes the whole existing task, so back cannot return to
            // screens of the ended session.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intent.putExtra("isExtOpen", false);
            startActivity(intent);
            finish();
        }
    };

    final String SccActiveLogout = "com.bellelin.imm.ActiveLogout";
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Same steps as the handler's, but run at once when the broadcast arrives and without
            // the isExtOpen extra.
            if (SccActiveLogout.equals(action)) {
                if (null != waitingDialog) {
                    waitingDialog.dismiss();
                }
                BAIM.getInstance().logoutOnNoResponse();
                Intent toLogin = new Intent(getApplicationContext(),
                        BALoginActivity.class);
                toLogin.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(toLogin);
                finish();
            }
        }
    };

    private void logout() {
        // The session is torn down before the waiting dialog appears; the login screen follows
        // only when message 1 fires a second later.
        closeSccEngine();
        BALoginInfos.getInstance().userLogout();
        BAIM.getInstance().logout();
        BADataHelper.removeDbUserTmp("");
        waitingDialog = new BAWaitingDialog(this);
        waitingDialog.setTip("正在退出");
        waitingDialog.show();
        // The number 1 is also looked up by onStop and onResume, so all three places must use the
        // same value.
        mHandler.sendEmptyMessageDelayed(1, 1000);
    }

    @Override
    protected void onResume() {
        Log.i(TAG, "onResume: ");
        // Recomputed so the text-size label reflects a change made on the size settings screen.
        initChatSize();
        super.onResume();
        // a logout left while it waited (onStop dropped its message 1) goes on to login now
        if (null != waitingDialog && !mHandler.hasMessages(1)) {
            // The hasMessages check keeps two step messages from being queued when onResume runs
            // while one is still pending.
            mHandler.sendEmptyMessageDelayed(1, 1000);
        }
    }

    /**
     * Message 1 is removed, so the delayed login step does not run while the activity is stopped;
     * onResume sends it again once a logout has begun (waitingDialog is set only then). The popup
     * is dismissed so it is not left showing over a stopped activity.
     */
    @Override
    protected void onStop() {
        Log.i(TAG, "onStop: ");
        super.onStop();
        mHandler.removeMessages(1);
        if (null != clearMsg) {
            clearMsg.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        Log.i(TAG, "onDestroy: ");
        super.onDestroy();
        // The receiver is removed only here, so a logout broadcast still reaches the activity
        // while it is stopped.
        unRegistRecevier();
    }
}
