/*
 * "Me" tab: onViewCreated finds the title, a header with the user's photo, name and note, and six
 * item rows, sets this fragment as the click listener for all of them, and registers a broadcast
 * receiver. updateSelfInfo refreshes the header from the local user record and login info on every
 * resume and on the receiver's broadcasts. onClick opens the screen for the tapped view ID, with
 * the note screen gated by an edit right. The receiver stays registered until onDestroy.
 */
package com.bellelin.imm.ui.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.bellelin.basdk.data.BAUser;
import com.bellelin.basdk.databases.BADataHelper;
import com.bellelin.imm.R;
import com.bellelin.imm.config.BALoginInfos;
import com.bellelin.imm.function.BAChatSmiley;
import com.bellelin.imm.ui.view.BACollectionActivity;
import com.bellelin.imm.ui.view.BADownloadFilesActivity;
import com.bellelin.imm.ui.view.BAModifyNoteActivity;
import com.bellelin.imm.ui.view.BASelfDetailActivity;
import com.bellelin.imm.ui.view.BASelfFileActivity;
import com.bellelin.imm.ui.view.BASettingsActivity;
import com.bellelin.imm.ui.view.BAWebActivity;
import com.bellelin.imm.ui.viewholder.BASelfItemHolder;
import com.bellelin.imm.ui.viewholder.BAUserBaseInfoHolder;
import com.bellelin.imm.util.BAImageUtil;
import com.bellelin.imm.util.BAToastUtils;

public class BASelfFragment extends BABaseFragment implements View.OnClickListener {
    private View selfInfos;
    private ImageView selfPhoto;
    private TextView selfName;
    private TextView selfNoteContent;
    private View selfNote;
    private View selfWorkSpace;
    private View selfFilesTime;
    private View selfFiles;
    private View selfConnection;
    private View selfSettings;
    /**
     * Refreshes the header when friends, groups or the organization finish loading, or when user
     * info changes.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("com.bellelin.imm.getEntireOrgDone".equals(action) || "com.bellelin.imm.getAllFriendDone".equals(action)
                    || "com.bellelin.imm.getAllGroupsDone".equals(action) || "com.bellelin.imm.onUserInfosChanged".equals(action)) {
                updateSelfInfo();
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.im_fragment_self, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * Order matters: initTitleView must fill titleName before its text is set, and every row init
     * must run before setListeners reads the row fields.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initTitleView(view.findViewById(R.id.view_self_title));
        titleName.setText(R.string.im_navigation_self);

        initSelfInfo(view);
        initNote(view);
        initWorkSpace(view);
        initSelfFilesTime(view);
        initSelfFiles(view);
        initSelfCollection(view);
        initSettings(view);
        setListeners();
        registerReceiver();
    }

    @Override
    public void onResume() {
        super.onResume();
        updateSelfInfo();
    }

    /**
     * Takes the header's photo, name and subtitle views from the holder; the subtitle is used for
     * the user's note.
     */
    private void initSelfInfo(View view) {
        BAUserBaseInfoHolder infos = new BAUserBaseInfoHolder(view.findViewById(R.id.view_self_infos));
        selfPhoto = infos.userPhoto;
        selfName = infos.userName;
        selfNoteContent = infos.userSubName;
        selfInfos = infos.parent;
    }

    /**
     * Each row init sets icon and label through a BASelfItemHolder and keeps the holder's parent
     * view as the click target.
     */
    private void initNote(View view) {
        BASelfItemHolder itemHolder = new BASelfItemHolder(view.findViewById(R.id.view_self_note));
        itemHolder.itemIcon.setImageResource(R.drawable.im_self_item_note);
        itemHolder.itemName.setText(R.string.im_self_item_note);
        selfNote = itemHolder.parent;
    }

    private void initWorkSpace(View view) {
        BASelfItemHolder itemHolder = new BASelfItemHolder(view.findViewById(R.id.view_self_work_space));
        itemHolder.itemIcon.setImageResource(R.drawable.im_self_item_workspace);
        itemHolder.itemName.setText(R.string.im_self_item_workspace);
        selfWorkSpace = itemHolder.parent;
    }

    /**
     * Uses the same icon and label as the row from initSelfFiles; the two differ only in the
     * screen onClick opens.
     */
    private void initSelfFilesTime(View view) {
        BASelfItemHolder itemHolder = new BASelfItemHolder(view.findViewById(R.id.view_self_files_time));
        itemHolder.itemIcon.setImageResource(R.drawable.im_self_item_files);
        itemHolder.itemName.setText(R.string.im_self_item_files);
        selfFilesTime = itemHolder.parent;
    }

    private void initSelfFiles(View view) {
        BASelfItemHolder itemHolder = new BASelfItemHolder(view.findViewById(R.id.view_self_files));
        itemHolder.itemIcon.setImageResource(R.drawable.im_self_item_files);
        itemHolder.itemName.setText(R.string.im_self_item_files);
        selfFiles = itemHolder.parent;
    }

