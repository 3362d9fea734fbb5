/*
 * Shows a screen of three rows built with BASelfItemHolder, each using this activity as its click
 * listener, and onClick picks a destination by the clicked view's id. One row opens a person chat
 * whose contact ID and SSID are the logged-in user's own. The other two rows open file-list
 * screens without extras.
 */
package com.bellelin.imm.ui.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.bellelin.imm.R;
import com.bellelin.imm.config.BALoginInfos;
import com.bellelin.imm.ui.viewholder.BASelfItemHolder;

public class BASelfFileActivity extends BABaseActivity implements
        View.OnClickListener {
    /**
     * Set to the activity itself in onCreate and used as the intent source in onClick.
     */
    private Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.im_activity_self_file);
        context = this;
        initTitleView(findViewById(R.ViewIds.view_self_title));
        titleName.setText(R.string.im_self_item_files);
        initUI();
    }

    private void initUI() {
        initToPC();
        initToFile();
        initToAttach();
    }

    private void initToPC() {
        BASelfItemHolder item = new BASelfItemHolder(findViewById(R.ViewIds.self_to_pc));
        item.itemIcon.setImageResource(R.drawable.im_popup_recent_my_pc);
        item.itemName.setText(R.string.im_text_to_pc);
        // onClick compares the clicked view's id with self_to_pc, so the match depends on the
        // holder's parent carrying that id.
        item.parent.setOnClickListener(this);
    }

    private void initToAttach() {
        BASelfItemHolder item = new BASelfItemHolder(findViewById(R.ViewIds.self_to_attach));
        // Only the PC row keeps its icon; the file rows hide theirs with GONE, which also removes
        // the space it took.
        item.itemIcon.setVisibility(View.GONE);
        item.itemName.setText(R.string.im_text_msg_file);
        item.parent.setOnClickListener(this);
    }


    private void initToFile() {
        BASelfItemHolder item = new BASelfItemHolder(findViewById(R.ViewIds.self_to_file));
        item.itemIcon.setVisibility(View.GONE);
        item.itemName.setText(R.string.im_text_app_file);
        item.parent.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        if (viewId == R.ViewIds.self_to_pc) {
            Intent intent = new Intent(context, BAChatToPersonActivity.class);
            // Both extras come from the logged-in user, so the chat opened has the user's own
            // account as its contact.
            intent.putExtra("contactID", BALoginInfos.getInstance().getUserID());
            intent.putExtra("contactSSID", BALoginInfos.getInstance().getSsid());
            // With CLEAR_TOP, if a BAChatToPersonActivity is already in the task, the activities
            // above it are closed rather than another copy being stacked on top.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        } else if (viewId == R.ViewIds.self_to_file) {
            Intent intent = new Intent(context, BADownloadFilesActivity.class);
            startActivity(intent);
        } else if (viewId == R.ViewIds.self_to_attach) {
            Intent intent = new Intent(context, BAAttachSelfActivity.class);
            startActivity(intent);
        }
    }
}
