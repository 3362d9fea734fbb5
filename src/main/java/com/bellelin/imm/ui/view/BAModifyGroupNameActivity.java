/*
 * Lets the user rename a group or a discussion. onCreate loads the group from the "contactID"
 * extra, fills the editor and titles the screen. It then wires the confirm button, which checks
 * the name, asks the IM client to rename the group and at once returns the new name to the caller
 * under "groupName".
 */
package com.bellelin.imm.ui.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bellelin.basdk.BAIM;
import com.bellelin.basdk.data.BAGroup;
import com.bellelin.basdk.databases.BADataHelper;
import com.bellelin.imm.R;
import com.bellelin.imm.ui.widget.BAClearEditText;
import com.bellelin.imm.util.AntiShakeUtils;
import com.bellelin.imm.util.BAToastUtils;
import com.bellelin.imm.util.BAUtil;

public class BAModifyGroupNameActivity extends BABaseActivity {
    public static final String INTENT_KEY_GROUP_NAME = "groupName";
    @BindView(3795)
    BAClearEditText etGroupName;
    private BAGroup group;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.im_activity_modify_group_name);
        ButterKnife.bind(this);
        View view = findViewById(R.id.view_group_name_title);
        initTitleView(view);
        final String groupID = this.getIntent().getStringExtra("contactID");
        group = BADataHelper.getGroupByID(this, groupID);
        if (group != null) {
            etGroupName.setText(group.getName());
        }
        // Type 2 gets the discussion title. A missing group or any other type gets the group-name
        // title, and a missing group also leaves the editor empty.
        if (group != null && group.getType() == 2) {
            titleName.setText(R.string.im_text_discuss_name);
        } else {
            titleName.setText(R.string.im_text_group_name);
        }
        titleRightFun1.setText(R.string.im_text_ensure);
        titleRightFun1.setVisibility(View.VISIBLE);
        titleRightFun1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AntiShakeUtils.isInvalidClick(v)) {
                    return;
                }
                final String groupName = etGroupName.getText().toString();
                // Accepts 1 to 20 UTF-16 chars. An empty field (length 0) or a 21-char name shows
                // the length toast and stops here.
                if (groupName.length() > 20 || groupName.length() < 1) {
                    BAToastUtils.showShortToast(R.string.im_group_name_length_limited);
                    return;
                }

                if (BAUtil.containsEmoji(groupName)) {
                    BAToastUtils.showShortToast(R.string.im_emoticons_not_supported_name);
                    return;
                }

                // The result is set as soon as the request is made, without waiting for any reply
                // from the client.
                BAIM.getInstance().renameGroup(groupID, groupName);
                Intent intent = new Intent();
                intent.putExtra(INTENT_KEY_GROUP_NAME, groupName);
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }

}
