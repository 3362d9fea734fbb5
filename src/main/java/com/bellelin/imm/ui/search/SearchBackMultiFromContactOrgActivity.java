package com.bellelin.imm.ui.search;

import android.content.Intent;
import android.os.Bundle;

import com.bellelin.imm.R;
import com.bellelin.imm.interfaces.BISelectModeChecker;
import com.bellelin.imm.util.BAContactHelper;
import com.bellelin.imm.util.BAToastUtils;
import com.bellelin.imm.util.BAUtil;

import java.util.ArrayList;

/**
 * 从组织架构的返回多联系人
 *
 */

public class SearchBackMultiFromContactOrgActivity extends SearchBackMultiUserActivity {

    /**
     * These fields hide the base-class fields with the same names. Code in this class reads these,
     * while the base class reads its own. Here a missing extra stays null and is not turned into
     * an empty list; mEXSelectIDs is the base's list, taken at the end of onCreate.
     */
    ArrayList<String> selectUserIDs;
    ArrayList<String> selectOrgIds;
    ArrayList<String> mEXSelectIDs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // These run after super.onCreate has built the checker. That works because the checker
        // reads the fields only when it is called.
        selectUserIDs = getIntent().getStringArrayListExtra(SELECT_USER_ID_LIST);
        selectOrgIds = getIntent().getStringArrayListExtra(SELECT_ORG_ID_LIST);
        mEXSelectIDs = super.mEXSelectIDs;
    }

    @Override
    void initChacker() {
        checker = new BISelectModeChecker() {
            @Override
            public int userSelectInOrg(String id) {
                return 0;
            }

            @Override
            public boolean isInExcludedList(String id) {
                // Needed because this class's exclusion list is null until the end of onCreate.
                if (mEXSelectIDs == null) {
                    return false;
                }
                return mEXSelectIDs.contains(id);
            }

            @Override
            public boolean isUserSelected(String id) {
                // User selection is resolved against both the selected orgs and the selected
                // users.
                return BAContactHelper
                        .isUserSelect(SearchBackMultiFromContactOrgActivity.this, id, selectOrgIds, selectUserIDs);
            }

            @Override
            public boolean isOrgSelected(String id) {
                return BAContactHelper.isOrgSelect(SearchBackMultiFromContactOrgActivity.this, id, selectOrgIds);
            }

            @Override
            public int getSelectMode() {
                return 2;
            }
        };
    }

    @Override
    void itemSelectChange(boolean isOn, String id) {
        // Security-flagged users cannot be toggled. A toast is shown and both lists stay as they
        // were.
        if (BAUtil.isSecurity(SearchBackMultiFromContactOrgActivity.this, id)) {
            BAToastUtils.showShortToast(R.string.im_text_chat_refuse);
            return;
        }
        if (isOn) {
            // BAContactHelper updates the org and user lists together.
            BAContactHelper.selectUser(mContext, id, selectOrgIds, selectUserIDs);
        } else {
            BAContactHelper.unselectUser(mContext, id, selectOrgIds, selectUserIDs);
        }
    }

    @Override
    void backData() {
        Intent intent = new Intent();
        intent.putStringArrayListExtra(SELECT_USER_ID_LIST_BACK, selectUserIDs);
        intent.putStringArrayListExtra(SELECT_ORG_ID_LIST_BACK, selectOrgIds);
        setResult(RESULT_OK, intent);
    }

    @Override
    protected void initSearchTask() {
        mSearchTask = new Runnable() {
            @Override
            public void run() {
                // Searches users only. Groups and discussions are not offered here.
                mAdapter.changeData(SearchUtil.searchUser(mContext, searchText));
            }
        };
    }
}
