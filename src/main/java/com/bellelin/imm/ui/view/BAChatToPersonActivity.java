/*
 * Shows a one-to-one chat with the contact resolved from the launching intent, loading history
 * through a BAMsgPresenter into a BAChatAdapter shown in the recycler view. A broadcast receiver,
 * registered in onCreate and unregistered in onDestroy, keeps the adapter in step with incoming
 * messages, send results, revokes, collects, history clearing and partner status changes. The send
 * paths (send button, shared text or file, forward, image, capture, voice record, plain file) call
 * checkStatus() and then hand the work to BAIM or BAFileULManager, adding any returned message to
 * the adapter. The inherited chatTo, adapter and presenter fields are shared by all of these
 * paths, so the adapter is created before the receiver is registered. When client flag 0x800 is
 * set, the partner's level exceeds the user's by more than one, and no message was exchanged for
 * over a day, the input area is disabled until a message with the partner arrives.
 */
package com.bellelin.imm.ui.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.bellelin.basdk.BAIM;
import com.bellelin.basdk.data.BAAttach;
import com.bellelin.basdk.data.BACollect;
import com.bellelin.basdk.data.BADraft;
import com.bellelin.basdk.data.BAMessage;
import com.bellelin.basdk.data.BANormalMsg;
import com.bellelin.basdk.data.BARevokeMsg;
import com.bellelin.basdk.data.BAUser;
import com.bellelin.basdk.databases.BADataHelper;
import com.bellelin.basdk.filetransfer.upload.BAFileULManager;
import com.bellelin.basdk.filetransfer.upload.BIFileULDListener;
import com.bellelin.basdk.utilites.BALogger;
import com.bellelin.imm.R;
import com.bellelin.imm.config.BALoginInfos;
import com.bellelin.imm.function.BAChatSmiley;
import com.bellelin.imm.ui.adapter.BAChatAdapter;
import com.bellelin.imm.ui.fragment.BASendToFragment;
import com.bellelin.imm.ui.presenter.BAMsgPresenter;
import com.bellelin.imm.util.BAFileUtil;
import com.bellelin.imm.util.BAR;
import com.bellelin.imm.util.BAToastUtils;
import com.bellelin.imm.util.BAUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
* 聊天界面
*/
public class BAChatToPersonActivity extends BABaseChatActivity
{
    /**
     * Request code for the settings screen. onActivityResult compares against the literal 1001, so
     * the two must stay equal.
     */
    public static final int REQUEST_SETTING_CODE = 1001;
    
    /**
     * Partner ID from getContactId(): the deep-link userid, an empty string, or the contactID
     * extra, which may be null. It is used to look up chatTo and to load the history.
     */
    private String contactID;
    