    private void initSelfCollection(View view) {
        BASelfItemHolder itemHolder = new BASelfItemHolder(view.findViewById(R.id.view_self_collection));
        itemHolder.itemIcon.setImageResource(R.drawable.im_self_item_collection);
        itemHolder.itemName.setText(R.string.im_self_item_collection);
        // The collection row is stored in selfConnection.
        selfConnection = itemHolder.parent;
    }

    private void initSettings(View view) {
        BASelfItemHolder itemHolder = new BASelfItemHolder(view.findViewById(R.id.view_self_settings));
        itemHolder.itemIcon.setImageResource(R.drawable.im_self_item_settings);
        itemHolder.itemName.setText(R.string.im_self_item_settings);
        selfSettings = itemHolder.parent;
    }

    /**
     * The user record comes from the local database and may be null, but the photo setter is
     * called either way. The name always comes from the login info. The note is shown, after
     * smiley conversion, only when the record exists and has one; otherwise the subtitle is
     * emptied and set to GONE so it takes no space.
     */
    private void updateSelfInfo() {
        BAUser user = BADataHelper.getUserByID(getActivity(), BALoginInfos.getInstance().getUserID());
        BAImageUtil.getInstance().setMemberItemPhoto(getActivity(), user, selfPhoto);
        selfName.setText(BALoginInfos.getInstance().getUserName());
        if (null != user && !TextUtils.isEmpty(user.getNote())) {
            selfNoteContent.setText(BAChatSmiley.getInstance().strToSmiley(user.getNote()));
            selfNoteContent.setVisibility(View.VISIBLE);
        } else {
            selfNoteContent.setText("");
            selfNoteContent.setVisibility(View.GONE);
        }
    }

    /**
     * All seven views share this fragment as listener; onClick tells them apart by view ID.
     */
    private void setListeners() {
        selfInfos.setOnClickListener(this);
        selfNote.setOnClickListener(this);
        selfWorkSpace.setOnClickListener(this);
        selfFilesTime.setOnClickListener(this);
        selfFiles.setOnClickListener(this);
        selfConnection.setOnClickListener(this);
        selfSettings.setOnClickListener(this);
    }

    private boolean isRegister = false;

    /**
     * Registered on the activity and kept until onDestroy, so it outlives a destroyed view;
     * isRegister stops a recreated view from registering twice.
     */
    private void registerReceiver() {
        if (isRegister) return;

        IntentFilter filter = new IntentFilter();
        filter.addAction("com.bellelin.imm.getAllFriendDone");
        filter.addAction("com.bellelin.imm.getAllGroupsDone");
        filter.addAction("com.bellelin.imm.getEntireOrgDone");
        filter.addAction("com.bellelin.imm.onUserInfosChanged");
        getActivity().registerReceiver(receiver, filter);
        isRegister = true;
    }

    private void unregisterReceiver() {
        if (!isRegister) return;
        getActivity().unregisterReceiver(receiver);
        isRegister = false;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Opens the detail screen only when the current user exists in the local database.
        if (id == R.id.view_self_infos) {
            BAUser user = BADataHelper.getUserByID(getContext(), BALoginInfos.getInstance().getUserID());
            if (null == user) return;
            startActivity(new Intent(getActivity(), BASelfDetailActivity.class));
        } else if (id == R.id.view_self_note) {
            // bit 4 of the edit rights allows changing the note
            if ((BALoginInfos.getInstance().getUserInfoEditAce() & 4) != 0) {
                startActivity(new Intent(getActivity(), BAModifyNoteActivity.class));
            } else {
                BAToastUtils.showShortToast(R.string.im_forbid_modify_note);
            }
        } else if (id == R.id.view_self_work_space) {
                    Intent intent = new Intent(getActivity(), BAWebActivity.class);
                    // Concatenating with an empty string turns the server value into a String
                    // before parsing; the web screen receives it as the intent data.
                    intent.setData(Uri.parse("" + BALoginInfos.getInstance().getWebServer()));
                    startActivity(intent);
        } else if (id == R.id.view_self_files_time) {
            startActivity(new Intent(getContext(), BASelfFileActivity.class));
        } else if (id == R.id.view_self_files) {
            startActivity(new Intent(getContext(), BADownloadFilesActivity.class));
        } else if (id == R.id.view_self_collection) {
            startActivity(new Intent(getContext(), BACollectionActivity.class));
        } else if (id == R.id.view_self_settings) {
            startActivity(new Intent(getContext(), BASettingsActivity.class));
        }
    }

    @Override
    public void onDestroy() {
        // Pairs with the registration made in onViewCreated.
        unregisterReceiver();
        super.onDestroy();
    }
}
