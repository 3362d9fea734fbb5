/*
 * Base chat screen that builds the bottom input area (text or voice input, the default smiley
 * grid, GIF grids with a tab strip, and a function grid) and sends results from pickers, camera,
 * call and settings screens to send hooks that are empty here. Subclasses must assign context,
 * chatTo, adapter and presenter before the methods that use them; setListeners needs adapter.
 * isSmileOpen and isFuncOpen record which panel is showing, and bottomIndex picks the smiley or
 * GIF grid. atSharpType and atSharpContent carry a pending mention into the text watcher for one
 * edit. selecteMode switches the screen into multi-select delete.
 */
package com.bellelin.imm.ui.view;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bellelin.basdk.BAIM;
import com.bellelin.basdk.data.BAAttach;
import com.bellelin.basdk.data.BADraft;
import com.bellelin.basdk.data.BAGroup;
import com.bellelin.basdk.data.BAGroupCallBannerUser;
import com.bellelin.basdk.data.BAMemberItem;
import com.bellelin.basdk.data.BAMessage;
import com.bellelin.basdk.data.BARecent;
import com.bellelin.basdk.data.BAUser;
import com.bellelin.basdk.databases.BADataHelper;
import com.bellelin.basdk.filetransfer.download.BAFileDLManager;
import com.bellelin.basdk.utilites.BAAtSharpHelper;
import com.bellelin.imm.R;
import com.bellelin.imm.application.IMLibsUtils;
import com.bellelin.imm.av.kit.MeetingKitImpl;
import com.bellelin.imm.av.kit.MultiplayerNewCallActivity;
import com.bellelin.imm.av.kit.NewCallActivity;
import com.bellelin.imm.av.kit.SccControl;
import com.bellelin.imm.component.BAGridLayout;
import com.bellelin.imm.config.BALoginInfos;
import com.bellelin.imm.data.BAAddressBean;
import com.bellelin.imm.function.BAChatFunc;
import com.bellelin.imm.function.BAChatSmiley;
import com.bellelin.imm.function.BACustomSmiley;
import com.bellelin.imm.function.BAVoicePlayer;
import com.bellelin.imm.interfaces.BIItemClickListener;
import com.bellelin.imm.ui.adapter.BAChatAdapter;
import com.bellelin.imm.ui.adapter.BAExpressionBottomAdapter;
import com.bellelin.imm.ui.presenter.BAMsgPresenter;
import com.bellelin.imm.ui.widget.BAAudioRecorder;
import com.bellelin.imm.ui.widget.BABottomPushPopupWindow;
import com.bellelin.imm.ui.widget.BAEditText;
import com.bellelin.imm.ui.widget.BARecordButton;
import com.bellelin.imm.ui.widget.BannerIndicator;
import com.bellelin.imm.util.BAFileUtil;
import com.bellelin.imm.util.BAStaticPath;
import com.bellelin.imm.util.BAToastUtils;
import com.bellelin.imm.util.BAUtil;
import com.bellelin.imm.util.BitmapUtils;
import com.bellelin.imm.util.FileSizeUtil;
import com.bellelin.imm.util.Glide4Engine;
import com.bellelin.imm.util.MediaFile;
import com.bellelin.imm.util.PermissionUtil;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;

import id.zelory.compressor.Compressor;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;

import pl.droidsonroids.gif.GifDrawable;

/**
 * The activity is itself the listener for smiley and function grid clicks, touches, blank-area
 * clicks and text changes, so those callbacks are methods of this class.
 */
public class BABaseChatActivity extends BABaseActivity implements Handler.Callback, View.OnClickListener, BAGridLayout.GridItemClickListener, View.OnTouchListener, TextWatcher {
     /**
      * inputMode holds one of these two values, and changeInputFunBtn flips between them.
      */
     protected static final int INPUT_MODE_TEXT = 0;
    protected static final int INPUT_MODE_VOICE = 1;
    /**
     * This is a permission request code, handled in onRequestPermissionsResult. It shares the
     * value 101 with SEND_IMAGE_FILE without clashing, because permission results and activity
     * results arrive through separate callbacks.
     */
    protected static final int REQUEST_STORAGE_READ_ACCESS_PERMISSION = 101;
    /**
     * The request codes below go to startActivityForResult, and onActivityResult tells results
     * apart only by this code, so each one used for an activity result must stay distinct.
     */
    public static final int CHOOSE_VOICE_MEMBERS = 114;
    public static final int SEND_VIDEO_FILE = 104;
    protected static final String IMAGE_PATH = "image_path";
    public static final int SEND_NORMAL_FILE = 103;
    public static final int SEND_IMAGE_FILE = 101;
    public static final int SEND_AV_CALL = 109;
    public static final int SEND_LOCATION_MSG = 110;
    public static final int SEND_FUN_JING_SELECT = 113;

    public static final int SEND_HAND_IMAGE = 111;
    public static final int SEND_FUN_JING = 11;
    public static final int SEND_FUN_AT = 106;
    public static final int SEND_FUN_SHARP = 107;
    public static final int SEND_IMAGE_CAPTURE = 10;
    public static final int SEND_TRANS_MSG = 105;
    public static final int OPEN_SETTING_ACTIVITY = 108;

    public static final String INTENT_IS_BACK_ID = "isBackId";
    public static final String BACK_ID = "backId";

    /**
     * The views below are bound by ButterKnife.bind in onCreate and are null until then.
     */
    @BindView(R.id.ll_banner)
     LinearLayout ll_banner;
    @BindView(R.id.BABanner_indicator)
    BannerIndicator bannerIndicator;
    @BindView(R.id.rc_videocall_banner)
    RecyclerView rvCallBanner;
    @BindView(R.id.rl_chat_fea)
    RelativeLayout rlChatFea;
    @BindView(R.id.ll_mass_msg_reply)
    LinearLayout llMassMsgReply;
    @BindView(R.id.ll_chat_error_tip)
    LinearLayout llChatErrorTip;
    @BindView(R.id.ll_msg_original)
    LinearLayout llMsgOriginal;
    @BindView(R.id.tv_msg_original)
    TextView tvMsgOriginal;

    /**
     * Shown only in voice input mode; its listener sends the recorded file when recording ends.
     */
    @BindView(R.id.rb_chat_press_to_record)
    BARecordButton rbPressToRecord;
    @BindView(R.id.rl_chat_input)
    RelativeLayout rlChatInput;
    /**
     * The bottom input bar. dispatchTouchEvent uses its top edge as the line above which a tap
     * closes the keyboard and panels, and selection mode hides it.
     */
    @BindView(R.id.rl_chat_bottom)
    LinearLayout rlChatBottom;
    @BindView(R.id.smart_refresh_layout)
    SmartRefreshLayout smartRefreshLayout;
    @BindView(R.id.fl_msg_chat)
    RelativeLayout msgChatLayout;  //聊天主页面,点击可以关闭表情
    @BindView(R.id.et_chat_input)
    BAEditText etChatInput;
    @BindView(R.id.iv_input_fun_btn)
    ImageView ivInputFunBtn;

    @BindView(R.id.iv_chat_smile_bottom)
    ImageView ivSmileyBtn;

