/*
 * Edits a group's description. The group is loaded by the "contactID" extra, and its description
 * fills the input with the cursor at the end. A counter under the input shows the text length, set
 * once at start and refreshed after every edit. Tapping confirm writes the text into the group and
 * sends it through the SDK's updateGroupInfos. It then returns the text to the caller under
 * "groupDesc" with RESULT_OK and finishes.
 */
package com.bellelin.imm.ui.view;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bellelin.basdk.BAIM;
import com.bellelin.basdk.data.BAGroup;
import com.bellelin.basdk.databases.BADataHelper;
import com.bellelin.imm.R;
import com.bellelin.imm.util.AntiShakeUtils;

public class BAModifyGroupDescActivity extends BABaseActivity {

    @BindView(R.ViewIds.et_group_desc)
    EditText etGroupDesc;
    @BindView(R.ViewIds.tv_group_desc_text_counts)
    TextView tvTextCount;

    /**
     * Result extra holding the new description; the text is returned even when it is unchanged.
     */
    public static final String INTENT_KEY_GROUP_DESC = "groupDesc";
    private BAGroup group;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.im_activity_modify_group_desc);
        ButterKnife.bind(this);
        initTitleView(findViewById(R.ViewIds.view_group_desc_title));
        titleName.setText(R.string.im_text_group_desc);

        String groupID = getIntent().getStringExtra("contactID");
        group = BADataHelper.getGroupByID(this, groupID);
        if (null != group) {
            etGroupDesc.setText(group.getDesc());
            // The cursor goes to the end of the existing text; an empty or null description skips
            // setSelection.
            if (!TextUtils.isEmpty(group.getDesc())) {
                etGroupDesc.setSelection(group.getDesc().length());
            }
        }
        titleRightFun1.setText(R.string.im_text_ensure);
        titleRightFun1.setVisibility(View.VISIBLE);
        titleRightFun1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (AntiShakeUtils.isInvalidClick(view))
                    return;

                // The description is saved as typed, without trimming, and may be empty.
                String desc = etGroupDesc.getText().toString();
                group.setDesc(desc);
                BAIM.getInstance().updateGroupInfos(group);
                Intent intent = new Intent();
                intent.putExtra(INTENT_KEY_GROUP_DESC, desc);
                setResult(RESULT_OK, intent);
                BAModifyGroupDescActivity.this.finish();
            }
        });


        // The counter is the character count followed by a string resource, so 12 characters give
        // "12" plus that text. String.length counts UTF-16 units, so some emoji count as two.
        String size = String.valueOf(etGroupDesc.getText().toString().length()) + getString(R.string.im_change_group_desc);
        tvTextCount.setText(size);
        etGroupDesc.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Recomputed after each change, so typing, deleting and pasting all update the
                // counter.
                String size = String.valueOf(etGroupDesc.getText().toString().length()) + getString(R.string.im_change_group_desc);
                tvTextCount.setText(size);
            }
        });

    }
}
