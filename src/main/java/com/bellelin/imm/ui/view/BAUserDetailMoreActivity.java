/*
 * Shows the extended profile fields of the contact named by the "contactID" extra. It reads the
 * cached record first and redraws all rows when the SDK's fetch broadcast signals that fresher
 * data is stored. onCreate requests the fetch, fills the rows once, then registers the receiver.
 * The isRegister flag limits registration to one call and gates the removal in onDestroy. The
 * phone and email rows are controlled by bits of the signed-in account's show-scope value.
 */
package com.bellelin.imm.ui.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.util.Linkify;
import android.view.View;

import com.bellelin.basdk.BAIM;
import com.bellelin.basdk.data.BAUser;
import com.bellelin.basdk.databases.BADataHelper;
import com.bellelin.imm.R;
import com.bellelin.imm.config.BALoginInfos;
import com.bellelin.imm.ui.viewholder.BAItemBaseInfoHolder;
import com.bellelin.imm.util.BADateUtil;
import com.bellelin.imm.util.BAUtil;

import java.util.Date;

public class BAUserDetailMoreActivity extends BABaseActivity {

    private BAUser user;
    private String userID;

    /**
     * Set after the first registration, so repeated registerBC calls do nothing and onDestroy only
     * unregisters a receiver that was actually added.
     */
    private boolean isRegister;

    private BroadcastReceiver receiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if ("com.bellelin.imm.fetchUserInfos".equals(intent.getAction())) {
                // The reloaded user replaces the field that every init method reads, before all
                // rows are redrawn.
                user = BADataHelper.getUserByID(context, userID);
                initUI();
            }
        }

    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.im_activity_user_detail_more);

        //titleView的设定
        View titleView = findViewById(R.id.view_user_infos_title);
        initTitleView(titleView);
        titleName.setText(R.string.im_msg_more);

        userID = getIntent().getStringExtra("contactID");
        user = BADataHelper.getUserByID(this, userID);
        BAIM.getInstance().fetchUserInfos(userID, BAUser.TAG_ALL_INFOS);

        // The rows are filled before the receiver exists, so they show the cached user, which may
        // be null.
        initUI();
        registerBC();
    }

    private void initUI() {
        initName();
        initSex();
        initBirth();
        initPhone();
        initEmail();
        initLastOffDate();
    }

    private void registerBC() {
        if (!isRegister) {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("com.bellelin.imm.fetchUserInfos");
            registerReceiver(receiver, intentFilter);

            isRegister = true;
        }
    }

    private void unRegisterBC() {
        if (isRegister) {
            unregisterReceiver(receiver);

        }
    }


    /**
     * 加载名字
     */
    private void initName() {
        View view = findViewById(R.id.view_user_name_item);
        BAItemBaseInfoHolder holder = new BAItemBaseInfoHolder(view);
        holder.itemName.setText(R.string.im_text_name);
        if (user != null) {
            holder.itemInfo.setText(user.getName());
        }
    }

    /**
     * 加载性别信息
     */
    private void initSex() {
        View view = findViewById(R.id.view_user_sex_item);
        BAItemBaseInfoHolder holder = new BAItemBaseInfoHolder(view);
        holder.itemName.setText(R.string.im_text_sex);
        if (user != null) {
            String[] genders = getResources().getStringArray(R.array.im_sex_array);
            String sex = "";
            // "2" maps to the second entry of im_sex_array and any other non-empty value to the
            // first. An empty sex leaves the text unset.
            if (!TextUtils.isEmpty(user.getSex())) {
                if (user.getSex().equals("2")) {
                    sex = genders[1];
                } else {
                    sex = genders[0];
                }
                holder.itemInfo.setText(sex);
            }
        }
    }

    /**
     * 加载出生日期
     */
    private void initBirth() {
        View view = findViewById(R.id.view_user_birth_item);
        BAItemBaseInfoHolder holder = new BAItemBaseInfoHolder(view);
        holder.itemName.setText(R.string.im_text_birth);
        if (user != null) {
            // The birthday long is formatted with a day-only pattern by BADateUtil.longToString.
            holder.itemInfo.setText(BADateUtil.longToString(user.getBirthday(), "yyyy-MM-dd"));
        }
    }

    /**
     * 加载联系电话
     */
    private void initPhone() {
        View view = findViewById(R.id.view_user_tel_item);
        BAItemBaseInfoHolder holder = new BAItemBaseInfoHolder(view);
        holder.itemName.setText(R.string.im_text_tel);
        int userInfoScope = BALoginInfos.getInstance().getUserInfoShowAce();
        // Bit 2 of the show-scope value allows the office phone. Without it the row shows the
        // hidden-info text, even when user is null.
        if ((userInfoScope & 2) != 0) {
            if (user != null) {
                String OPhone = user.getOPhone();
                BAUtil.callPhone(holder.itemInfo, OPhone, this);
            }
        } else {
            holder.itemInfo.setText(R.string.im_forbid_show_user_infos);
        }
    }

    /**
     * 加载邮箱
     */
    private void initEmail() {
        View view = findViewById(R.id.view_user_email_item);
        BAItemBaseInfoHolder holder = new BAItemBaseInfoHolder(view);
        holder.itemName.setText(R.string.im_text_email);
        int userInfoScope = BALoginInfos.getInstance().getUserInfoShowAce();
        // Bit 4 allows the email. The autolink mask is set before the text so the address is
        // linked when it is shown.
        if ((userInfoScope & 4) != 0) {
            if (user != null) {
                holder.itemInfo.setAutoLinkMask(Linkify.EMAIL_ADDRESSES);
                holder.itemInfo.setText(user.getEmail());
            }
        } else {
            holder.itemInfo.setText(R.string.im_forbid_show_user_infos);
        }
    }

    /**
     * 加载离线时间
     */
    private void initLastOffDate() {
        View view = findViewById(R.id.view_user_lastoffdate_item);
        BAItemBaseInfoHolder holder = new BAItemBaseInfoHolder(view);
        // The whole row is set to GONE before it is filled, so the text set below does not appear
        // on this screen.
        holder.parent.setVisibility(View.GONE);
        holder.itemName.setText(R.string.im_text_lastOffDate);
        if (user != null) {
            String lastOffDate = user.getLastOffDate();
            if (TextUtils.isEmpty(lastOffDate)) {
                holder.itemInfo.setText(getResources().getString(R.string.im_none_text));
            } else {
                // The stored string is divided by 1000 and the result used as the Date's
                // milliseconds: "1700000000000000" gives 1700000000000 ms. A non-numeric value
                // throws NumberFormatException.
                Date date = new Date(Long.parseLong(lastOffDate) / 1000);
                String lastOffStr = BADateUtil.dateToString(date, "yyyy-MM-dd HH:mm:ss");
                holder.itemInfo.setText(lastOffStr);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters only when isRegister shows the receiver was added.
        unRegisterBC();
    }
}
