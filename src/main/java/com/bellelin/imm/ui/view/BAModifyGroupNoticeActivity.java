/*
 * Shows a group's notice and, when the caller allows it, lets the user edit it. onCreate loads the
 * group by "contactID", fills the editor, keeps a character counter in step with it and registers
 * for the notice success and failure broadcasts. Confirm writes the note into the local group
 * object and sends it through the group manager. The success broadcast then returns that stored
 * note under "groupNotice" and finishes the screen. A failure only shows a toast and keeps the
 * screen open. The isRegister flag keeps registration and unregistration paired.
 */
package com.bellelin.imm.ui.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bellelin.basdk.client.BAIMClient;
import com.bellelin.basdk.data.BAGroup;
import com.bellelin.basdk.databases.BADataHelper;
import com.bellelin.imm.R;
import com.bellelin.imm.util.AntiShakeUtils;
import com.bellelin.imm.util.BAToastUtils;

public class BAModifyGroupNoticeActivity extends BABaseActivity {
    public static final String INTENT_KEY_GROUP_NOTICE = "groupNotice";
    public static final String INTENT_KEY_IS_EDITE = "isEdite";
    @BindView(3794)
    EditText etGroupNote;
    @BindView(4844)
    TextView tvTextCount;
    /**
     * Read from the "isEdite" extra, false when absent; false makes the screen read-only.
     */
    boolean isEdite;
    private BAGroup group;
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals("com.bellelin.imm.OnSetGroupNoticeOK")) {
                Intent intent1 = new Intent();
                // Reads the note that the click handler stored on the group, so this is the text
                // that was submitted.
                intent1.putExtra(INTENT_KEY_GROUP_NOTICE, group.getNote());
                BAModifyGroupNoticeActivity.this.setResult(RESULT_OK, intent1);
                finish();
            } else if (action.equals("com.bellelin.imm.OnSetGroupNoticeFail")) {
                BAToastUtils.showShortToast("设置群公告失败");
            }
        }
    };
    private boolean isRegister = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.im_activity_modify_group_desc);
        ButterKnife.bind(this);
        View view = findViewById(R.id.view_group_desc_title);
        initTitleView(view);

        titleName.setText(R.string.im_text_group_notice);
        final String groupID = this.getIntent().getStringExtra("contactID");
        group = BADataHelper.getGroupByID(this, groupID);
        if (group != null) {
            etGroupNote.setText(group.getNote());
            if (!TextUtils.isEmpty(group.getNote())) {
                etGroupNote.setSelection(group.getNote().length());
            }
        }
        titleRightFun1.setText(R.string.im_text_ensure);
        titleRightFun1.setVisibility(View.VISIBLE);
        titleRightFun1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AntiShakeUtils.isInvalidClick(v)) {
                    return;
                }
                String note = etGroupNote.getText().toString();
                // Stored locally before sending so the success broadcast can hand this value back.
                group.setNote(note);
                BAIMClient.getInstance().getGroupManager().setGroupNotice(groupID, note);
            }
        });
        // The counter text is the current length followed by the limit suffix: a 37-char notice
        // shows 37 and then the suffix. It is set by hand here because the watcher is added later
        // and the fill above reached no watcher.
        String tvText = String.valueOf(etGroupNote.getText().toString().length()) + getString(R.string.im_change_group_note_limit);
        tvTextCount.setText(tvText);
        // Limits typed input to 100 chars.
        etGroupNote.setFilters(new InputFilter[]{new InputFilter.LengthFilter(100)});
        etGroupNote.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String tvText = String.valueOf(etGroupNote.getText().toString().length()) + getString(R.string.im_change_group_note_limit);
                tvTextCount.setText(tvText);
            }
        });
        registerReceiver();
        isEdite = getIntent().getBooleanExtra(INTENT_KEY_IS_EDITE, false);
        // Read-only mode hides the confirm button and the counter and disables the editor, while
        // the receiver stays registered.
        if (!isEdite) {
            titleRightFun1.setVisibility(View.INVISIBLE);
            etGroupNote.setEnabled(false);
            tvTextCount.setVisibility(View.INVISIBLE);

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver();
    }

    private void registerReceiver() {
        if (isRegister)
            return;
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.bellelin.imm.OnSetGroupNoticeOK");
        filter.addAction("com.bellelin.imm.OnSetGroupNoticeFail");
        registerReceiver(receiver, filter);
        isRegister = true;
    }

    private void unregisterReceiver() {
        // Skips the call when nothing was registered, because unregistering an unknown receiver
        // throws.
        if (!isRegister)
            return;
        unregisterReceiver(receiver);
        isRegister = false;
    }
}
