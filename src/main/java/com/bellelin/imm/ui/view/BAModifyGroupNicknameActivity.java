/*
 * onCreate reads the group id from "contactID" and the current nickname from the "groupNickname"
 * extra, wires the confirm button and registers a receiver for the confirmation broadcast;
 * onDestroy unregisters it. Confirm sends the request and shows the waiting dialog. Later the
 * receiver dismisses that dialog, sets the result under the same "groupNickname" key and closes
 * the screen. The groupID field is the state both paths share.
 */
package com.bellelin.imm.ui.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bellelin.basdk.BAIM;
import com.bellelin.imm.R;
import com.bellelin.imm.config.BALoginInfos;
import com.bellelin.imm.ui.widget.BAClearEditText;
import com.bellelin.imm.util.AntiShakeUtils;
import com.bellelin.imm.util.BAToastUtils;

/**
 * Sets the current user's nickname inside one group. Unlike renaming, the result is returned only
 * after the "com.bellelin.imm.OnSetGroupNickName" broadcast confirms it.
 */
public class BAModifyGroupNicknameActivity extends BABaseActivity {
    public static final String INTENT_KEY_GROUP_NICKNAME = "groupNickname";

    @BindView(3795)
    BAClearEditText etGroupNickName;
    private String groupID;
    /**
     * Kept in a field so that onDestroy unregisters the same instance that onCreate registered.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("com.bellelin.imm.OnSetGroupNickName".equals(intent.getAction())) {
                String groupID = intent.getStringExtra("groupID");
                String childID = intent.getStringExtra("childID");
                String nickName = intent.getStringExtra("nickName");

                // Acts only on broadcasts for this group and the logged-in user. Nickname changes
                // for other groups or other members are ignored, and the dialog stays up.
                if (BAModifyGroupNicknameActivity.this.groupID.equals(groupID)
                        &&
                        childID.equals(BALoginInfos.getInstance().getUserID())) {
                    getWaitingDialog().dismiss();

                    Intent intent1 = new Intent();
                    // Returns the nickname carried by the broadcast, not the text typed in the
                    // editor.
                    intent1.putExtra(INTENT_KEY_GROUP_NICKNAME, nickName);
                    BAModifyGroupNicknameActivity.this.setResult(RESULT_OK, intent1);
                    finish();
                }
            }

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.im_activity_modify_group_name);
        ButterKnife.bind(this);
        View view = findViewById(R.id.view_group_name_title);
        initTitleView(view);

        groupID = this.getIntent().getStringExtra("contactID");


        etGroupNickName.setText(getIntent().getStringExtra(INTENT_KEY_GROUP_NICKNAME));
        // Moves the cursor to the end of the prefilled nickname. This is skipped when the extra is
        // absent or empty.
        if (!TextUtils.isEmpty(getIntent().getStringExtra(INTENT_KEY_GROUP_NICKNAME))) {
            etGroupNickName.setSelection(getIntent().getStringExtra(INTENT_KEY_GROUP_NICKNAME).length());
        }
        titleName.setText(R.string.im_text_group_nickname);

        titleRightFun1.setText(R.string.im_text_ensure);
        titleRightFun1.setVisibility(View.VISIBLE);
        titleRightFun1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AntiShakeUtils.isInvalidClick(v)) {
                    return;
                }
                final String groupNickName = etGroupNickName.getText().toString();
                // Uses the same 1 to 20 char bounds as the group name and reuses that screen's
                // length message.
                if (groupNickName.length() > 20 || groupNickName.length() < 1) {
                    BAToastUtils.showShortToast(R.string.im_group_name_length_limited);
                    return;
                }

                BAIM.getInstance().setGroupNickName(groupID, BALoginInfos.getInstance().getUserID(), groupNickName);
                // Only a matching broadcast dismisses this dialog.
                getWaitingDialog().show();
            }
        });

        IntentFilter filter = new IntentFilter();
        filter.addAction("com.bellelin.imm.OnSetGroupNickName");
        registerReceiver(receiver, filter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(receiver);
    }
}
