/*
 * Shows and changes the setting for phone notifications while a PC client is online, and lets the
 * user log the PC out. onCreate binds the views, fills the switch and the description text from
 * BASDKConfig, and then registers a receiver for two broadcast actions; onDestroy unregisters it.
 * Toggling the switch calls BAIM.setIsOfflinePush, and a non-zero result puts the switch back. A
 * broadcast saying the PC went offline toasts and closes the screen, while an offline-push
 * broadcast moves the switch to the value it carries. Confirming the bottom menu calls
 * BAIM.makePcLogout.
 */
package com.bellelin.imm.ui.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.TextView;

import com.bellelin.basdk.BAIM;
import com.bellelin.basdk.config.BASDKConfig;
import com.bellelin.imm.R;
import com.bellelin.imm.ui.widget.BABottomMenuDialog;
import com.bellelin.imm.util.BAToastUtils;

public class PcOfflineSettingActivity extends BABaseActivity{

    TextView closeBtn;
    Switch isOfflinePushSwch;
    TextView logoutpcBtn;
    TextView pushDiscreTv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pc_offline_setting);
        setStatusBar(getResources().getColor(R.color.bg_color));
        closeBtn = findViewById(R.ViewIds.tv_close);
        isOfflinePushSwch = findViewById(R.ViewIds.swch_is_offline_push);
        logoutpcBtn = findViewById(R.ViewIds.tv_logout_pc);
        pushDiscreTv = findViewById(R.ViewIds.tv_push_dir);
        // showView has to run after the findViewById calls above, because its listeners and
        // initial state read those fields.
        showView();
        // The receiver is registered after the views are bound, so its switch update always finds
        // isOfflinePushSwch set.
        registerBC();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unRegisterBC();
    }

    private void showView(){
        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                // Passing 0 as the enter animation and slide_out_to_bottom as the exit makes this
                // screen slide down as it closes.
                overridePendingTransition(0, R.anim.slide_out_to_bottom);
            }
        });

        logoutpcBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPopupWindow();
            }
        });
        // The initial state is set before the change listener below is attached, so filling the
        // switch from BASDKConfig does not call setIsOfflinePush.
        isOfflinePushSwch.setChecked(BASDKConfig.getInstance().isOfflinePush());
        if (BASDKConfig.getInstance().isOfflinePush()){
            pushDiscreTv.setText(getString(R.string.im_pc_online_phone_notifications));
        } else {
            pushDiscreTv.setText(getString(R.string.im_pc_online_phone_not_notifications));
        }
        isOfflinePushSwch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // A non-zero return is treated as failure. The listener is detached while the
                // switch is set back to !b, so the revert does not fire another setIsOfflinePush;
                // then it is reattached. b is flipped so the text below matches the reverted
                // switch. For example, turning the switch on with a result of 1 leaves it off and
                // shows the not-notifications text.
                if (0 != BAIM.getInstance().setIsOfflinePush(b)){
                    compoundButton.setOnCheckedChangeListener(null);
                    isOfflinePushSwch.setChecked(!b);
                    compoundButton.setOnCheckedChangeListener(this);
                    BAToastUtils.showShortToast(getString(R.string.fail));
                    b = !b;
                }
                if (b){
                    pushDiscreTv.setText(getString(R.string.im_pc_online_phone_notifications));
                }else{
                    pushDiscreTv.setText(getString(R.string.im_pc_online_phone_not_notifications));
                }
            }
        });
    }

    /**
     * Set only by registerBC, which makes repeated registerBC calls register the receiver once.
     */
    private boolean isRegistered = false;
    /**
     * For OnlineChange, a missing isPcOnline extra defaults to false, so it is handled like a PC
     * going offline: a toast is shown and the screen finishes. For offlinePushChange, a missing
     * extra defaults to false and turns the switch off.
     */
    BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("com.bellelin.imm.OnlineChange".equals(intent.getAction())) {
                boolean isPcOnline = intent.getBooleanExtra("isPcOnline", false);
                if (!isPcOnline) {
                    BAToastUtils.showShortToast(getString(R.string.im_pc_offline));
                    finish();
                }
            }else if ("com.bellelin.imm.offlinePushChange".equals(intent.getAction())){
                boolean isOfflinePush = intent.getBooleanExtra("isOfflinePush",false);
                // If the value differs from the switch's current state, setChecked fires the
                // change listener. That listener passes the value to setIsOfflinePush and updates
                // the description text.
                isOfflinePushSwch.setChecked(isOfflinePush);
            }
        }
    };
    private void registerBC() {
        if(isRegistered) {
            return;
        }
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.bellelin.imm.OnlineChange");
        filter.addAction("com.bellelin.imm.offlinePushChange");
        registerReceiver(receiver, filter);
        isRegistered = true;
    }

    private void unRegisterBC() {
        if(!isRegistered) {
            return;
        }
        // The guard matters because unregisterReceiver throws IllegalArgumentException for a
        // receiver that is not registered.
        unregisterReceiver(receiver);
    }

    /**
     * 退出PC
     */
    private void showPopupWindow() {
        // The cancel color and the two items are set before show. The click listener calls
        // makePcLogout only for position 1; every other position does nothing.
        new BABottomMenuDialog(this)
                .setCancelColor(R.color.colorPopupItemEnable)
                .addItem(getString(R.string.im_exit_pc), R.color.colorPopupItemDisable, true)
                .addItem(getString(R.string.im_text_ensure), R.color.colorPopupItemConfirm)
                .setItemOnclickListener(position -> {
                    if (position == 1) {
                        BAIM.getInstance().makePcLogout();
                    }
                }).show();
    }

}