    @BindView(R.id.iv_chat_fun_bottom)
    ImageView viChatFunBtn;
    /**
     * Holds the panels of the bottom area. The default smiley grid is inserted at index 0, and the
     * function grid and each GIF grid are appended after it, so their visibility is switched one
     * by one rather than by replacing children.
     */
    @BindView(R.id.ll_smiley_and_function)
    LinearLayout llSmileyAndFunction;
    @BindView(R.id.btn_chat_send)
    Button btnChatSend;
    /**
     * A horizontal strip of expression-set tabs, separate from chatRecyclerView. It is visible
     * only while the smiley panel is open.
     */
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.btn_delete_msg)
    TextView tvDeleteMsg;
    /**
     * Shown by onNewMessageReceiver when a message arrives while the list is not at its bottom. It
     * is hidden again when the list reaches the bottom or when the view is tapped.
     */
    @BindView(R.id.iv_new_message_come)
    ImageView newMessageComeView;
    /**
     * The message list, fed by adapter. All scrolling helpers in this class act on it.
     */
    @BindView(R.id.rv_chat)
    RecyclerView chatRecyclerView;

    protected int inputMode = INPUT_MODE_TEXT;

    protected BAChatAdapter adapter;
    protected BAChatSmiley chatSmiley;
    protected BACustomSmiley customSmiley;
    protected BAGridLayout smileyGrid;
    protected BAGridLayout smileyGridCustom;
    protected BAGridLayout funcGrid;
    protected BAChatFunc chatFunc;
    /**
     * gifGridList and iconList are index-aligned with an offset. initBottomLayout prepends the
     * default smiley icon, so tab k (k ≥ 1) shows gifGridList.get(k - 1).
     */
    protected List<BAGridLayout> gifGridList = new ArrayList<>();
    protected List<Drawable> iconList = new ArrayList<>();
    protected List<String[]> gifNameList = new ArrayList<>();
    private static String ICON_NAME = "icon.png";
    /**
     * Either a BAUser or, in every other case in this class, cast to BAGroup. A user whose ID
     * equals the login user ID marks a self chat, which gets a reduced function list.
     */
    protected BAMemberItem chatTo;
    protected BAAtSharpHelper atSharpHelper;
    protected BAMsgPresenter presenter;
    protected Context context;
    /**
     * Burn mode limits the picker to images. Sign mode and burn mode each replace the function
     * grid with a shorter list until they are turned off.
     */
    protected boolean isBurnOpen;
    protected boolean isSignOpen;
    private boolean isSmileOpen;
    private boolean isFuncOpen;
    /**
     * atSharpType is 1 for results from the at selection and 2 for results from the sharp
     * selection, and atSharpContent has the form "id;name". afterTextChanged resets both to 0 and
     * "" after each edit, so a value set before an insert applies only to that one edit.
     */
    protected int atSharpType;
    protected String atSharpContent;
    protected int bottomIndex;//底部栏中表情选中的表情编号
    /**
     * The quoted message shown in llMsgOriginal. It is cleared when the delete key is pressed on
     * empty input.
     */
    protected BAMessage originalMsg;
    /**
     * Static, so the camera target path survives between startTakePhoto and the SEND_IMAGE_CAPTURE
     * result. It is set to null when the capture is cancelled or once the photo has been handed
     * on.
     */
    private static String capturePath;
    /**
     * 0 is the normal screen and 2 is multi-select delete mode, entered from the adapter's more
     * menu.
     */
    protected int selecteMode = 0;
    protected boolean isAtToUser = true;
    private static String DEFAULT_PATH = "gifexpression";
    public List<BAGroupCallBannerUser> callBannerUserList = new ArrayList<>();
    /**
     * While true, onActivityResult drops every result with a toast.
     */
    public boolean isMute = false;
    /**
     * Set to the size of the last page that refreshMsgList loaded; -1 before any refresh.
     */
    private int refreshCount = -1;//一次刷新聊天内容数
    /**
     * A URL template with bracketed placeholders. toWebActivity fills [group_id] from chatTo,
     * passes the result to BAUtil.replaceUrlParams, and replaces [token] on a background thread.
     */
    private static String URL_VOTE = "[webserver]/Addin/vote/m_plug_add.html?ssid=[ssid]&uid=[uid]&uname=[uname]&token=[token]&group_id=[group_id]";

    // 底部表情栏点击：切换显示默认表情或对应的GIF表情
    BIItemClickListener listener = new BIItemClickListener() {
        @Override
        public void onItemClick(View view, int bottomIndex) {
            // Saving the index lets showDefaultSmiley reopen the same tab later.
            BABaseChatActivity.this.bottomIndex = bottomIndex;
            // All GIF grids and the default grid are hidden first, so exactly one grid is visible
            // after the switch.
            hideGifLayout();
            smileyGrid.getGridView().setVisibility(View.GONE);
            if (bottomIndex == 0) {
                smileyGrid.getGridView().setVisibility(View.VISIBLE);
            } else {
                // The offset of one comes from the default icon that initBottomLayout puts at the
                // front of iconList; tab 3, for example, shows gifGridList.get(2).
                gifGridList.get(bottomIndex - 1).getGridView().setVisibility(View.VISIBLE);
            }
        }
    };


    /**
     * Dispatches every startActivityForResult result. Handled OK results end by scrolling to the
     * bottom and closing the panels, but the branches that return early skip that step.
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        // The mute check runs before anything else, so while muted no result is processed, not
        // even the cancel handling below.
        if (isMute) {
            BAToastUtils.showShortToast(R.string.im_you_have_been_muted);
            return;
        }
        // For non-OK results, only a cancelled camera capture needs cleanup: the pending capture
        // path is cleared.
        if (resultCode != RESULT_OK) {
            switch (requestCode) {
                case SEND_IMAGE_CAPTURE:
                    capturePath = null;
                    break;
                default:
                    break;
            }
            return;
        } else {
            switch (requestCode) {
                case SEND_IMAGE_FILE:
                    try {
                        // pickImage allows up to nine items, and each Uri is sent separately in
                        // the order Matisse returns them.
                        List<Uri> pathList = Matisse.obtainResult(intent);
                        for (int k = 0; k < pathList.size(); k++) {
                            try {
                                Uri uri = pathList.get(k);
                                String filePath = getPath(uri);
                                // A size of zero or less returns from the whole method. Items
                                // after a damaged one are therefore not sent, and the final scroll
                                // and panel close are skipped.
                                double fileSize = FileSizeUtil.getFileOrFilesSize(filePath, 2);
                                if(fileSize<=0){
                                    BAToastUtils.showShortToast(this.getString(R.string.im_picture_damaged_cannot_sent));
                                    return;
                                }
                                // Paths that do not exist are skipped silently. Images go to
                                // doSendImageFile; anything else, such as a video allowed when
                                // burn mode is off, goes to doSendNormalFile with type 4.
                                if (BAFileUtil.isFileExist(filePath)) {
                                    if (MediaFile.isImageFileType(filePath)) {
                                        // If the user chose to send originals in Matisse, the file
                                        // is sent unchanged. Otherwise a compressed copy written
                                        // to PHOTO_FOLDER is sent, and the picked file is left as
                                        // it is.
                                        if (Matisse.obtainOriginalState(intent)) {
                                            doSendImageFile(filePath);
                                        } else {
                                            File file = new Compressor(this)
                                                    .setDestinationDirectoryPath(BAStaticPath.PHOTO_FOLDER)
                                                    .compressToFile(new File(filePath));

                                            doSendImageFile(file.getPath());
                                        }
                                    } else {
                                        doSendNormalFile(filePath, 4);
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                BAToastUtils.showShortToast(this.getString(R.string.im_picture_damaged_cannot_sent));
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case SEND_IMAGE_CAPTURE:
                    try {
                        if (BAFileUtil.isFileExist(capturePath)) {
                            File file = new File(capturePath);
                            Uri imageContentUri = BAUtil.getUri(this, file);
                            // The media-scan broadcast makes the captured photo visible to gallery
                            // apps. The photo that is sent is the compressed copy in PHOTO_FOLDER,
                            // not the camera file.
                            Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, imageContentUri);
                            sendBroadcast(mediaScanIntent);
                            capturePath = null;
                            File compressedImageFile = new Compressor(this)
                                    .setDestinationDirectoryPath(BAStaticPath.PHOTO_FOLDER)
                                    .compressToFile(file);
                            doSendCapture(compressedImageFile.getPath());//向对方发送照片

                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case SEND_HAND_IMAGE:
                    // ensure_back set to true means the user went back from the handwriting
                    // screen, so the image picker is reopened instead of sending anything.
                    boolean ensureBack = intent.getBooleanExtra("ensure_back", false);
                    if (ensureBack) {
                        pickImage();
                    } else {
                        String strhandimagepath = intent.getStringExtra("hand_image_path");
                        doSendImageFile(strhandimagepath);//向对方发送手写图片
                    }
                    break;
                case SEND_NORMAL_FILE:
                    try {
                        String filePath;
                        // The way a path is resolved from the picked Uri depends on the API level:
                        // the data Uri on API 29 and above, the KitKat handler on 19 to 28, and
                        // the older handler below 19. Images picked as files still go through the
                        // image send path.
                        if (Build.VERSION.SDK_INT >= 29) {
                            filePath = BAFileUtil.getFileAbsolutePath(context, intent.getData());
                        } else if (Build.VERSION.SDK_INT >= 19) {
                            // 4.4及以上系统使用这个方法处理图片
                            filePath = BAFileUtil.handleImageOnKitKat(context, intent);
                        } else {
                            // 4.4以下系统使用这个方法处理图片
                            filePath = BAFileUtil.handleImageBeforeKitKat(context, intent);
                        }
                        if (MediaFile.isImageFileType(filePath)) {
                            doSendImageFile(filePath);
                        } else {
                            doSendNormalFile(filePath, 0);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case SEND_FUN_JING_SELECT:
                    // Here this activity acts as a picker for whoever started it: the chosen path
                    // is passed back as its own result and the screen finishes.
                    String filepath = intent.getStringExtra("filepath");
                    Intent intent1 = new Intent();
                    intent1.putExtra("filepath", filepath);
                    setResult(RESULT_OK, intent1);
                    finish();
                    break;
                case SEND_VIDEO_FILE:
                    // The path comes from the SHOOT_PATH extra of BAShootActivity, which is
                    // started with SEND_VIDEO_FILE, and is sent as a type 4 file.
                    String videopath = intent.getStringExtra("SHOOT_PATH");
                    if (BAFileUtil.isFileExist(videopath)) {
                        doSendNormalFile(videopath, 4);
                    }
                    break;
                case SEND_FUN_AT:
                    String selectResult = intent.getStringExtra("selectResult");
                    // The value "00000000" means all members. The mention fields are set before
                    // the insert so that onTextChanged passes them to atSharpHelper with the
                    // inserted label.
                    if (selectResult.equals("00000000")) {
                        atSharpContent = "00000000;全体成员";
                        atSharpType = 1;
                        insertStringToEditText("全体成员 ");
                        break;
                    }
                    // Only the first ID of the comma-separated result is used: "u1,u2" mentions u1
                    // alone. An ID with no local user inserts nothing.
                    String[] values = selectResult.split(",");
                    if (values.length == 0) {
                        break;
                    }
                    BAUser user = BADataHelper.getUserByID(this, values[0]);
                    if (user == null) {
                        break;
                    }
                    atSharpContent = user.getID() + ";" + user.getName();
                    atSharpType = 1;
                    insertStringToEditText(user.getName() + " ");
                    break;
                // Same as the at case but with type 2, and with no all-members value.
                case SEND_FUN_SHARP:
                    String selectResult1 = intent.getStringExtra("selectResult");
                    String[] values1 = selectResult1.split(",");
                    if (values1.length == 0) {
                        break;
                    }
                    BAUser user1 = BADataHelper.getUserByID(this, values1[0]);
                    if (user1 == null) {
                        break;
                    }
                    atSharpContent = user1.getID() + ";" + user1.getName();
                    atSharpType = 2;
                    insertStringToEditText(user1.getName() + " ");
                    break;
                case SEND_TRANS_MSG:
                    break;
                case OPEN_SETTING_ACTIVITY://修改群组名称
                    String groupName = intent.getStringExtra("groupName");
                    // If the settings screen reports that the user left the conversation, this
                    // screen closes without scrolling. Otherwise a non-empty new group name
                    // replaces the title.
                    boolean isExit = intent.getBooleanExtra("isExit", false);
                    if (isExit) {
                        finish();
                        return;
                    }
                    if (!TextUtils.isEmpty(groupName)) {
                        titleName.setText(groupName);
                    }
                    break;
                case SEND_AV_CALL://音视频通话
                    // Returning from any call screen started with SEND_AV_CALL reloads the message
                    // list through the updateMsgList hook.
                    updateMsgList();
                    break;
                case SEND_LOCATION_MSG:
                    try {
                        // A missing or wrongly typed Location extra is caught and only logged.
                        BAAddressBean locationBean = (BAAddressBean) intent.getSerializableExtra("Location");
                        sendLocationInfo(locationBean);
                    } catch (Exception e) {
                        Log.e("SEND_LOCATION_MSG", e.getMessage());
                    }
                    break;
                case SEND_FUN_JING:
                    String filepathJing = intent.getStringExtra("filepath");
                    doSendImageFile(filepathJing);
                    break;
                case CHOOSE_VOICE_MEMBERS:
                    // The in-call state is checked again here because time passes while the member
                    // picker is open.
                    if (IMLibsUtils.getInCalling()) {
                        BAToastUtils.showShortToast(R.string.in_call_please_finish);
                        return;
                    }
                    String inviteMembers = intent.getStringExtra("selectResult");
                    if (inviteMembers != null) {
                        // Starts a group call created from this conversation, with the picker's
                        // selection as INVITE_MEMBERS. Its result returns as SEND_AV_CALL.
                        Intent intent3 = new Intent(context, MultiplayerNewCallActivity.class);
                        intent3.putExtra("GROUP_ID", chatTo.getID());
                        intent3.putExtra("CALL_STATUS", "CREATE");
                        intent3.putExtra("INVITE_MEMBERS", inviteMembers);
                        startActivityForResult(intent3, SEND_AV_CALL);
                    }

                    break;
                default:
                    break;
            }
        }
        scrollToBottom();
        hideSmileyAndFunc(true);
    }

    /**
     * Reads the file path from the DATA column of the first row that MediaStore returns for the
     * Uri. A Uri without that column makes getColumnIndexOrThrow throw, and the caller's per-item
     * catch handles it.
     */
    public String getPath(Uri uri) {
        String[] projects = new String[]{MediaStore.Images.Media.DATA};
        Cursor cursor = this.managedQuery(uri, projects, null, null, null);
        int index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
        cursor.moveToFirst();
        return cursor.getString(index);
    }


    /**
     * Does nothing without a conversation partner. Otherwise it builds one location message, shows
     * it, saves it, and sends it by ID through the user or the group channel.
     */
    private void sendLocationInfo(BAAddressBean locationBean) {
        if (chatTo == null) {
            return;
        }

        // The fields are joined with semicolons: latitude 31.2, longitude 121.5, address "Main Rd"
        // and name "Office" give "31.2;121.5;Main Rd;Office".
        String location = locationBean.getLatitude() + ";" + locationBean.getLongitude() + ";" + locationBean.getAddress() + ";" + locationBean.getName();
        String text = getString(R.string.im_text_location_msg);
        if (chatTo instanceof BAUser) {
            BAMessage msg = BAIM.getInstance().createNormalLocMsg(location, (BAUser) chatTo, text);
            if (msg != null) {
                // The message is added to the adapter before saving and sending, so it shows in
                // the list at once.
                adapter.addMsg(msg);
                adapter.notifyDataSetChanged();
            }
            BAIM.getInstance().saveMessage(msg);
            BAIM.getInstance().sendNormalMessage(msg.getId());
        } else {
            BAMessage msg = BAIM.getInstance().createGroupLocMsg(location, (BAGroup) chatTo, text);
            if (msg != null) {
                adapter.addMsg(msg);
                adapter.notifyDataSetChanged();
            }
            BAIM.getInstance().saveMessage(msg);
            BAIM.getInstance().sendGroupMessage(msg.getId());
        }
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before ButterKnife.bind, which looks up the annotated views in
        // it.
        setContentView(R.layout.im_activity_chat);
        ButterKnife.bind(this);
        initTitleView(findViewById(R.id.view_chat_title));
        searchView = findViewById(R.id.rl_search_view);
        BAVoicePlayer.getInstance().init();
        atSharpHelper = new BAAtSharpHelper();
        chatSmiley = BAChatSmiley.getInstance();
        // Type 0 tells onGridItemClickListener that a click came from the default smiley grid.
        // Inserting at index 0 keeps this grid ahead of the function and GIF grids added later.
        smileyGrid = new BAGridLayout(this, 0, chatSmiley.getSmileyListCopy(), null);
        smileyGrid.setOnGridItemClickListener(this);
        llSmileyAndFunction.addView(smileyGrid.getGridView(), 0);

        customSmiley = new BACustomSmiley(this);
        rbPressToRecord.setAudioRecord(new BAAudioRecorder());
        // Draws the login user name as text onto a drawable in the activity background color and
        // uses it as the background of the whole screen.
        Drawable bgDrawable = BitmapUtils.drawTextToBitmap(this, BALoginInfos.getInstance().getUserName(), getResources().getColor(R.color.colorActivityBackground));
        findViewById(R.id.rootView).setBackground(bgDrawable);

        // Tapping the new-message indicator jumps to the last item and hides the indicator. The
        // null checks cover taps before a subclass has set up the list.
        newMessageComeView.setOnClickListener(view -> {
            if (chatRecyclerView == null || adapter == null) {
                return;
            }
            chatRecyclerView.scrollToPosition(adapter.getItemCount() - 1);
            newMessageComeView.setVisibility(View.GONE);
        });
    }

    /**
     * Loads an older page for pull-to-refresh. The date of the first message shown tells the
     * presenter where to start, the chat is reloaded by kind, and the page is prepended through
     * addRefreshMsg.
     */
    protected void refreshMsgList() {
        if (adapter.isEmptyMsgList()) {
            return;
        }
        if (chatTo == null) {
            return;
        }
        BAMessage firstMsg = adapter.getItem(0);
        long time = firstMsg.getDate(false);
        presenter.initFistChatTime(time);
        // A user chat with the login user's own ID loads as a self chat; other users load as
        // person chats, and groups load as group chats.
        if (chatTo instanceof BAUser) {
            if (chatTo.getID().equals(BALoginInfos.getInstance().getUserID())) {
                presenter.initSelfChat(chatTo.getID());
            } else {
                presenter.initPersonChat(chatTo.getID());
            }
        }
        if (chatTo instanceof BAGroup) {
            presenter.initGroupChat(chatTo.getID());
        }
        refreshCount = presenter.getMsgList().size();
        adapter.addRefreshMsg(presenter.getMsgList());
        if (smartRefreshLayout.isRefreshing()) {
            smartRefreshLayout.finishRefresh();
        }
    }

    /**
     * Builds the function grid as an ordered list of drawable IDs; the list order is the grid
     * order. For a group with video enabled and a server type other than 1 the list is photo,
     * image, file, shoot, voice, location, meeting. A self chat gets only photo, image and file,
     * and a null chatTo gets an empty list.
     */
    protected ArrayList<Integer> initFunIds() {
        ArrayList<Integer> functionIds = new ArrayList<>();
        if (chatTo == null) {
            return functionIds;
        }
        if (chatTo instanceof BAUser) {
            if (!chatTo.getID().equals(BALoginInfos.getInstance().getUserID())) {
                if (BALoginInfos.getInstance().getServerType() != 1) {
                    functionIds.add(R.drawable.im_chat_func_sgin);
                }
            }
        }
        functionIds.add(R.drawable.im_chat_func_photo);
        functionIds.add(R.drawable.im_chat_func_image);
        functionIds.add(R.drawable.im_chat_func_file);
        if (!(chatTo instanceof BAUser) || !chatTo.getID().equals(BALoginInfos.getInstance().getUserID())) {
            functionIds.add(R.drawable.im_chat_func_shoot);
        }
        if (BALoginInfos.getInstance().isVideoUse() && BALoginInfos.getInstance().getServerType() != 1 && !chatTo.getID().equals(BALoginInfos.getInstance().getUserID())) {
            functionIds.add(R.drawable.im_chat_func_voice);
        }
        if (chatTo instanceof BAUser && BALoginInfos.getInstance().isVideoUse() && BALoginInfos.getInstance().getServerType() != 1 && !chatTo.getID().equals(BALoginInfos.getInstance().getUserID())) {
            functionIds.add(R.drawable.im_chat_func_video);
        }
        if (!(chatTo instanceof BAUser) || !chatTo.getID().equals(BALoginInfos.getInstance().getUserID())) {
            functionIds.add(R.drawable.im_chat_func_location);
        }
        if (chatTo instanceof BAUser && !chatTo.getID().equals(BALoginInfos.getInstance().getUserID())) {
            BALoginInfos.getInstance().getServerType();
        }
        if (BALoginInfos.getInstance().isVideoUse() && BALoginInfos.getInstance().getServerType() != 1 && !(chatTo instanceof BAUser)) {
            functionIds.add(R.drawable.im_chat_func_meeting);
        }
        return functionIds;
    }

    /**
     * The previous grid's view is removed first, so switching lists for sign or burn mode replaces
     * the grid instead of adding a second one. Type 2 sends its clicks to onFuncItemClick.
     */
    protected void initFunc(ArrayList<Integer> functionIds) {
        if (funcGrid != null) {
            llSmileyAndFunction.removeView(funcGrid.getGridView());
        }
        chatFunc = new BAChatFunc(this, functionIds);
        funcGrid = new BAGridLayout(this, 2, chatFunc.getFuncList(), chatFunc.getFuncInfoList());
        funcGrid.setOnGridItemClickListener(this);
        llSmileyAndFunction.addView(funcGrid.getGridView());
    }

    /**
     * Each subfolder of the gifexpression assets folder becomes one GIF grid (type 3) and one tab
     * icon. Sorting the names fixes the tab order, and the tab strip is built only after all grids
     * exist, so the icons line up with gifGridList.
     */
    protected void initGif() {
        String[] flieNames = BAUtil.getGifFolders(context, DEFAULT_PATH);
        if (flieNames == null || flieNames.length == 0) {
            return;
        }
        Arrays.sort(flieNames);
        // 将assets文件夹下的gif文件写入SD卡
        List<GifDrawable> gifs;
        int length = flieNames.length;
        for (int j = 0; j < length; j++) {
            gifs = BAUtil.getGifImage(context, DEFAULT_PATH + "/" + flieNames[j]);
            final List<String> names = BAUtil.getGifName(context, DEFAULT_PATH + "/" + flieNames[j]);
            // Copies this folder's GIFs out of the assets in the background, while the grid is
            // built on the main thread.
            writeGifToSdk(names);
            BAGridLayout gridLayout = new BAGridLayout(this, 3, gifs);
            llSmileyAndFunction.addView(gridLayout.getGridView());
            gifGridList.add(gridLayout);
            Drawable icon = BAUtil.getIconDrawable(context, DEFAULT_PATH + "/" + flieNames[j] + "/" + ICON_NAME);

            iconList.add(icon);

            gridLayout.setOnGridItemClickListener(new BAGridLayout.GridItemClickListener() {
                @Override
                public void onGridItemClickListener(int type, int position, boolean isDelete) {

                    // Slashes in the asset path become underscores to give a flat file name, so
                    // a/b.gif is written as a_b.gif.
                    String strName = names.get(position).replace("/","_");
                    String filePath = null;
                    try {
                        // The GIF is written again on click, so the file exists even if the
                        // background copy has not reached it yet. A failed read or write sends
                        // nothing.
                        filePath = BAUtil.writeGif(strName, getAssets().open(names.get(position)));
                        doSendImageFile(filePath);//发送GIF表情
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            });
        }
        initBottomLayout();
    }

    /**
     * Copies every listed GIF asset to a flat file name on a background thread. A file that fails
     * is printed and skipped, and the result string is not used.
     */
    protected void writeGifToSdk(final List<String> names) {
        new AsyncTask<Void, Void, String>() {

            @Override
            protected String doInBackground(Void... voids) {
                int size = names.size();
                for (int i = 0; i < size; i++) {
                    try {
                        BAUtil.writeGif(names.get(i).replace("/", "_"), getAssets().open(names.get(i)));
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                return "";
            }

            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);

            }
        }.execute();
    }

    protected void initBottomLayout() {
        Drawable smileIcon = context.getResources().getDrawable(R.drawable.im_default_enjoy);
        // Putting the default icon at position 0 creates the one-step offset between tab index and
        // gifGridList that the tab listener and showDefaultSmiley rely on.
        iconList.add(0, smileIcon);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        final BAExpressionBottomAdapter bottomAdapter = new BAExpressionBottomAdapter(this, iconList);
        bottomAdapter.setBIItemClickListener(listener);
        recyclerView.setAdapter(bottomAdapter);
        recyclerView.setVisibility(View.GONE);
    }

    /**
     * Wires all input, list and title listeners. It uses adapter directly, so a subclass must
     * create the adapter before calling it.
     */
    protected void setListeners() {
        ivInputFunBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The same bit of getMsgAce (value 1) that blocks sending files also blocks
                // switching to voice input here.
                if ((BALoginInfos.getInstance().getMsgAce() & 1) != 0) {
                    BAToastUtils.showShortToast(R.string.im_forbid_send_file);
                    return;
                }
                hideSmileyAndFunc(true);
                BAUtil.closeInputMethod(BABaseChatActivity.this);
                changeInputFunBtn();

            }
        });
        ivSmileyBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The smiley and function buttons act as toggles: a second tap on an open panel
                // closes it, and opening one panel first closes the other.
                if (isSmileOpen) {
                    hideSmileyAndFunc(true);
                    return;
                }
                showDefaultSmiley();
            }
        });
        viChatFunBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isFuncOpen) {
                    hideSmileyAndFunc(true);
                    return;
                } else {
                    showFunc();
                }

            }
        });
        // Tapping the edit field closes any open panel, so the keyboard and a panel are never
        // shown together from this tap.
        etChatInput.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isFuncOpen) {
                    hideSmileyAndFunc(true);
                }
                if (isSmileOpen) {
                    hideSmileyAndFunc(true);
                }
            }
        });
        // Taps on the message area close the panels through onClick, and touches move focus
        // through onTouch.
        msgChatLayout.setOnClickListener(this);
        msgChatLayout.setOnTouchListener(this);
        etChatInput.setOnTouchListener(this);
        rlChatBottom.setOnTouchListener(this);
        etChatInput.addTextChangedListener(this);
        rbPressToRecord.setRecordListener(new BARecordButton.RecordListener() {
            @Override
            public void recordEnd(String path) {//语音发送
                doSendRecordFile(path);
                scrollToBottom();
            }

            @Override
            public void recordStart() {//开始录音，申请语音录制权限和读写文件权限
                // Recording needs RECORD_AUDIO (code 1004) and then storage (code 1002). The
                // button's cancel flag, which onPause sets, is cleared only after both are
                // granted.
                PermissionUtil.checkPermission((Activity) context, Manifest.permission.RECORD_AUDIO, "录音", 1004, new PermissionUtil.Done() {
                    @Override
                    public void done() {
                        PermissionUtil.checkPermission(BABaseChatActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE, "文件读写", 1002, () -> rbPressToRecord.isCanceled = false);
                    }
                });
            }
        });
        etChatInput.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
                // With no selection, atSharpHelper reports how many characters a mention before
                // the cursor takes up. With the cursor at 10 and a count of 7, characters 3 to 10
                // are removed in one step and the key is consumed. A count of -1 leaves a normal
                // one-character delete.
                if (keyCode == KeyEvent.KEYCODE_DEL && keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                    int selecteStart = etChatInput.getSelectionStart();
                    int selecteEnd = etChatInput.getSelectionEnd();
                    if (selecteStart == selecteEnd) {
                        int delCount = atSharpHelper.getDelCount(selecteStart);
                        if (delCount != -1) {
                            etChatInput.getText().delete(selecteStart - delCount, selecteStart);
                            return true;
                        }
                    }
                    // This listener runs before the field applies the key, so the check sees the
                    // text as it was before this deletion.
                    if (TextUtils.isEmpty(etChatInput.getText())) {
                        llMsgOriginal.setVisibility(View.GONE);
                        tvMsgOriginal.setText("");//若文本框删除为空，则原文消息会重置为空
                        originalMsg = null;
                    }
                }
                return false;
            }
        });
        etChatInput.setOnSelectionChangeListener(new BAEditText.SelectionChangeListener() {
            @Override
            public void onSelectionChanged(int selStart, int selEnd) {
                // The helper returns an adjusted selection so the cursor cannot land inside a
                // mention. setSelection is called only when the range changed, because it fires
                // this listener again, and an unchanged result ends that repeat.
                BAAtSharpHelper.BTSelection oselect = atSharpHelper.new BTSelection();
                oselect.mStart = etChatInput.getSelectionStart();
                oselect.mEnd = etChatInput.getSelectionEnd();
                BAAtSharpHelper.BTSelection nselect = atSharpHelper.getNewSelection(oselect);
                if ((nselect.mStart != oselect.mStart) || (nselect.mEnd != oselect.mEnd)) {
                    etChatInput.setSelection(nselect.mStart, nselect.mEnd);
                }

            }
        });
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                refreshMsgList();
            }
        });
        titleBackBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // In selection mode the back button cancels the selection and restores the normal
                // screen instead of leaving.
                if (selecteMode == 2) {
                    adapter.clearSelecteMsgs();
                    setDeleteUI();
                    adapter.setSelecteMode(selecteMode);
                    adapter.notifyDataSetChanged();
                } else {
                    onBackPressed();
                }
            }
        });
        tvDeleteMsg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Delete does something only in selection mode and with at least one message
                // selected.
                if (selecteMode == 2) {

                    if (adapter.getSelecteMsgs() == null || adapter.getSelecteMsgs().size() <= 0) {
                        return;
                    }
                    selectDeleteDialog(adapter.getSelecteMsgs());
                }
            }
        });
        adapter.setMoreClickListener(new BAChatAdapter.OnMoreClickListener() {
            @Override
            public void onMoreClick(int selecteMode) {
                // Entering selection mode hides the title actions and the input bar, shows the
                // delete button, and turns the back button into a text-only cancel.
                if (selecteMode == 2) {
                    BABaseChatActivity.this.selecteMode = 2;
                    titleLeftFun.setVisibility(View.GONE);
                    titleRightFun1.setVisibility(View.GONE);
                    rlChatBottom.setVisibility(View.GONE);
                    tvDeleteMsg.setVisibility(View.VISIBLE);

                    titleBackBtn.setText(R.string.im_text_cancel);
                    titleBackBtn.setCompoundDrawables(null, null, null, null);
                }
            }
        });
        adapter.setOnNoticeClickListener(new BAChatAdapter.OnNoticeClickListener() {
            @Override
            public void noticeClick(BAMessage message) {
                List<BAAttach> attaches = com.bellelin.basdk.utilites.BAUtil.parseAttachFromMsg(message);
                // Only a notice with exactly one attachment fills the input, using that
                // attachment's name converted to smiley spans with the cursor at its end. The
                // keyboard is shown in every case.
                if (attaches.size() == 1) {
                    String content = attaches.get(0).getName();
                    CharSequence replyContent = BAChatSmiley.getInstance().strToSmiley(content);
                    etChatInput.setFocusable(true);
                    etChatInput.setText(BAChatSmiley.getInstance().strToSmiley(replyContent));
                    etChatInput.setSelection(replyContent.length());
                }

                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(etChatInput, 0);
            }
        });
        chatRecyclerView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                // A smaller bottom, as when the keyboard opens, keeps the last message in view.
                // The scroll is posted so that it runs after the new layout.
                if (bottom < oldBottom) {
                    int lastItem = adapter.getItemCount() - 1;
                    chatRecyclerView.post(new Runnable() {
                        @Override
                        public void run() {

                            View viewTmp = ((LinearLayoutManager) chatRecyclerView.getLayoutManager()).findViewByPosition(lastItem);
                            int viewHeight = 0;
                            if (viewTmp != null) {
                                // The offset is minus the last row's height, or a large negative
                                // value when that row has no view yet, as in scrollToBottom.
                                viewHeight = -viewTmp.getHeight();
                            } else {
                                viewHeight = -1000000;
                            }
                            ((LinearLayoutManager) chatRecyclerView.getLayoutManager()).scrollToPositionWithOffset(lastItem, viewHeight);
                            if (newMessageComeView.getVisibility() == View.VISIBLE) {
                                newMessageComeView.setVisibility(View.GONE);
                            }
                        }
                    });
                }
            }
        });
        chatRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                // When a scroll comes to rest at the bottom, the new-message indicator is no
                // longer needed.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    if (isSlideToBottom()) {
                        newMessageComeView.setVisibility(View.GONE);
                    }
                }
            }
        });
    }

    /**
     * Replaces the whole input with the given text converted to smiley spans.
     */
    public void setEditText(String content) {
        etChatInput.setText(BAChatSmiley.getInstance().strToSmiley(content));
    }

    /**
     * Replaces the current selection with the given characters and puts the cursor after them.
     * With a selection of 2 to 5 and a one-character smiley, the smiley sits at 2 and the cursor
     * at 3.
     */
    protected void insertCharsToEditText(CharSequence result) {
        int index = etChatInput.getSelectionStart();
        int end = etChatInput.getSelectionEnd();
        if (index != end) {
            etChatInput.getText().delete(index, end);
        }
        etChatInput.getText().insert(index, result);//插入表情表示
        etChatInput.setSelection(index + result.length());
    }

    /**
     * Deleting the selection fires afterTextChanged, which clears the pending mention. The mention
     * fields are therefore saved and restored around the delete, so the insert still reaches
     * atSharpHelper as a mention. isAtToUser is set back to true in every case.
     */
    protected void insertStringToEditText(String content) {
        int index = etChatInput.getSelectionStart();
        int end = etChatInput.getSelectionEnd();
        if (index != end) {
            int pendingType = atSharpType;
            String pendingContent = atSharpContent;
            etChatInput.getText().delete(index, end);
            atSharpType = pendingType;
            atSharpContent = pendingContent;
        }
        etChatInput.getText().insert(index, content);
        etChatInput.setSelection(index + content.length());
        isAtToUser = true;
    }

    /**
     * Feeds a synthetic delete key-down straight into the field's onKeyDown, so the field's own
     * key handling performs the deletion. The smiley grid's delete cell uses it.
     */
    protected void deleteAChar() {
        KeyEvent event = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL);
        etChatInput.onKeyDown(KeyEvent.KEYCODE_DEL, event);
    }


    public void changeInputFunBtn() {
        // Voice mode hides the text field, the smiley button and the send button, and shows the
        // record button and the function button. Text mode brings back the send button only when
        // there is text, matching afterTextChanged.
        if (inputMode == INPUT_MODE_TEXT) {
            inputMode = INPUT_MODE_VOICE;
            rbPressToRecord.setVisibility(View.VISIBLE);
            rlChatInput.setVisibility(View.GONE);
            ivSmileyBtn.setVisibility(View.GONE);
            btnChatSend.setVisibility(View.GONE);
            viChatFunBtn.setVisibility(View.VISIBLE);
            ivInputFunBtn.setImageResource(R.drawable.im_chat_bottom_text);
        } else {
            inputMode = INPUT_MODE_TEXT;
            rbPressToRecord.setVisibility(View.GONE);
            rlChatInput.setVisibility(View.VISIBLE);
            ivSmileyBtn.setVisibility(View.VISIBLE);
            if (TextUtils.isEmpty(etChatInput.getText().toString())) {
                btnChatSend.setVisibility(View.GONE);
                viChatFunBtn.setVisibility(View.VISIBLE);
            } else {
                btnChatSend.setVisibility(View.VISIBLE);
                viChatFunBtn.setVisibility(View.GONE);
            }
            ivInputFunBtn.setImageResource(R.drawable.im_chat_bottom_voice);
        }
    }

    @Override
    public void onClick(View view) {

        // Only msgChatLayout registers this activity as a click listener, so a tap on the message
        // area closes the panels and the keyboard.
        hideSmileyAndFunc(true);

    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {//点击EditText时，获取输入焦点
        if (view.equals(etChatInput)) {
            etChatInput.requestFocus();
        } else {
            etChatInput.clearFocus();
        }
        return false;
    }

    /**
     * 隐藏表情面板和功能面板，并重置表情和功能按钮的图标
     */
    protected void hideSmileyAndFunc(boolean resetBnt) {
        // The null checks allow this to be called before the optional grids and the tab strip
        // exist.
        if (smileyGrid != null) {
            smileyGrid.getGridView().setVisibility(View.GONE);
        }
        if (smileyGridCustom != null) {
            smileyGridCustom.getGridView().setVisibility(View.GONE);
        }
        if (funcGrid != null) {
            funcGrid.getGridView().setVisibility(View.GONE);
        }
        if (recyclerView != null) {
            recyclerView.setVisibility(View.GONE);
        }
        hideGifLayout();
        // The keyboard is closed as well, so this leaves the bottom area fully collapsed.
        BAUtil.closeInputMethod(this);
        ivSmileyBtn.setImageResource(R.drawable.im_chat_bottom_smiley_closed);
        viChatFunBtn.setImageResource(R.drawable.im_chat_bottom_fun_closed);
        // Clearing both flags means the next tap on either button opens its panel.
        isSmileOpen = false;
        isFuncOpen = false;
    }

    protected void hideGifLayout() {
        for (BAGridLayout gridLayout : gifGridList) {
            {
                // Null entries are skipped; everything else in the list is hidden.
                if (gridLayout == null) continue;
                gridLayout.getGridView().setVisibility(View.GONE);
            }
        }
    }

    private void showDefaultSmiley() {
        // Closing everything first, including the keyboard, leaves only the smiley panel open. The
        // last tab chosen through bottomIndex is shown again.
        hideSmileyAndFunc(true);
        BAUtil.closeInputMethod(BABaseChatActivity.this);
        llSmileyAndFunction.setVisibility(View.VISIBLE);
        if (bottomIndex == 0) {
            smileyGrid.getGridView().setVisibility(View.VISIBLE);
        } else {
            gifGridList.get(bottomIndex - 1).getGridView().setVisibility(View.VISIBLE);
        }
        recyclerView.setVisibility(View.VISIBLE);
        ivSmileyBtn.setImageResource(R.drawable.im_chat_bottom_smiley_opened);
        isSmileOpen = true;
    }

    /**
     * Requires funcGrid, which exists only after initFunc has run.
     */
    private void showFunc() {
        hideSmileyAndFunc(true);
        BAUtil.closeInputMethod(BABaseChatActivity.this);
        llSmileyAndFunction.setVisibility(View.VISIBLE);
        funcGrid.getGridView().setVisibility(View.VISIBLE);
        viChatFunBtn.setImageResource(R.drawable.im_chat_bottom_fun_opened);//更改按钮图标
        isFuncOpen = true;
    }

    @Override
    public void onGridItemClickListener(int type, int position, boolean isDelete) {
        // Type 0 is the default smiley grid, where the delete cell removes a character and any
        // other cell inserts that smiley. Type 1 does nothing, and type 2 maps the position to a
        // function ID. GIF grids (type 3) have their own listeners.
        switch (type) {
            case 0:
                if (isDelete) {
                    deleteAChar();
                } else {
                    CharSequence smiley = chatSmiley.getSmileyByIndex(position);
                    insertCharsToEditText(smiley);
                }
                break;
            case 1:
                break;
            case 2:
                onFuncItemClick(chatFunc.getFuncID(position));//position为功能编号
                break;
            default:
                break;
        }
    }

    protected boolean checkStatus() {
        // Both the network and the IM login must be up; otherwise the user gets a toast and false.
        boolean enabled = com.bellelin.basdk.utilites.BAUtil.isNetworkAvailable(this) && BAIM.getInstance().isOnline();
        if (!enabled) {
            BAToastUtils.showShortToast(R.string.im_user_not_login_or_network_unavailable);

        }
        return enabled;
    }

    /**
     * Deletes every stored attachment record of the message. A null ID returns at once, and the
     * text argument is not read.
     */
    protected void deleteAttachByMsg(String msgID, String text) {
        if (msgID == null) {
            return;
        }
        List<BAAttach> attachs = BADataHelper.getAttachs(context, msgID);
        for (int i = 0; i < attachs.size(); i++) {
            BAAttach attach = attachs.get(i);
            BADataHelper.deleteAttach(context, attach.getId());
        }
    }

    /**
     * Function IDs are drawable resource IDs, so each branch compares the clicked ID with a
     * drawable. Permission bits: getMsgAce bit 1 blocks files, 4 blocks voice calls and 8 blocks
     * video calls; getClientFlag bit 0x20 blocks audio and 0x40 blocks video.
     */
    protected void onFuncItemClick(int id) {
        if (id == R.drawable.im_chat_func_photo) {
            if ((BALoginInfos.getInstance().getMsgAce() & 1) != 0) {
                BAToastUtils.showShortToast(R.string.im_forbid_send_file);
                return;
            }
            if (!checkStatus()) {
                return;
            }
            // Camera permission comes first, then storage. Only after both does the camera start,
            // and the returned target path is kept for the SEND_IMAGE_CAPTURE result.
            PermissionUtil.checkPermission((Activity) context, Manifest.permission.CAMERA, "照相机", 1000, new PermissionUtil.Done() {
                @Override
                public void done() {
                    PermissionUtil.checkPermission((Activity) context, Manifest.permission.WRITE_EXTERNAL_STORAGE, "文件读写", 1002, new PermissionUtil.Done() {
                        @Override
                        public void done() {
                            capturePath = BAUtil.startTakePhoto((Activity) context, SEND_IMAGE_CAPTURE);
                        }
                    });
                }
            });
        } else if (id == R.drawable.im_chat_func_sgin) {
            // Sign mode swaps the grid for a single sign-off item and changes the input hint.
            // turnOffSignMsg restores the full list.
            ArrayList<Integer> functionIds = new ArrayList<>(1);
            functionIds.add(R.drawable.im_chat_func_sign_off);
            aboutSign(functionIds);
            etChatInput.setHint(R.string.im_text_sign_enter);
            isSignOpen = true;
        } else if (id == R.drawable.im_chat_func_sign_off) {
            turnOffSignMsg();
        } else if (id == R.drawable.im_chat_func_burn) {//开启阅后即焚，功能列表保留发送图片
            ArrayList<Integer> functionIds = new ArrayList<>(1);
            functionIds.add(R.drawable.im_chat_func_burn_off);
            functionIds.add(R.drawable.im_chat_func_image);
            aboutSign(functionIds);
            etChatInput.setHint(R.string.im_text_burn_enter);
            isBurnOpen = true;
        } else if (id == R.drawable.im_chat_func_burn_off) {
            // Leaving burn mode rebuilds the full list from initFunIds and clears the hint.
            ArrayList<Integer> functionIds = initFunIds();
            aboutSign(functionIds);
            etChatInput.setHint("");
            isBurnOpen = false;
        } else if (id == R.drawable.im_chat_func_image) {
            if ((BALoginInfos.getInstance().getMsgAce() & 1) != 0) {
                BAToastUtils.showShortToast(R.string.im_forbid_send_file);
                return;
            }
            if (!checkStatus()) {
                return;
            }
            PermissionUtil.checkPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE, "文件读写", 1002, new PermissionUtil.Done() {
                @Override
                public void done() {
                    pickImage();
                }
            });
        } else if (id == R.drawable.im_chat_func_file) {
            if ((BALoginInfos.getInstance().getMsgAce() & 1) != 0) {
                BAToastUtils.showShortToast(R.string.im_forbid_send_file);
                return;
            }
            if (!checkStatus()) {
                return;
            }
            PermissionUtil.checkPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE, "文件读写", 1002, new PermissionUtil.Done() {
                @Override
                public void done() {
                    pickFile();
                }
            });
        } else if (id == R.drawable.im_chat_func_voice) {

            // A running meeting always blocks a new call. A running call blocks it unless it is
            // with this same contact.
            if (MeetingKitImpl.isInMeeting) {
                BAToastUtils.showShortToast("有会议正在进行，请先退出");
                return;
            }
            if (SccControl.isInCall && !chatTo.getID().equals(SccControl.userId)) {
                BAToastUtils.showShortToast("有通话正在进行，请先退出");
                return;
            }
            boolean disableAudio = (BALoginInfos.getInstance().getClientFlag() & 0x20) != 0;

            boolean disableAVClient = (BALoginInfos.getInstance().getMsgAce() & 4) != 0;

            if (disableAudio || disableAVClient) {
                BAToastUtils.showShortToast(R.string.im_forbid_voice_call);
                return;
            }
            if (!checkStatus()) {
                return;
            }
            if (chatTo instanceof BAUser) {
                // A user whose status is 0 gets an offline toast instead of a call. The call SDK
                // is started if needed before permissions are asked.
                if (BAIM.getInstance().getUserStatus(chatTo.getID()) == 0) {
                    BAToastUtils.showShortToast(R.string.im_other_side_not_online);
                } else {
                    if (!IMLibsUtils.isTBSDKInit()) {
                        IMLibsUtils.initTBSDK();
                    }
                    PermissionUtil.checkPermission(BABaseChatActivity.this, Manifest.permission.RECORD_AUDIO, "录音", 1004, new PermissionUtil.Done() {
                        @Override
                        public void done() {
                            PermissionUtil.checkPermission(BABaseChatActivity.this, Manifest.permission.CAMERA, "照相机", 1000, new PermissionUtil.Done() {
                                @Override
                                public void done() {
                                    PermissionUtil.checkPermission(BABaseChatActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE, "读写文件", 1002, new PermissionUtil.Done() {
                                        @Override
                                        public void done() {
                                            // IMLibsUtils.getInCalling is checked only after
                                            // audio, camera and storage are all granted, just
                                            // before the call screen opens.
                                            if (IMLibsUtils.getInCalling()) {
                                                BAToastUtils.showShortToast(R.string.in_call_please_finish);
                                                return;
                                            }
                                            Intent intent = new Intent(context, NewCallActivity.class);
                                            intent.putExtra("contactID", chatTo.getID());
                                            intent.putExtra("isAudioOnly", true);
                                            intent.putExtra("isOutCall", true);
                                            startActivityForResult(intent, SEND_AV_CALL);
                                        }
                                    });
                                }
                            });


                        }
                    });
                }
            } else {
                if (!IMLibsUtils.isTBSDKInit()) {
                    IMLibsUtils.initTBSDK();
                }
                PermissionUtil.checkPermission(BABaseChatActivity.this, Manifest.permission.RECORD_AUDIO, "录音", 1004, new PermissionUtil.Done() {
                    @Override
                    public void done() {
                        PermissionUtil.checkPermission(BABaseChatActivity.this, Manifest.permission.CAMERA, "照相机", 1000, new PermissionUtil.Done() {
                            @Override
                            public void done() {
                                PermissionUtil.checkPermission(BABaseChatActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE, "读写文件", 1002, new PermissionUtil.Done() {
                                    @Override
                                    public void done() {
                                        if (IMLibsUtils.getInCalling()) {
                                            BAToastUtils.showShortToast(R.string.in_call_please_finish);
                                            return;
                                        }
                                        // For a group, a member picker opens first: mode 4,
                                        // excluding the login user, at most 8 picks. Its result
                                        // arrives as CHOOSE_VOICE_MEMBERS and starts the group
                                        // call.
                                        Intent intent = new Intent(context, BAGroupMembersActivity.class);
                                        intent.putExtra("selectMode", 4);
                                        intent.putExtra("contactID", chatTo.getID());
                                        intent.putExtra("excludedIDs", BALoginInfos.getInstance().getUserID());
                                        intent.putExtra("intentMaxSelect", 8);
                                        startActivityForResult(intent, CHOOSE_VOICE_MEMBERS);
                                    }
                                });
                            }
                        });


                    }
                });

            }

        } else if (id == R.drawable.im_chat_func_video) {
            if (MeetingKitImpl.isInMeeting) {
                BAToastUtils.showShortToast("有会议正在进行，请先退出");
                return;
            }
            if (SccControl.isInCall && !chatTo.getID().equals(SccControl.userId)) {
                BAToastUtils.showShortToast("有通话正在进行，请先退出");
                return;
            }
            // Video uses its own bits, 0x40 and 8, separate from the voice flags.
            boolean disableVideo = (BALoginInfos.getInstance().getClientFlag() & 0x40) != 0;
            boolean disableAVClient = (BALoginInfos.getInstance().getMsgAce() & 8) != 0;
            if (disableVideo || disableAVClient) {
                BAToastUtils.showShortToast(R.string.im_forbid_video_call);
                return;
            }
            if (!checkStatus()) {
                return;
            }
            // Video calls are started only for single users; groups return here without a toast.
            if (!(chatTo instanceof BAUser) || chatTo == null) {
                return;
            }
            if (BAIM.getInstance().getUserStatus(chatTo.getID()) == 0) {
                BAToastUtils.showShortToast(R.string.im_other_side_not_online);
                return;
            }
            if (!IMLibsUtils.isTBSDKInit()) {
                IMLibsUtils.initTBSDK();
            }
            PermissionUtil.checkPermission(BABaseChatActivity.this, Manifest.permission.RECORD_AUDIO, "录音", 1004, new PermissionUtil.Done() {
                @Override
                public void done() {
                    PermissionUtil.checkPermission(BABaseChatActivity.this, Manifest.permission.CAMERA, "照相机", 1000, new PermissionUtil.Done() {
                        @Override
                        public void done() {
                            PermissionUtil.checkPermission(BABaseChatActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE, "读写文件", 1002, new PermissionUtil.Done() {
                                @Override
                                public void done() {
                                    if (IMLibsUtils.getInCalling()) {
                                        BAToastUtils.showShortToast(R.string.in_call_please_finish);
                                        return;
                                    }
                                    Intent intent = new Intent(context, NewCallActivity.class);
                                    intent.putExtra("contactID", chatTo.getID());
                                    intent.putExtra("isAudioOnly", false);
                                    intent.putExtra("isOutCall", true);
                                    startActivityForResult(intent, SEND_AV_CALL);
                                }
                            });
                        }
                    });


                }
            });

        } else if (id == R.drawable.im_chat_func_shoot) {
            // Recording video checks only the file-sending bit and the three permissions, not the
            // network state, before opening the shoot screen.
            if ((BALoginInfos.getInstance().getMsgAce() & 1) != 0) {
                BAToastUtils.showShortToast(R.string.im_forbid_send_file);
                return;
            }
            PermissionUtil.checkPermission(BABaseChatActivity.this, Manifest.permission.RECORD_AUDIO, "录音", 1004, new PermissionUtil.Done() {
                @Override
                public void done() {
                    PermissionUtil.checkPermission(BABaseChatActivity.this, Manifest.permission.CAMERA, "照相机", 1000, new PermissionUtil.Done() {
                        @Override
                        public void done() {
                            PermissionUtil.checkPermission(BABaseChatActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE, "读写文件", 1002, new PermissionUtil.Done() {
                                @Override
                                public void done() {
                                    Intent intent = new Intent(BABaseChatActivity.this, BAShootActivity.class);
                                    startActivityForResult(intent, SEND_VIDEO_FILE);
                                }
                            });
                        }
                    });
                }
            });

        } else if (id == R.drawable.im_chat_func_location) {
            // Only coarse location is requested before the location screen opens, and its result
            // comes back as SEND_LOCATION_MSG.
            PermissionUtil.checkPermission(BABaseChatActivity.this, Manifest.permission.ACCESS_COARSE_LOCATION, "定位", 1003, new PermissionUtil.Done() {
                @Override
                public void done() {
                    Intent intent = new Intent(BABaseChatActivity.this, BASendLocationInfoActivity.class);
                    startActivityForResult(intent, SEND_LOCATION_MSG);
                }
            });
        } else if (id == R.drawable.im_chat_func_vote) {
            // Opens the vote page built from URL_VOTE for this conversation.
            toWebActivity(URL_VOTE);
        } else if (id == R.drawable.im_chat_func_meeting) {
            // The meeting screen is started without a request code, so nothing comes back to
            // onActivityResult.
            Intent intent = new Intent(this, BACreateMeetingActivity.class);
            intent.putExtra("isMeeting", true);
            intent.putExtra("isGroupCreate", true);
            intent.putExtra("contactID", chatTo.getID());
            intent.putExtra("title", chatTo.getName());
            startActivity(intent);
        }
    }

    /**
     * Keeps loading older pages through refreshMsgList until the id is found in the adapter or a
     * page adds nothing. The scroll is posted so it runs after the new items are laid out.
     */
    protected void locateMsgItem(String msgId) {
        if (msgId == null || msgId.isEmpty()) {
            return;
        }
        boolean isLoop = true;
        // Each pass scans the whole adapter. When the message is not found, one older page is
        // loaded. With an empty adapter refreshMsgList returns at once, the count does not change,
        // and the loop stops.
        for (; isLoop; ) {
            for (int index = 0; index < adapter.getItemCount(); index++) {
                if (msgId.equals(adapter.getItem(index).getId())) {
                    int finalIndex = index;
                    chatRecyclerView.post(new Runnable() {
                        @Override
                        public void run() {
                            // The scroll goes one position past the match, so a match at index 4
                            // scrolls to position 5.
                            chatRecyclerView.scrollToPosition(finalIndex + 1);
                        }
                    });

                    isLoop = false;
                }
            }
            if (isLoop) {
                int countBefore = adapter.getItemCount();
                refreshMsgList();
                if (adapter.getItemCount() == countBefore) {
                    isLoop = false;
                }
            }
        }
    }

    /**
     * Closes an open panel, rebuilds the function grid from the given IDs, and opens the function
     * panel with the new grid.
     */
    private void aboutSign(ArrayList<Integer> functionIds) {
        if (isFuncOpen) {
            hideSmileyAndFunc(true);
        }
        initFunc(functionIds);
        showFunc();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Android calls onTextChanged before this method, so the pending mention has already been
        // passed to atSharpHelper for this edit. Clearing it here keeps it from applying to the
        // next edit.
        atSharpType = 0;
        atSharpContent = "";
        if (TextUtils.isEmpty(s.toString())) {
            btnChatSend.setVisibility(View.GONE);
            viChatFunBtn.setVisibility(View.VISIBLE);
        } else {
            btnChatSend.setVisibility(View.VISIBLE);
            viChatFunBtn.setVisibility(View.GONE);
        }
        // Every change saves or removes the draft, so the stored draft always matches the input.
        setDraft();
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Hands every edit, with any pending mention type and content, to atSharpHelper so it can
        // track mention ranges for deletion and cursor snapping.
        atSharpHelper.changeToBTF(s, start, before, count, atSharpType, atSharpContent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops voice playback and drops the download listeners when the screen is destroyed.
        BAVoicePlayer.getInstance().exit();
        BAFileDLManager.getInstance().clearListener();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Leaving the screen stops playback. A recording in progress is stopped with the cancel
        // flag set first, and recordStart clears that flag only after the permission checks.
        BAVoicePlayer.getInstance().unRegistListener();
        BAVoicePlayer.getInstance().exit();
        rbPressToRecord.setIsCanceled(true);
        rbPressToRecord.stopAndSendVoice();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {//点击空白区域隐藏键盘
        // Only the down event is examined, and the event is always passed on, so a tap above the
        // bottom bar closes the keyboard and panels and still reaches its target.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            if (isHideInput(rlChatBottom, ev)) {
                HideSoftInput();
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Compares the touch Y with the bar's top edge in window coordinates. If the bar's top is at
     * 1500 and the tap is at 900, the panels close and the method returns true. Note that closing
     * the panels is a side effect of this check.
     */
    private boolean isHideInput(View v, MotionEvent event) {
        if (v != null) {
            int[] location = new int[2];
            v.getLocationInWindow(location);
            int leftTop = location[1];

            if (event.getY() < leftTop) {//点击位置在底部栏上方
                hideSmileyAndFunc(false);
                return true;
            }
        }
        return false;
    }

    /**
     * Scrolls to the last message at once. The offset is minus that row's height when its view
     * exists, or a large negative value when it does not.
     */
    public void scrollToBottom() {
        int lastItem = adapter.getItemCount() - 1;
        int height = 0;
        View viewTmp = ((LinearLayoutManager) chatRecyclerView.getLayoutManager()).findViewByPosition(lastItem);
        if (viewTmp != null) {
            height = -viewTmp.getHeight();
        } else {
            height = -1000000;
        }

        ((LinearLayoutManager) chatRecyclerView.getLayoutManager()).scrollToPositionWithOffset(lastItem, height);
    }

    /**
     * Jumps to the last item after the message list changes. It returns quietly while the list or
     * the adapter is not set yet.
     */
    public void onMsgListDataChanged() {

        if (chatRecyclerView == null || adapter == null) {
            return;
        }
        chatRecyclerView.scrollToPosition(adapter.getItemCount() - 1);
    }
    public void onNewMessageReceiver() {
      // The indicator appears only when the user has scrolled away from the bottom; otherwise the
      // new message is already in view.
      if(isSlideToBottom()){
          newMessageComeView.setVisibility(View.GONE);
      }else{
          newMessageComeView.setVisibility(View.VISIBLE);
      }
    }
    public boolean isSlideToBottom(){
        if (chatRecyclerView == null) {
            return false;
        }
        // The list is at the bottom when the visible extent plus the offset reaches the total
        // range. With a range of 5000, an extent of 1200 and an offset of 3800, 1200 + 3800 =
        // 5000, so the result is true.
        if (chatRecyclerView.computeVerticalScrollExtent() + chatRecyclerView.computeVerticalScrollOffset()
                >= chatRecyclerView.computeVerticalScrollRange())
            return true;
        return false;

    }
    @Override
    public boolean handleMessage(Message message) {
        int what = message.what;
        // Returning false leaves every message unhandled by this callback.
        return false;
    }

    private void pickImage() {
        // Storage read permission uses request code 1231. Burn mode allows images only; otherwise
        // all media types are allowed, up to nine items, with an option to send originals.
        PermissionUtil.checkPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE, "文件读写", 1231, new PermissionUtil.Done() {
            @Override
            public void done() {
                Set<MimeType> maimeTypes = isBurnOpen ? MimeType.ofImage() : MimeType.ofAll();

                Matisse.from(BABaseChatActivity.this)
                        .choose(maimeTypes)
                        .countable(true)
                        .maxSelectable(9)
                        .capture(false)
                        .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
                        .thumbnailScale(0.85f)
                        .imageEngine(new Glide4Engine())
                        .originalEnable(true)
                        .forResult(SEND_IMAGE_FILE);


            }
        });


    }

    private void pickFile() {
        // Any openable content type is accepted through a chooser. When no app can handle the
        // request, a toast is shown instead.
        Intent i = new Intent(Intent.ACTION_GET_CONTENT);
        i.setType("*/*");
        i.addCategory(Intent.CATEGORY_OPENABLE);
        try {
            this.startActivityForResult(
                    Intent.createChooser(
                            i, getString(R.string.im_text_select_file)
                    ),
                    SEND_NORMAL_FILE
            );
        } catch (ActivityNotFoundException ex) {
            BAToastUtils.showShortToast(R.string.im_can_not_find_file_manager);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_STORAGE_READ_ACCESS_PERMISSION:
                // Code 101 reopens the image picker only if the first permission was granted;
                // every other code goes to the base class.
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    pickImage();
                }
                break;

            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }

    private void toWebActivity(String url_template) {
        String url = null;
        // The group ID is substituted first, so a chatTo must exist when the template contains
        // [group_id].
        if (url_template.contains("[group_id]")) {
            url_template = url_template.replace("[group_id]", chatTo.getID());
        }
        url = BAUtil.replaceUrlParams(url_template);
        final String finalUrl = url;
        AsyncTask task = new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... voids) {
                // The token is fetched off the main thread. If it comes back empty, the [token]
                // placeholder stays in the URL, and the web page opens with the result either way.
                String token = BAUtil.getTokenFormServer();
                if (!TextUtils.isEmpty(token)) {
                    return finalUrl.replace("[token]", token);
                }
                return finalUrl;
            }

            @Override
            protected void onPostExecute(String redirectUrl) {
                super.onPostExecute(redirectUrl);
                Intent intent = new Intent(context, BAWebActivity.class);
                Uri content_url = Uri.parse(redirectUrl);
                intent.setData(content_url);
                context.startActivity(intent);
            }
        };
        task.execute();
    }

    public void setEditText(BAUser user) {
        isAtToUser = false;
        String contentText = etChatInput.getText().toString();
        // Nothing happens if "@name" is already in the text. Otherwise "@" goes at the end, and
        // the mention fields are set only after that insert, because the insert's afterTextChanged
        // clears them. The name insert then carries the mention, and insertStringToEditText sets
        // isAtToUser back to true.
        if (contentText.contains("@" + user.getName())) {
            return;
        }
        etChatInput.getText().insert(contentText.length(), "@");
        etChatInput.setSelection(etChatInput.getText().length());
        atSharpContent = user.getID() + ";" + user.getName();
        atSharpType = 1;

        insertStringToEditText(user.getName() + " ");
    }

    private void setDraft() {
        if (chatTo == null) {
            return;
        }
        String content = etChatInput.getText().toString();
        // Non-empty text is saved as a draft keyed by the lowercased ID. Empty text removes the
        // draft by the ID as given.
        if (!TextUtils.isEmpty(content) && chatTo != null) {
            BADraft draft = new BADraft();
            draft.setId(chatTo.getID().toLowerCase());
            draft.setDraftContent(content);
            draft.setDraftEditDate(System.currentTimeMillis());
            BAUtil.writeDraftFile(this, draft);
            if (chatTo instanceof BAUser) {
                // Recent types: 7 for a self chat, 1 for another user, 3 for a group whose type is
                // 2, and 2 for any other group. An entry is created only when none exists, so the
                // conversation shows in the recent list while a draft is pending.
                int recentType = chatTo.getID().equals(BAIM.getInstance().getLoginInfo().getUserID()) ? 7 : 1;
                BARecent recent = BADataHelper.getRecentByID(context, chatTo.getID(), recentType);
                if (recent == null) {
                    recent = new BARecent();
                    if (chatTo.getID().equals(BAIM.getInstance().getLoginInfo().getUserID())) {
                        recent.setType(7);
                    } else {
                        recent.setType(1);
                    }
                    recent.setId(chatTo.getID());
                    BADataHelper.updateRecent(context, recent);
                }
            } else {
                int type = ((BAGroup) chatTo).getType();
                BARecent recent = null;
                if (type != 2) {
                    recent = BADataHelper.getRecentByID(context, chatTo.getID(), 2);
                } else {
                    recent = BADataHelper.getRecentByID(context, chatTo.getID(), 3);
                }
                if (recent == null) {
                    recent = new BARecent();
                    if (type != 2) {
                        recent.setType(2);
                    } else {
                        recent.setType(3);
                    }
                    // Only a new group entry gets the current time as its date; user entries are
                    // created without one.
                    recent.setDate(System.currentTimeMillis());
                    recent.setId(chatTo.getID());
                    BADataHelper.updateRecent(context, recent);
                }
            }
        } else {
            BAUtil.removeDraftFile(this, chatTo.getID());
        }
    }

    /**
     * Returns to normal mode and shows the title actions, the input bar and the back label again,
     * then hides the delete button.
     */
    private void setDeleteUI() {
        selecteMode = 0;
        titleLeftFun.setVisibility(View.VISIBLE);
        titleRightFun1.setVisibility(View.VISIBLE);
        rlChatBottom.setVisibility(View.VISIBLE);
        tvDeleteMsg.setVisibility(View.GONE);
        titleBackBtn.setText(R.string.im_titlebar_left_back);
    }


    /**
     * The first item is a caption in the disabled color with no click handler. The second confirms
     * the deletion, and the third cancels.
     */
    protected void selectDeleteDialog(List<BAMessage> selecteMsg) {
        BABottomPushPopupWindow deletePopup = new BABottomPushPopupWindow(context);
        View view = deletePopup.initView(R.layout.im_popup_menu_two_select_item);
        TextView itemOne = view.findViewById(R.id.tv_item_1);
        itemOne.setTextSize(16);
        TextView itemTwo = view.findViewById(R.id.tv_item_2);
        itemTwo.setTextSize(18);
        TextView itemThree = view.findViewById(R.id.tv_cancel_item);
        itemThree.setTextSize(18);

        itemOne.setText(R.string.im_text_msg_delete);
        itemOne.setTextColor(context.getResources().getColor(R.color.colorPopupItemDisable));
        itemTwo.setText(R.string.im_text_delete);
        itemTwo.setTextColor(context.getResources().getColor(R.color.colorPopupItemConfirm));

        itemThree.setText(R.string.im_text_cancel);
        itemThree.setTextColor(context.getResources().getColor(R.color.colorPopupItemEnable));

        itemTwo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The mode is reset before the adapter is told, so the adapter leaves selection
                // mode. The messages are then deleted from the SDK store and from the list.
                setDeleteUI();
                adapter.setSelecteMode(selecteMode);

                BAIM.getInstance().deleteMsgs(selecteMsg);
                adapter.deleteMsgList(selecteMsg);
                deletePopup.dismiss();
            }
        });

        itemThree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel only closes the popup. selecteMode is still 2 here, so the screen stays
                // in selection mode.
                adapter.setSelecteMode(selecteMode);
                deletePopup.dismiss();
            }
        });
        deletePopup.show((Activity) context);
    }

    public boolean isMute() {
        return isMute;
    }

    public void setMute(boolean mute) {
        isMute = mute;
    }

    /**
     * Empty here; a subclass overrides it to reload messages when a call screen returns.
     */
    protected void updateMsgList() {

    }

    /**
     * The send hooks below are empty here, so the results routed to them do nothing unless a
     * subclass overrides them.
     */
    protected void doSendRecordFile(String path) {
    }

    protected void doSendImageFile(String path) {
    }

    protected void doSendNormalFile(String filePath, int videoType) {
    }

    protected void doSendCapture(String path) {
    }

    protected void turnOffSignMsg() {
        // Acts only while sign mode is on: it rebuilds the full function list, clears the hint and
        // turns sign mode off.
        if (isSignOpen) {
            ArrayList<Integer> functionIds = initFunIds();
            aboutSign(functionIds);
            etChatInput.setHint("");
            isSignOpen = false;
        }
    }
}
