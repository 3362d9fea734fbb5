/*
 * Provides the shared search screen: it sets up the search box, result list, cancel and back
 * buttons and the result-count label, and leaves the actual query to subclasses. Each edit of the
 * box cancels any pending run of mSearchTask and schedules it again 200 ms later, so a quick burst
 * of typing triggers only one search; emptying the box clears the list instead. Subclasses create
 * mSearchTask in initSearchTask, attach item clicks in initItemListener and push results into
 * mAdapter, whose change notifications rebuild the count label through the handler. Helper methods
 * open person chat, group chat, user detail and mass-message screens.
 */
package com.bellelin.imm.ui.search;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bellelin.imm.R;
import com.bellelin.imm.config.BALoginInfos;
import com.bellelin.imm.ui.fragment.BASendToFragment;
import com.bellelin.imm.ui.view.BABaseActivity;
import com.bellelin.imm.ui.view.BAChatToGroupActivity;
import com.bellelin.imm.ui.view.BAChatToPersonActivity;
import com.bellelin.imm.ui.view.BAMassMsgListActivity;
import com.bellelin.imm.ui.view.BAUserDetailActivity;
import com.bellelin.imm.ui.widget.BAClearEditText;
import com.bellelin.imm.ui.widget.DividerItemDecoration;
import com.bellelin.imm.util.BAToastUtils;
import com.bellelin.imm.util.BAUtil;

public abstract class BaseSearchActivity extends BABaseActivity implements TextWatcher {

    public static final String SEARCH_ID = "SEARCH_ID";

    public static final String RESULT_ID = "RESULT_ID";

    public static final String RESULT_TYPE = "RESULT_TYPE";

    protected BAClearEditText mSearchET;

    protected RecyclerView mSearchList;

    protected TextView mSearchESC;

    protected String searchText;

    protected SearchAdapter mAdapter;

    private TextView mSearchTotal;

    Context mContext;

    private Handler mHandler;

    protected Runnable mSearchTask;

    protected String shardContent;

