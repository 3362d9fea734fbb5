/*
 * Shows a "send to" contact picker used when sharing text or forwarding a message. On each resume
 * it loads contacts on a pool thread through SendToPresenter, then posts the list to the adapter
 * through the handler. Tapping a group or person row opens that chat, passing the shared content
 * and the forwarded message, and then finishes the host activity. Tapping the org or group-list
 * row opens a sub-picker whose result goes to the host activity. The presenter is created in
 * onCreateView and the adapter in onActivityCreated, and both must exist before onResume starts
 * the load.
 */
package com.bellelin.imm.ui.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bellelin.basdk.BAIM;
import com.bellelin.basdk.data.BAMessage;
import com.bellelin.basdk.databases.BADataHelper;
import com.bellelin.basdk.utilites.BAThreadPool;
import com.bellelin.imm.R;
import com.bellelin.imm.base.adapter.OnItemClickListener;
import com.bellelin.imm.config.BALoginInfos;
import com.bellelin.imm.data.BAContact;
import com.bellelin.imm.interfaces.BISelectModeChecker;
import com.bellelin.imm.ui.adapter.BAContactsAdapter;
import com.bellelin.imm.ui.presenter.SendToPresenter;
import com.bellelin.imm.ui.search.SearchFromSendToActivity;
import com.bellelin.imm.ui.view.BAChatToGroupActivity;
import com.bellelin.imm.ui.view.BAChatToPersonActivity;
import com.bellelin.imm.ui.view.BAContactGroupListActivity;
import com.bellelin.imm.ui.view.BAContactOrgListActivity;
import com.bellelin.imm.util.BAToastUtils;
import com.bellelin.imm.util.BAUtil;

public class BASendToFragment extends BABaseFragment implements BISelectModeChecker {
    /**
     * Request codes are passed to the host activity's startActivityForResult, so replies reach the
     * activity's onActivityResult and not this fragment's.
     */
    public static int REQUEST_SEARCH_GROUP_AND_USER = 0x18b2;
    public static int REQUEST_SELECT_USER = 0x8a5;
    public static int REQUEST_SELECT_GROUP = 0x8d9;
    /**
     * Intent extra key under which shardContent is handed to the chat screens.
     */
    public static String SHARD_CONTENT = "shardContent";
    private String shardContent;
    private BAMessage forwardMsg;
    private RecyclerView recyclerView;
    private SendToPresenter presenter;
    private BAContactsAdapter adapter;
    private LinearLayout contactListLayout;

    public BASendToFragment() {
    }

    /**
     * The BISelectModeChecker answers are fixed: mode 0, and nothing is ever selected, counted or
     * excluded, so the adapter given this checker sees an empty selection.
     */
    @Override
    public int getSelectMode() {
        return 0;
    }


    @Override
    public boolean isUserSelected(String ssid) {
        return false;
    }

    @Override
    public boolean isOrgSelected(String fullcode) {
        return false;
    }

    @Override
    public int userSelectInOrg(String fullcode) {
        return 0;
    }

    /**
     * Must be set before a row is tapped, because the value is read only when a chat is launched;
     * a null value is passed on as it is.
     */
    public void setShardContent(String content){
        this.shardContent = content;
    }

    public void setForwardMsg(BAMessage message){
        this.forwardMsg = message;
    }

    @Override
    public boolean isInExcludedList(String id) {
        return false;
    }


    /**
     * Handed to the thread pool in onResume so the presenter's data loading runs off the calling
     * thread.
     */
    private Runnable initDataRun = new Runnable() {
        @Override
        public void run() {
            asyncInitData();
        }
    };

