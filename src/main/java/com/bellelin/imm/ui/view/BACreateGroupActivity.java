/*
 * Collects a group name and picture, then opens the contact screen in toggle mode to choose
 * members. It creates the group through BAIM with those IDs plus the current user. The picture
 * starts as a bundled resource, and choosing another one through BASelectPicActivity clears
 * isDefault so the picture gets uploaded. A broadcast receiver records the new group as a recent
 * entry when creation succeeds. When info for that same group arrives, it opens the group chat and
 * closes this screen.
 */
package com.bellelin.imm.ui.view;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bellelin.basdk.BAIM;
import com.bellelin.basdk.data.BARecent;
import com.bellelin.basdk.databases.BADataHelper;
import com.bellelin.imm.R;
import com.bellelin.imm.config.BALoginInfos;
import com.bellelin.imm.util.BAImageUtil;
import com.bellelin.imm.util.BAR;
import com.bellelin.imm.util.BAToastUtils;
import com.bellelin.imm.util.BAUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class BACreateGroupActivity extends BABaseActivity {
    public static final int REQUEST_FOR_ADD_MEMBERS = 1;
    public static final int REQUEST_FOR_SELECT_PIC = 2;

    @BindView(R.id.et_group_name_input)
    EditText etGroupNameInput;
    @BindView(R.id.iv_group_pic)
    ImageView ivGroupPic;
    @BindView(R.id.btn_next_step)
    Button btnNextStep;

    /**
     * picPath holds a drawable resource name while isRes is true, and a file path otherwise.
     * isDefault stays true until a picture is picked, and while true no picture is sent.
     */
    private String picPath;
    private boolean isDefault;
    private boolean isRes;
    private String groupID;
    private Bitmap photoBmp;

    /**
     * Registered in onCreate and unregistered in onDestroy. The groupID stored by the create-OK
     * branch is what the fetch-info branch compares against, so the chat opens only after the
     * create-OK broadcast has arrived.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("com.bellelin.imm.OnCreateGroupOK".equals(action)) {
                groupID = intent.getStringExtra("groupingID");
                BARecent recent = new BARecent();
                recent.setId(groupID);
                recent.setDate(System.currentTimeMillis());
                recent.setType(2);
                BADataHelper.updateRecent(context, recent);
                // After the recent entry is saved locally, a further broadcast announces it.
                Intent intent1 = new Intent("com.bellelin.imm.OnCreateGroupOKRecent");
                sendBroadcast(intent1);
            } else if ("com.bellelin.imm.OnFetchGroupInfo".equals(action)) {
                String rid = intent.getStringExtra("groupingID");
                // Broadcasts for a different group are ignored. A broadcast without a groupingID
                // is ignored as well.
                if (TextUtils.isEmpty(rid) || !rid.equals(groupID)) return;
                //跳转群聊
                getWaitingDialog().dismiss();
                Intent intent1 = new Intent(BACreateGroupActivity.this, BAChatToGroupActivity.class);
                intent1.putExtra("contactID", rid);
                intent1.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent1);
                finish();
            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled member or picture selection does nothing.
        if (resultCode != Activity.RESULT_OK) return;
        if (requestCode == REQUEST_FOR_ADD_MEMBERS) {
            getWaitingDialog().show();
            // The member result is a comma-separated ID string. The current user is put first
            // unless already present; e.g. "u2,u3" with self u1 gives [u1, u2, u3], while "u1,u2"
            // stays as is.
            String idSplit = data.getStringExtra("selectResult");
            List<String> arrIDs = new ArrayList<>();
            arrIDs.addAll(Arrays.asList(idSplit.split(",")));
            String userID = BALoginInfos.getInstance().getUserID();
            if (!arrIDs.contains(userID)) {
                arrIDs.add(0, userID);
            }
            doCreateGroup(arrIDs);
        } else if (requestCode == REQUEST_FOR_SELECT_PIC) {
            // A picked picture replaces the default, and the returned flag tells whether
            // selectResult is a resource name or a file path.
            isDefault = false;
            picPath = data.getStringExtra("selectResult");
            isRes = data.getBooleanExtra("isRes", false);
            updatePicView();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.im_activity_create_group);
        ButterKnife.bind(this);
        initTitleView(findViewById(R.id.view_create_group_title));
        titleName.setText(R.string.im_edit_group_info);

        // Starts with the bundled group icon as a resource, flagged default so creation skips the
        // upload.
        isRes = true;
        isDefault = true;
        picPath = "im_recent_group_icon";
        updatePicView();

        IntentFilter filter = new IntentFilter();
        filter.addAction("com.bellelin.imm.OnCreateGroupOK");
        filter.addAction("com.bellelin.imm.OnFetchGroupInfo");
        // Not exported, so only broadcasts sent from inside this app reach the receiver.
        ContextCompat.registerReceiver(this, receiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED);

        etGroupNameInput.setSelection(etGroupNameInput.getText().length());
        etGroupNameInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent keyEvent) {
                // Done and Enter are reported as handled, so the keyboard action does nothing
                // further.
                if (actionId == EditorInfo.IME_ACTION_DONE ||
                        (keyEvent != null && keyEvent.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * Decodes either the named drawable, looked up through BAR, or the file at picPath. The bitmap
     * is kept in photoBmp because doCreateGroup saves it to a file when it came from a resource.
     */
    private void updatePicView() {
        if (isRes) {
            photoBmp = BitmapFactory.decodeResource(getResources(), BAR.getDrawableRes(this, picPath));
        } else {
            photoBmp = BitmapFactory.decodeFile(picPath);
        }
        ivGroupPic.setImageBitmap(BAImageUtil.makeRoundCorner(photoBmp));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(receiver);
    }

    @OnClick({R.id.iv_group_pic, R.id.btn_next_step})
    public void onClick(View v) {
        int id1 = v.getId();
        if (id1 == R.id.iv_group_pic) {
            Intent intent = new Intent(this, BASelectPicActivity.class);
            intent.putExtra("isRes", isRes);
            intent.putExtra("selectResult", picPath);
            startActivityForResult(intent, REQUEST_FOR_SELECT_PIC);
        } else if (id1 == R.id.btn_next_step) {
            String groupName = etGroupNameInput.getText().toString().trim();
            // The trimmed name must be 1 to 20 characters. The emoji check runs on the untrimmed
            // text.
            if (TextUtils.isEmpty(groupName) || groupName.length() > 20) {
                BAToastUtils.showShortToast(R.string.im_group_name_length_limited);
                return;
            }
            if (BAUtil.containsEmoji(etGroupNameInput.getText().toString())) {
                BAToastUtils.showShortToast(R.string.im_emoticons_not_supported_name);
                return;
            }
            Intent intent = new Intent(this, BAContactOrgListActivity.class);
            // Mode 2 is the contact screen's toggle mode, letting the user pick several members.
            intent.putExtra("selectMode", 2);
            startActivityForResult(intent, REQUEST_FOR_ADD_MEMBERS);
        }
    }

    /**
     * A default picture creates the group with no picture. Otherwise a resource picture is first
     * saved as an image file so there is a path to upload. Without a configured web server the
     * group is created with no picture. With one, the picture is uploaded and the group is created
     * with the returned URL. On upload failure the waiting dialog is closed and a toast is shown.
     * The name is re-read from the field at creation time, untrimmed.
     */
    private void doCreateGroup(final List<String> arrIDs) {
        if (isDefault) {
            BAIM.getInstance().createGroup(arrIDs, etGroupNameInput.getText().toString(), "", "");
        } else {
            try {
                if (isRes) {
                    picPath = BAImageUtil.saveImage(photoBmp);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (TextUtils.isEmpty(BALoginInfos.getInstance().getWebServer())) {
                BAIM.getInstance().createGroup(arrIDs, etGroupNameInput.getText().toString(), "", "");
            } else {
                BAImageUtil.uploadPic(picPath, new BAImageUtil.PicUploadListener() {
                    @Override
                    public void onPicUploadOK(String url) {
                        BAIM.getInstance().createGroup(arrIDs, etGroupNameInput.getText().toString(), "", url);
                    }

                    @Override
                    public void onPicUploadFailed() {
                        getWaitingDialog().dismiss();
                        BAToastUtils.showShortToast(R.string.im_photo_upload_failed);
                    }
                });
            }
        }
    }
}