    public static final String NEED_BACK = "NEED_BACK";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.im_activity_search);
        mContext = this;
        // Order matters: initView creates mAdapter, the views and the text listener before the two
        // subclass hooks run, so both hooks can rely on them being set.
        initData();
        initView();
        initSearchTask();
        initItemListener();
        // Read after the hooks, so shardContent is still null while initSearchTask and
        // initItemListener run; it stays null when the intent has no such extra.
        shardContent = getIntent().getStringExtra(BASendToFragment.SHARD_CONTENT);
    }

    private void initData(){
        mHandler = new Handler();
    }

    private void initView(){

        mSearchTotal = findViewById(R.id.tv_search_total);
        mSearchET = findViewById(R.id.et_search_name);
        mSearchESC = findViewById(R.id.tv_search_esc);
        mSearchList = findViewById(R.id.rv_search_contact_list);
        getIntent();

        mSearchList.setLayoutManager(new LinearLayoutManager(mContext));
        RecyclerView.ItemDecoration itemDecoration = new DividerItemDecoration(mContext, 1);
        mSearchList.addItemDecoration(itemDecoration);
        mAdapter = new SearchAdapter(mContext, null);
        mSearchList.setAdapter(mAdapter);
        mSearchET.addTextChangedListener(this);

        // Focus and the soft keyboard are requested at once so the user can type without tapping
        // the box first.
        mSearchET.setFocusable(true);
        mSearchET.setFocusableInTouchMode(true);
        mSearchET.requestFocus();
        InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.showSoftInput(mSearchET, 0);
        mSearchESC.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideInputMethod();
                finish();
            }
        });
        // Returning true consumes every editor action, such as the keyboard's enter or search key,
        // so pressing it does nothing; searches start only from text changes.
        mSearchET.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                return true;
            }
        });
        findViewById(R.id.tv_back).setOnClickListener(view->{
            hideInputMethod();
            finish();
        });
        mSearchESC.setVisibility(View.VISIBLE);
        setSearchResultTotal();
        // changeData ends in notifyDataSetChanged, which reaches onChanged here; posting a message
        // defers the label rebuild to the handler's next turn on the thread that created it.
        mAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                super.onChanged();
                if (handler != null) {
                    handler.sendEmptyMessage(0);
                }
            }
        });
    }

    @SuppressLint("HandlerLeak")
    private final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            setSearchResultTotal();
        }
    };

    /**
     * Builds the label as 搜到（N）个结果 with only N coloured, e.g. 3 results give 搜到（3）个结果 with the 3
     * in common_color; the plain setText before it is overwritten by the empty setText and
     * appends.
     */
    protected void setSearchResultTotal() {
        if (mSearchTotal != null && mAdapter != null) {
            mSearchTotal.setText(String.valueOf(mAdapter.getItemCount()));
            SpannableString spannableString = new SpannableString(String.valueOf(mAdapter.getItemCount()));
            ForegroundColorSpan span = new ForegroundColorSpan(ContextCompat.getColor(this, R.color.common_color));
            spannableString.setSpan(span, 0, spannableString.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            mSearchTotal.setText("");
            mSearchTotal.append("搜到（");
            mSearchTotal.append(spannableString);
            mSearchTotal.append("）个结果");
        }
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        searchText = charSequence.toString();
        // Debounce: typing a, b, c within 200 ms of each other removes the first two pending runs,
        // so only one search runs, 200 ms after the c, with searchText "abc".
        mHandler.removeCallbacks(mSearchTask);
        if (searchText.length() > 0) {
            mHandler.postDelayed(mSearchTask, 200);
        } else {
            // Empty text clears the results and puts the cancel label back on the ESC button.
            mAdapter.changeData(null);
            mSearchESC.setText(R.string.im_text_cancel);
        }
    }


    @Override
    public void afterTextChanged(Editable s) {
        if (TextUtils.isEmpty(s.toString())) {
            mAdapter.changeData(null);
        }
    }

    /**
     * Subclasses must assign mSearchTask here; it is the Runnable that onTextChanged posts, and
     * searchText holds the query as of the latest edit when it runs.
     */
    protected abstract void initSearchTask();

    /**
     * 显示群发
     */
    protected void showMassMsg() {
        startActivity(new Intent(mContext, BAMassMsgListActivity.class));
    }

    /**
     * Uses the ESC button's window token, so it works while that view is attached; if the service
     * is unavailable it does nothing.
     */
    protected void hideInputMethod() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null)
            imm.hideSoftInputFromWindow(mSearchESC.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * 跟人聊天
     */
    protected void chatToPerson(String contactID) {
        // Two checks come before opening the chat: the logged-in user cannot chat with themself,
        // and contacts for which BAUtil.isSecurity is true are refused with a toast.
        String userName = BALoginInfos.getInstance().getUserID();
        if (userName.equals(contactID)) {
            BAToastUtils.showShortToast(R.string.im_can_not_chat_to_self);
            return;
        }
        if (BAUtil.isSecurity(this, contactID)) {
            BAToastUtils.showShortToast(R.string.im_text_chat_refuse);
            return;
        }
        Intent intent = new Intent(mContext, BAChatToPersonActivity.class);
        intent.putExtra("contactID", contactID);
        // FLAG_ACTIVITY_CLEAR_TOP finishes any activities above an existing chat screen in the
        // task instead of stacking another one on top.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    /**
     * 查看人信息
     */
    protected void showPersonInfo(String userName) {
        // Opens the user detail screen under the same contactID extra key the chat screens use.
        Intent intent = new Intent(mContext, BAUserDetailActivity.class);
        intent.putExtra("contactID", userName);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    /**
     * 聊天群
     */
    protected void chatToGroup(String groupID) {
        Intent intent = new Intent(mContext, BAChatToGroupActivity.class);
        intent.putExtra("contactID", groupID);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    /**
     * Subclasses attach their item click handling here, typically through
     * mAdapter.setOnSearchItemListener.
     */
    protected abstract void initItemListener();

}