    /**
     * Dispatches on the broadcast action. It is registered without a handler, so it runs on the
     * main thread and can touch views and the adapter directly.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver()
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            if ("com.bellelin.imm.msgReceived".equals(intent.getAction())){
                BANormalMsg msg = intent.getParcelableExtra("msg");
                // chatTo is null when the contact ID matched no stored user. Without it no message
                // can be matched to this chat.
                if (msg == null || chatTo == null){
                    return;
                }
                // Accepts only messages of this conversation. Direction 0 must come from the
                // partner, and direction 1 must have receivers equal to the partner ID as a whole
                // string.
                if ((msg.getDirection() == 0 && msg.getFromID().equals(chatTo.getID())) || (msg.getDirection() == 1 && msg.getReceivers().equals(chatTo.getID()))){
                    // A bottom bar that blocks descendant focus is the marker left by
                    // cantSendMsg(). Any message exchanged with the partner lifts that block.
                    if (rlChatBottom.getDescendantFocusability() == ViewGroup.FOCUS_BLOCK_DESCENDANTS){
                        canSendMsg();
                    }
                    // The message is marked read only when flag bit 0x1000000 is clear.
                    if ((msg.getFlag() & 0x1000000) == 0){
                        BAIM.getInstance().setNormalMsgRead(msg);
                    }
                    onNewMessageReceiver();
                    // isSlideToBottom() is checked before the message is added, so the list
                    // follows new messages only if the user was already at the bottom. Otherwise
                    // the scroll position is kept.
                    if (isSlideToBottom()){
                        adapter.addMsg(msg);
                        adapter.notifyDataSetChanged();
                        scrollToBottom();
                    } else{
                        adapter.addMsg(msg);
                        adapter.notifyDataSetChanged();
                    }
                }
            } else if ("com.bellelin.imm.onMessageSendOK".equals(intent.getAction())){
                // Send confirmation. A pending item already in the adapter gets the server date
                // and body; otherwise the message is read from the database.
                String msgID = intent.getStringExtra("msgID");
                long msgDate = intent.getLongExtra("msgDate", 0L);
                BAMessage msgItem = adapter.getMsg(msgID);
                if (msgItem != null){
                    // A missing msgDate extra reads as 0 and keeps the local timestamp.
                    if (msgDate != 0L){
                        msgItem.setDate(msgDate);
                    }
                    String msgBody = intent.getStringExtra("msgContent");
                    // When the confirmation carries content, only that item's view is refreshed
                    // through updateMsgView. Otherwise the whole list is redrawn to show the new
                    // date.
                    if (!TextUtils.isEmpty(msgBody)){
                        msgItem.setBody(msgBody);// 同步更新消息内容
                        adapter.updateMsgView(msgID);
                    } else{
                        adapter.notifyDataSetChanged();
                    }
                } else{
                    // This item is not in the adapter. It is added only when it is addressed to
                    // this partner and a server date arrived.
                    BANormalMsg msg = BADataHelper.getNormalMsgByID(context, msgID);
                    if (msg == null || chatTo == null){
                        return;
                    }
                    if (msg.getReceivers().equals(chatTo.getID()) && msgDate != 0L){
                        msg.setDate(msgDate);
                        adapter.addMsg(msg);
                        adapter.notifyDataSetChanged();
                    }
                }
            } else if ("com.bellelin.imm.onMessageSendFailed".equals(intent.getAction())){
                String msgID = intent.getStringExtra("msgID");
                BAMessage msgItem = adapter.getMsg(msgID);
                if (msgItem != null){
                    // FilterDelete means the text hit the sensitive-word filter. A toast asks the
                    // user to edit and resend, and status 101 is set instead of 2.
                    if (intent.getBooleanExtra("FilterDelete", false)){
                        BAToastUtils.showShortToast("此消息包含严重等级敏感词，请重新滚编辑后发送");
                        msgItem.setStatus(101);
                    } else {
                        msgItem.setStatus(2);
                    }
                    adapter.notifyDataSetChanged();
                }
            } else if ("com.bellelin.imm.onMessageSendAcked".equals(intent.getAction())){
                String msgID = intent.getStringExtra("msgID");
                BAMessage msgItem = adapter.getMsg(msgID);
                if (msgItem != null){
                    // Acknowledgement moves the shown item to status 3. Items not in the adapter
                    // are ignored.
                    msgItem.setStatus(3);
                    adapter.notifyDataSetChanged();
                }
            } else if ("com.bellelin.imm.clearMsgHistory".equals(intent.getAction())){
                // Empties the shown history by giving the adapter a null list. No database call is
                // made here.
                adapter.setMsgList(null);
                adapter.notifyDataSetChanged();
            } else if ("com.bellelin.imm.onAVCallEnd".equals(intent.getAction())){
                // After a call ends, the whole history is reloaded through updateMsgList() rather
                // than patched item by item.
                updateMsgList();
            } else if ("com.bellelin.imm.onUserStatusChanged".equals(intent.getAction())){
                String childID = intent.getStringExtra("childID");
                // Only a status change for the current partner refreshes the subtitle.
                if (chatTo != null && childID.equals(chatTo.getID())){
                    updateUserStatus();
                }
            } else if ("com.bellelin.imm.OnRevoke".equals(intent.getAction())){
                String statusCode = intent.getStringExtra("RevokeErrCode");
                // Only error code "912" gives feedback here, a toast built from
                // im_msg_revoke_overtime. Other codes are ignored.
                if ("912".equals(statusCode)){
                    BAToastUtils.showShortToast(context.getString(R.string.im_msg_revoke_overtime));
                }
            } else if ("com.bellelin.imm.onRevokeNoticeRefresh".equals(intent.getAction())){
                revokeMsg(intent);
            } else if ("com.bellelin.imm.onCollectOK".equals(intent.getAction())){
                // Completes the collect held by the adapter with the server ID and creation time,
                // then saves it locally. The creation time is stored as a string of milliseconds,
                // and becomes "0" when the extra is absent.
                BACollect mCollect = adapter.getCollect();
                mCollect.setId(intent.getStringExtra("collectID"));
                mCollect.setCreateDate(String.valueOf(intent.getLongExtra("collectCreatedate", 0L)));
                BADataHelper.insertCollect(context, mCollect);
                BAToastUtils.showShortToast(getResources().getString(R.string.im_msg_collect_success));
            } else if ("com.bellelin.imm.onCollectFailed".equals(intent.getAction())){
                BAToastUtils.showShortToast(R.string.im_msg_collect_failed);
            } else if ("com.bellelin.imm.loginOKII".equals(intent.getAction()) && chatTo != null){
                BAIM.getInstance().fetchUserStatus(chatTo.getID());
                updateUserStatus();
            }
        }
    };
    
    /**
    * 撤回消息广播
    * 撤回消息广播时，调用此方法
    * */
    private void revokeMsg(Intent intent){
        // The revoke arrives as a BARevokeMsg stored under "revoke" inside a Bundle extra. If it
        // is missing, nothing changes.
        Bundle bundle = intent.getBundleExtra("com.bellelin.imm.RevokeMsgId");
        BARevokeMsg msgBean = bundle.getParcelable("revoke");
        if (msgBean == null){
            return;
        }
        String userID = BALoginInfos.getInstance().getUserID();
        // Only messages currently held by the adapter are updated. Revokes for other chats or
        // unloaded items stop here.
        BAMessage msgItem = adapter.getMsg(msgBean.getMsgId());
        if (msgItem == null){
            return;
        } else if ((msgItem.getFlag() & 0x1000000) != 0){
            adapter.deleteMsg(msgItem.getId());
        } else{
            // For the user's own message, revokeMsgHasEdit is set for this message ID only when
            // the message has exactly one attachment and it is of type 10003.
            if (userID.equals(msgBean.getSenderID())){
                List<BAAttach> attachList = BADataHelper.getAttachs(context, msgBean.getMsgId());
                for (BAAttach msgAttach : attachList){
                    if (msgAttach.getType() == 10003 && attachList.size() == 1){
                        adapter.revokeMsgHasEdit.put(msgItem.getId(), true);
                    }
                }
            }
        }
        // Every item that reaches this point gets status 100, and the list is redrawn.
        msgItem.setStatus(100);
        adapter.notifyDataSetChanged();
    }
    
