/*
 * Shared base for search screens that select several users and send the selection back. onCreate
 * turns on the adapter's multi-select mode and has the subclass build its BISelectModeChecker. It
 * then reads the chosen user ids, org ids and excluded ids from the intent, and wires the
 * top-right button to either cancel or return data. Each tap toggles a user through the checker
 * and the subclass's itemSelectChange, then refreshes the button label and the list.
 */
package com.bellelin.imm.ui.search;

import android.os.Bundle;
import android.view.View;

import com.bellelin.imm.R;
import com.bellelin.imm.interfaces.BISelectModeChecker;
import com.bellelin.imm.util.BAToastUtils;
import com.bellelin.imm.util.BAUtil;

import java.util.ArrayList;

public abstract class SearchBackMultiUserActivity extends BaseSearchActivity {
    /**
     * Extra keys: the first two carry the incoming selection, the _BACK keys carry the result, and
     * EXCLUDE_USER_ID_LIST names ids that taps cannot toggle.
     */
    public static final String SELECT_USER_ID_LIST = "SELECT_USER_ID_LIST";
    public static final String SELECT_ORG_ID_LIST = "SELECT_ORG_ID_LIST";
    public static final String SELECT_USER_ID_LIST_BACK = "SELECT_USER_ID_LIST_BACK";
    public static final String SELECT_ORG_ID_LIST_BACK = "SELECT_ORG_ID_LIST_BACK";
    public static final String EXCLUDE_USER_ID_LIST = "EXCLUDE_USER_ID_LIST";
    ArrayList<String> selectUserIDs;
    ArrayList<String> selectOrgIds;
    ArrayList<String> mEXSelectIDs;
    BISelectModeChecker checker;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mAdapter.setMulti(true);
        // initChacker must run before setChecker, because the checker field stays null until a
        // subclass assigns it.
        initChacker();
        mAdapter.setChecker(checker);

        selectUserIDs = getIntent().getStringArrayListExtra(SELECT_USER_ID_LIST);
        selectOrgIds = getIntent().getStringArrayListExtra(SELECT_ORG_ID_LIST);
        mEXSelectIDs = getIntent().getStringArrayListExtra(EXCLUDE_USER_ID_LIST);
        // Missing extras become empty lists, so later contains, add and size calls on these fields
        // need no null checks.
        if (selectUserIDs == null) {
            selectUserIDs = new ArrayList<>();
        }
        if (selectOrgIds == null) {
            selectOrgIds = new ArrayList<>();
        }
        if (mEXSelectIDs == null) {
            mEXSelectIDs = new ArrayList<>();
        }

        mSearchESC.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String ensure = getString(R.string.im_text_ensure);
                // The button text decides the outcome. updateTitleRightFun sets it to the ensure
                // string while at least one user is selected, so a label containing that string
                // returns data and any other label cancels.
                if (!mSearchESC.getText().toString().contains(ensure)) {
                    setResult(RESULT_CANCELED);
                } else {
                    backData();
                }
                hideInputMethod();
                finish();
            }
        });
    }

    @Override
    protected void initItemListener() {
        mAdapter.setOnSearchItemListener(new SearchAdapter.OnSearchItemClickListener() {
            @Override
            public void onSearchItemClick(int position) {
                // A blocked id gets a toast and returns before any toggle, label refresh or list
                // redraw.
                if (BAUtil.isSecurity(SearchBackMultiUserActivity.this, mAdapter.getItem(position).getId())) {
                    BAToastUtils.showShortToast(R.string.im_text_select_refuse);
                    return;
                }
                // Excluded ids are skipped without a message. Otherwise the selected state is
                // inverted: an id already selected leads to itemSelectChange(false, id).
                if (!checker.isInExcludedList(mAdapter.getItem(position).getId())) {
                    if (checker.isUserSelected(mAdapter.getItem(position).getId())) {
                        itemSelectChange(false, mAdapter.getItem(position).getId());
                    } else {
                        itemSelectChange(true, mAdapter.getItem(position).getId());
                    }
                }
                // Excluded taps also reach this refresh, which keeps the label in step with
                // selectUserIDs.
                updateTitleRightFun();
                mAdapter.notifyDataSetChanged();
            }
        });
    }

    abstract void itemSelectChange(boolean isOn, String id);

    abstract void backData();

    /**
     * Counts this class's selectUserIDs field. A subclass field with the same name does not change
     * what is counted here.
     */
    protected void updateTitleRightFun() {
        if (selectUserIDs.size() != 0) {
            String ensure = getString(R.string.im_text_ensure);
            mSearchESC.setText(ensure);
        } else {
            mSearchESC.setText(R.string.im_text_cancel);
        }
    }

    abstract void initChacker();
}