    private void asyncInitData() {
        // Root data is rebuilt only when the SDK is not updating the org tree; otherwise whatever
        // the presenter already holds is shown again.
        if (!BAIM.getInstance().isUpdatingOrg()) {
            presenter.initRootData();
        }
        // The adapter is updated through handler.post so that it runs on the handler's thread, not
        // the pool thread; a null contact list leaves the adapter unchanged.
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (presenter.getSendToContacts() != null) {
                    adapter.setContactList(presenter.getSendToContacts());
                }
            }
        });
    }

    /**
     * Handles no messages of its own and is used only to post runnables; it binds to the looper of
     * the thread that constructs the fragment.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.im_fragment_contacts, container, false);
        // Created here because onActivityCreated and onResume both rely on it, and both run after
        // this method.
        presenter = new SendToPresenter(getContext());
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        recyclerView = (RecyclerView) view.findViewById(R.id.swipe_contacts_recyclerView);
        contactListLayout = (LinearLayout) view.findViewById(R.id.contact_list_layout);
        contactListLayout.setBackgroundColor(Color.WHITE);
        initTitleView(view.findViewById(R.id.view_contacts_title));
        searchView = (LinearLayout) view.findViewById(R.id.view_contacts_search_bar);
        searchView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(),SearchFromSendToActivity.class);
                // Launched from the activity, so the search result is delivered to the activity
                // with REQUEST_SEARCH_GROUP_AND_USER.
                getActivity().startActivityForResult(intent, REQUEST_SEARCH_GROUP_AND_USER);
            }
        });
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        titleName.setText("发送到");
        titleLeftFun.setVisibility(View.VISIBLE);
        titleLeftFun.setText("取消");
        // The left title button acts as cancel and closes the whole host activity.
        titleLeftFun.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new BAContactsAdapter(getActivity(), this);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The row's view type decides the action: 11 opens a group chat, 13 a person chat,
                // 2 the org picker and 5 the group list. Any other type does nothing.
                int type = adapter.getItemViewType(position);
                BAContact contact = adapter.getItem(position);
                switch (type){
                    case 11:
                        chatToGroup(contact.getID());
                        break;
                    case 13:
                        // When the security check passes for this contact, a toast is shown and
                        // the return leaves the click without opening a chat.
                        if(BAUtil.isSecurity(getContext(),contact.getID())){
                            BAToastUtils.showShortToast(R.string.im_text_chat_refuse);
                            return;
                        }
                        chatToPerson(contact.getID());
                        break;
                    case 2://组织结构图
                        Intent intent = new Intent(getActivity(), BAContactOrgListActivity.class);
                        intent.putExtra("isBackId",true);
                        intent.putExtra("selectMode",1);
                        // The extras isBackId and selectMode 1 are read by the org list activity;
                        // its reply comes back to the host activity as REQUEST_SELECT_USER.
                        getActivity().startActivityForResult(intent,REQUEST_SELECT_USER);
                        break;
                    case 5:
                        Intent intent1 = new Intent(getActivity(), BAContactGroupListActivity.class);
                        // An empty contactID with contactType 5 is sent to the group list
                        // activity, whose reply arrives as REQUEST_SELECT_GROUP.
                        intent1.putExtra("contactID", new String());
                        intent1.putExtra("contactType", 5);
                        intent1.putExtra("isBackId",true);
                        getActivity().startActivityForResult(intent1,REQUEST_SELECT_GROUP);
                        break;
                }
            }
        });
    }

    /**
     * Opens the person chat with FLAG_ACTIVITY_CLEAR_TOP, carrying the shared text and the
     * forwarded message, then finishes the host so the picker is not left on the back stack.
     */
    public void chatToPerson(String contactID) {
        Intent intent = new Intent(getActivity(), BAChatToPersonActivity.class);
        intent.putExtra("contactID", contactID);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra(SHARD_CONTENT,shardContent);
        intent.putExtra("forwardMsg",forwardMsg);
        startActivity(intent);
        getActivity().finish();
    }

    public void chatToGroup(String contactID) {
        // A muted user only gets a toast, and the picker stays open; otherwise the group chat
        // opens just as in chatToPerson.
        if (BADataHelper.getIsMute(getActivity(), contactID, BALoginInfos.getInstance().getUserID())) {
            BAToastUtils.showShortToast(R.string.im_you_have_been_muted);
        } else {

            Intent intent = new Intent(getActivity(), BAChatToGroupActivity.class);
            intent.putExtra("contactID", contactID);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra(SHARD_CONTENT, shardContent);
            intent.putExtra("forwardMsg",forwardMsg);
            startActivity(intent);
            getActivity().finish();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on every resume refreshes the list after returning from search or a
        // sub-picker.
        BAThreadPool.getInstance().addCachedThread(initDataRun);
    }
}