    /**
     * Created while the activity is constructed, so it uses the main looper. judgeToYuYin and
     * judgeToVideo post their delayed actions to it.
     */
    Handler handler = new Handler();
    
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // The inherited context is set first because draft reading, status lookup and the receiver
        // all use it.
        context = this;
        // getContactId() may call finish() for an unexpected URI. onCreate still runs to the end,
        // with an empty ID.
        contactID = getContactId();
        // chatTo stays null when no stored user has this ID, and later steps check for that.
        chatTo = BADataHelper.getUserByID(BAChatToPersonActivity.this, contactID);
        initFunc(initFunIds());
        initGif();
        // Both checks only schedule a function click 1000 ms later, after the rest of onCreate has
        // built the screen.
        judgeToYuYin();
        judgeToVideo();
        ivRightFun1.setVisibility(View.VISIBLE);
        ivRightFun1.setImageResource(R.drawable.im_chat_title_user_info);
        
        if (chatTo != null){
            titleName.setText(chatTo.getName());
            titleSubName.setVisibility(View.VISIBLE);
            
            // When the partner is the logged-in user, the screen becomes the im_text_my_pc chat.
            // Settings, smiley, function buttons and the subtitle are hidden.
            if (contactID.equals(BALoginInfos.getInstance().getUserID())){
                ivRightFun1.setVisibility(View.GONE);
                ivSmileyBtn.setVisibility(View.GONE);
                ivInputFunBtn.setVisibility(View.GONE);
                titleSubName.setVisibility(View.GONE);
                titleName.setText(R.string.im_text_my_pc);
            }
        }
        
        // The presenter and adapter are created before registerReceiver() and updateMsgList(),
        // because both use them.
        presenter = new BAMsgPresenter(this);
        
