/*
 * Searches users for the typed text and returns one tapped user to the caller. It refuses the
 * logged-in user and any id that BAUtil.isSecurity blocks.
 */
package com.bellelin.imm.ui.search;

import android.content.Intent;
import android.os.Bundle;

import com.bellelin.imm.R;
import com.bellelin.imm.config.BALoginInfos;
import com.bellelin.imm.ui.view.BAChatToPersonActivity;
import com.bellelin.imm.util.BAToastUtils;
import com.bellelin.imm.util.BAUtil;

/**
 * 返回单联系人
 *
 */

public class SearchBackUserActivity extends BaseSearchActivity {
    /**
     * Result extra keys: RESULT_ID holds the chosen id and RESULT_TYPE holds the SearchInfo type.
     */
    public static final String RESULT_ID = "RESULT_ID";
    public static final String RESULT_TYPE = "RESULT_TYPE";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initSearchTask() {
        mSearchTask = new Runnable() {
            @Override
            public void run() {
                mAdapter.changeData(SearchUtil.searchUser(mContext, searchText));
            }
        };
    }

    @Override
    protected void initItemListener() {
        mAdapter.setOnSearchItemListener(new SearchAdapter.OnSearchItemClickListener() {
            @Override
            public void onSearchItemClick(int position) {
                if (BALoginInfos.getInstance().getUserID().equals(mAdapter.getItem(position).getId())) {
                    BAToastUtils.showShortToast(R.string.im_can_not_chat_to_self);
                    return;
                }
                if(BAUtil.isSecurity(SearchBackUserActivity.this,mAdapter.getItem(position).getId())){
                    BAToastUtils.showShortToast(R.string.im_text_chat_refuse);
                    return;
                }

                // This intent names BAChatToPersonActivity but is only passed to setResult, not
                // started here. It serves to carry the two extras back to the caller.
                Intent intent = new Intent(mContext, BAChatToPersonActivity.class);
                intent.putExtra(RESULT_TYPE, mAdapter.getItem(position).getType());
                intent.putExtra(RESULT_ID, mAdapter.getItem(position).getId());
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }

}