        adapter = new BAChatAdapter(this);
        
        chatRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        chatRecyclerView.setAdapter(adapter);
        
        registerReceiver();
        updateMsgList();
        onMsgListDataChanged();
        
        if (chatTo != null && (BALoginInfos.getInstance().getClientFlag() & 0x800) != 0){
            BAUser mine = BADataHelper.getUserByID(BAChatToPersonActivity.this, BALoginInfos.getInstance().getUserID());
            // Defaults to one millisecond over a day, so an empty history always passes the
            // one-day test below.
            long lastMsgesTime = 86400001L;
            if (presenter.getMsgList().size() > 0){
                BAMessage lastMsg = presenter.getMsgList().get(presenter.getMsgList().size() - 1);
                // Age of the newest message. For example, a message 2 hours old gives about
                // 7,200,000 ms, which is under 86,400,000, so sending stays allowed.
                lastMsgesTime = System.currentTimeMillis() - lastMsg.getDate(true);
            }
            // 对方级别高出一级以上且超过一天无消息往来时禁止发送
            if (((BAUser)chatTo).getLevel() - mine.getLevel() > 1 && lastMsgesTime > 86400000L){
                // For example, partner level 5 and own level 3 differ by 2. With more than a day
                // since the last message, the input is blocked.
                cantSendMsg();
            }
        }
        // The value is passed to locateMsgItem even when the extra is absent, in which case it is
        // null.
        String anchorMsgID = getIntent().getStringExtra("anchorMsgID");
        locateMsgItem(anchorMsgID);
        
        if (chatTo != null && chatTo.getID() != null){
            // A saved draft for this partner is put back into the input with smiley codes
            // converted. The send button then replaces the function button.
            BADraft draftInfo = BAUtil.readDraftFile(context, chatTo.getID());
            if (draftInfo != null && !TextUtils.isEmpty(draftInfo.getDraftContent())){
                if (chatTo == null){
                    etChatInput.setText("");
                } else{
                    String draftMsg = draftInfo.getDraftContent();
                    if (!TextUtils.isEmpty(draftMsg)){
                        etChatInput.setText(chatSmiley.strToSmiley(draftMsg));
                        btnChatSend.setVisibility(View.VISIBLE);
                        viChatFunBtn.setVisibility(View.GONE);
                    }
                }
            }
        }
        
        // 分享事件
        String shardMsg = getIntent().getStringExtra(BASendToFragment.SHARD_CONTENT);
        if (!TextUtils.isEmpty(shardMsg) && (shardMsg.contains("content://") || shardMsg.contains("file://"))){// 如果是文件
            String path = BAFileUtil.getFileAbsolutePath(this, Uri.parse(shardMsg));// 获取文件真实路径
            doSendNormalFile(path, 0);
        } else if (!TextUtils.isEmpty(shardMsg) && checkStatus()){//文字
            String[] chatFuns = getResources().getStringArray(R.array.im_chat_function_item_info);
            // The subject is the first entry of im_chat_function_item_info in brackets, the same
            // form the send button uses.
            BAMessage msgItem = BAIM.getInstance().sendNormalMessage(shardMsg, (BAUser) chatTo, isSignOpen, isBurnOpen, "[" + chatFuns[0] + "]");
            etChatInput.setText("");
            if (msgItem != null){
                adapter.addMsg(msgItem);
                adapter.notifyDataSetChanged();
            }
        }
        
        // 转发事件
        BAMessage forwardMsg = getIntent().getParcelableExtra("forwardMsg");
        // A forwarded message from the intent is re-sent to this partner. The result is not added
        // to the adapter here.
        if (forwardMsg != null && checkStatus()){
            BAIM.getInstance().forwardMsg(forwardMsg, (BAUser) chatTo);
        }
        // Runs last because setListeners installs the reply listener on the adapter, which must
        // already exist.
        setListeners();
    }
    
    /**
    * 判断是否需要跳转到语音页面
    * */
    private void judgeToYuYin(){
        // Only the exact extra value "isYuYin" triggers this. The voice function click is posted
        // 1000 ms later.
        String vedio = getIntent().getStringExtra("isYuYin");
        if("isYuYin".equals(vedio)){
            handler.postDelayed(() -> onFuncItemClick(R.drawable.im_chat_func_voice), 1000);
        }
    }
    
    /**
    * 判断是否需要跳转到视频页面
    * */
    private void judgeToVideo(){
        // Only the exact extra value "isVideo" triggers this. The video function click is posted
        // 1000 ms later.
        String vedio = getIntent().getStringExtra("isVideo");
        if("isVideo".equals(vedio)){
            handler.postDelayed(() -> onFuncItemClick(R.drawable.im_chat_func_video), 1000);
        }
    }
    
    /**
    * 关闭输入框
    * */
    private void cantSendMsg(){
        // Besides disabling clicks, this blocks focus for everything in the bottom bar. The
        // receiver reads FOCUS_BLOCK_DESCENDANTS as the sign that sending is disabled.
        etChatInput.setHint(R.string.im_no_permision_send_msg);
        rlChatBottom.setClickable(false);
        ivSmileyBtn.setClickable(false);
        viChatFunBtn.setClickable(false);
        ivInputFunBtn.setClickable(false);
        rlChatBottom.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
    }
    
    /**
    * 打开输入框
    * */
    private void canSendMsg(){
        // Reverses cantSendMsg(). Switching to FOCUS_AFTER_DESCENDANTS clears the marker that the
        // receiver checks.
        etChatInput.setHint(R.string.im_hint_word);
        rlChatBottom.setClickable(true);
        ivSmileyBtn.setClickable(true);
        viChatFunBtn.setClickable(true);
        ivInputFunBtn.setClickable(true);
        rlChatBottom.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
    }
    
    private void updateUserStatus()
    {
        if (chatTo == null)
        {
            return;
        }
        // The subtitle resource is looked up by a name built from the status value. For example, a
        // status of 1 selects im_user_status_1.
        titleSubName.setText(BAR.getStringRes(context, "im_user_status_" + BAIM.getInstance().getUserStatus(chatTo.getID())));
    }
    
    private String getContactId()
    {
        // A URI takes priority over the contactID extra.
        Uri uri = getIntent().getData();
        if (uri != null)
        {
            String queryUri = uri.toString();
            // A deep link is accepted only if its text contains the expected prefix with a userid
            // query. Any other URI finishes the activity and returns an empty ID.
            if (queryUri.contains("bigant5://com.aipu.bigant5?userid="))
            {
                // While logged out, a deep link yields an empty ID instead of the userid.
                if (BAIM.getInstance().isLogout())
                {
                    return "";
                }
                return uri.getQueryParameter("userid");
            } else
            {
                finish();
                return "";
            }
        } else
        {
            // Without a URI, the contactID extra is used, which may be null.
            return getIntent().getStringExtra("contactID");
        }
        
    }
    
    @Override
    protected void onResume()
    {
        super.onResume();
        if (chatTo != null)
        {
            // Each resume asks for the partner's status as a one-item list and shows the value
            // currently known. The onUserStatusChanged broadcast refreshes the subtitle once the
            // answer arrives.
            List<String> uids = new ArrayList<>(1);
            uids.add(chatTo.getID());
            BAIM.getInstance().fetchUserStatus(uids);
            updateUserStatus();
        }
    }
    
    @Override
    protected void onStop()
    {
        super.onStop();
        // On every stop, BAIM.setDontRemind is called with null and false.
        BAIM.getInstance().setDontRemind(null, false);
    }

    @Override
    protected void updateMsgList()
    {
        try
        {
            // Self chat is chosen only when the partner is the logged-in user. A null chatTo falls
            // back to person chat for contactID.
            if (chatTo !=null)
            {
                if(chatTo.getID().equals(BALoginInfos.getInstance().getUserID()))
                {
                    presenter.initSelfChat(contactID);
                    presenter.setAllMsgRead();
                }
                else {
                    presenter.initPersonChat(contactID);
                    presenter.setAllMsgRead();
                }
            }
            else {
                presenter.initPersonChat(contactID);
                presenter.setAllMsgRead();
            }
            // Every path marks all messages read and then hands the presenter's list to the
            // adapter. An exception is printed and leaves the shown list unchanged.
            adapter.setMsgList(presenter.getMsgList());
            adapter.notifyDataSetChanged();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }
    
    @Override
    protected void doSendImageFile(String path)
    {
        super.doSendImageFile(path);
        // The super call runs first. If checkStatus() fails nothing else happens; otherwise the
        // image takes the capture path.
        if (!checkStatus()){
            return;
        }
        doSendCapture(path);
    }
    
    @Override
    protected void doSendCapture(String path)
    {
        super.doSendCapture(path);
        if (!checkStatus()){
            return;
        }
        // Captured images are uploaded as file type 2.
        doSendNormalFile(path, 2);
    }
    
    @Override
    protected void doSendNormalFile(String path, int fileType)
    {
        super.doSendNormalFile(path, fileType);
        if (!checkStatus()){
            return;
        }
        // An empty or null path ends with an error toast.
        if (TextUtils.isEmpty(path)) {
            BAToastUtils.showShortToast(R.string.im_file_path_error);
            return;
        }
        // Paths starting with "file" skip the local checks. Any other path must exist, fit the
        // size limit and be non-empty.
        if(!path.startsWith("file")){
            File file = new File(path);
            if (!file.exists()){
         
                BAToastUtils.showShortToast(R.string.im_file_path_error);
                return;
            }
            // The limit is in megabytes, and -1 skips the check. For example, a limit of 10 allows
            // up to 10 * 1024 * 1024 = 10,485,760 bytes.
            long fileSizeLimit = BALoginInfos.getInstance().getFileSendLimit();
            if (fileSizeLimit != -1){
                if (file.length() > fileSizeLimit * 1024 * 1024){
                    BAToastUtils.showShortToast(R.string.im_file_size_bigger_than_limit);
                    return;
                }
            }
        }
        if(!path.startsWith("file") && new File(path).length() == 0){
            BAToastUtils.showShortToast(R.string.im_file_size_zero);
            return;
        }
        try
        {
            // addUploadFile returns the message to show at once. Progress and failure arrive later
            // through the listener.
            BAMessage msgItem = BAFileULManager.getInstance().addUploadFile(chatTo, path, fileType, isBurnOpen, new BIFileULDListener()
            {
                @Override
                public void onUploading(BAAttach info, int progress)
                {
                    BALogger.d("onUploading：" + "percent = " + progress + "%");
                }
                
                @Override
                public void onUploadOk(BAAttach info)
                {
                }
                
                @Override
                public void onUploadFailed(BAAttach info, int errorCode)
                {
                    // On failure the shown item gets status 2, both in memory and in the database,
                    // and the list redraw is posted to a Handler rather than run inline.
                    BAMessage msgItem = adapter.getMsg(info.getMsgID());
                    if (msgItem != null ){
                        msgItem.setStatus(2);
                        BADataHelper.updateNormalMsgStatus(context, msgItem.getId(), msgItem.getStatus());
                    }
                    new Handler().post(new Runnable(){
                        @Override
                        public void run(){
                            adapter.notifyDataSetChanged();
                        }
                    });
                }
            });
            // The list subject is chosen by type, using the file, folder, image, voice and
            // short-video strings for types 0 to 4 and "[Custom]" for 7. Other types keep the
            // subject that addUploadFile set.
            switch (fileType) {
                case 0:
                    msgItem.setSubject(getString(R.string.im_text_file));
                    break;
                case 1:
                    msgItem.setSubject(getString(R.string.im_text_folder));
                    break;
                case 2:
                    msgItem.setSubject(getString(R.string.im_text_image));
                    break;
                case 3:
                    msgItem.setSubject(getString(R.string.im_text_voice));
                    break;
                case 4:
                    msgItem.setSubject(getString(R.string.im_text_tiny_video));
                    break;
                case 7:
                    msgItem.setSubject("[Custom]");
                    break;
                default:
                    break;
            }
            // The message is saved before it is shown. Any exception in this block is printed, and
            // nothing is added to the list.
            BAIM.getInstance().saveMessage(msgItem);
            adapter.addMsg(msgItem);
            adapter.notifyDataSetChanged();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }
    
    @Override
    protected void doSendRecordFile(String path)
    {
        super.doSendRecordFile(path);
        if (!checkStatus()){
            return;
        }
        // Voice recordings are uploaded as file type 3.
        doSendNormalFile(path, 3);
    }
    
    @Override
    protected void setListeners()
    {
        super.setListeners();
        
        btnChatSend.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v){
                if (chatTo == null) {
                    return;
                }
                if (!checkStatus()){
                    return;
                }
                
                String input = etChatInput.getText().toString(); // 获取输入框输入
                BAMessage sendItem = null;
                // A pending reply target is sent through sendNormalOriginalMsg. Otherwise a plain
                // text is sent with the sign and burn options.
                if(originalMsg != null){
                    sendItem = BAIM.getInstance().sendNormalOriginalMsg(input, (BAUser) chatTo, originalMsg);
                }else {
                    String[] chatFuns = getResources().getStringArray(R.array.im_chat_function_item_info);
                    sendItem = BAIM.getInstance().sendNormalMessage(input, (BAUser) chatTo, isSignOpen, isBurnOpen, "[" + chatFuns[0] + "]");
                }
                // The reply state and the input are cleared whether or not a message was returned.
                originalMsg = null;
                llMsgOriginal.setVisibility(View.GONE);
                etChatInput.setText("");
                if (sendItem != null)
                {
                    adapter.addMsg(sendItem);
                    adapter.notifyDataSetChanged();
                    scrollToBottom();
                }
                // Any saved draft for this partner is removed once the message is sent.
                BADraft draftInfo = BAUtil.readDraftFile(context, chatTo.getID());
                if (draftInfo != null && !TextUtils.isEmpty(draftInfo.getDraftContent())){
                    BAUtil.removeDraftFile(BAChatToPersonActivity.this, draftInfo.getId());
                }
                turnOffSignMsg();
            }
        });
        
        ivRightFun1.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v){
                if (chatTo == null){
                    return;
                }
                // Opens the partner settings for a result with REQUEST_SETTING_CODE; see
                // onActivityResult.
                Intent chatSettingIntent = new Intent(BAChatToPersonActivity.this, BAChatToPersonSettingActivity.class);
                chatSettingIntent.putExtra("contactID", chatTo.getID());
                startActivityForResult(chatSettingIntent, REQUEST_SETTING_CODE);
            }
        });
        // Choosing reply on a message shows its subject in the quote bar and stores it as
        // originalMsg for the next send. It also forces the soft keyboard to stay visible.
        adapter.setReplyListener(new BAChatAdapter.BIReplyListener(){

            @Override
            public void reply(BAMessage msg){
                llMsgOriginal.setVisibility(View.VISIBLE);
                tvMsgOriginal.setText(BAChatSmiley.getInstance().strToSmiley(msg.getSubject()));
                originalMsg = msg;
                etChatInput.requestFocus();
                getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
            }
        });
    }
    
    /**
     * Guards registerReceiver against registering the same receiver twice.
     */
    private boolean isRegistered = false;
    
    private void registerReceiver()
    {
        if (isRegistered)
        {
            return;
        }
        // Must list every action that onReceive handles. An action left out here is never
        // delivered to it.
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.bellelin.imm.msgReceived");
        filter.addAction("com.bellelin.imm.onMessageSendOK");
        filter.addAction("com.bellelin.imm.onMessageSendAcked");
        filter.addAction("com.bellelin.imm.clearMsgHistory");
        filter.addAction("com.bellelin.imm.onUserStatusChanged");
        filter.addAction("com.bellelin.imm.onAVCallEnd");
        filter.addAction("com.bellelin.imm.OnRevoke");
        filter.addAction("com.bellelin.imm.onRevokeNoticeRefresh");
        filter.addAction("com.bellelin.imm.onCollectOK");
        filter.addAction("com.bellelin.imm.onMessageSendFailed");
        filter.addAction("com.bellelin.imm.onCollectFailed");
        filter.addAction("com.bellelin.imm.loginOKII");
        registerReceiver(receiver, filter);
        isRegistered = true;
    }
    
    private void unRegisterReceiver()
    {
        if (!isRegistered)
        {
            return;
        }
        // Skipped when registration never happened, since unregistering an unknown receiver
        // throws.
        unregisterReceiver(receiver);
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // When settings return RESULT_OK, this chat closes as well.
        if (requestCode == 1001 && resultCode == RESULT_OK)
        {
            finish();
        }
    }
 
    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // The receiver is unregistered after super.onDestroy(), so it can still get broadcasts
        // until that call.
        unRegisterReceiver();
    }
}
