/*
 * Lists the files in the attachment download folder as swipeable rows. Swiping a row shows a
 * delete action, and tapping a row opens that file in the attachment detail screen. The `files`
 * array is shared by the adapter and both listeners, so list positions index straight into it. The
 * array is read once in onCreate and read again from disk after each successful delete.
 */
package com.bellelin.imm.ui.view;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.bellelin.basdk.data.BAAttach;
import com.bellelin.imm.R;
import com.bellelin.imm.ui.adapter.BADownloadAdapter;
import com.bellelin.imm.util.BAStaticPath;
import com.yanzhenjie.recyclerview.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.SwipeMenuItem;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

import java.io.File;

/**
 * 下载文件列表
 */
public class BADownloadFilesActivity extends BABaseActivity {
    private SwipeRecyclerView swipeRecyclerView;
    private BADownloadAdapter adapter;
    /**
     * Snapshot of the folder contents. Whenever the adapter's data changes, this array must be
     * replaced too, because listener positions index into it.
     */
    private File[] files;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.im_activity_download_files);
        initTitleView(findViewById(R.ViewIds.view_download_title));
        titleName.setText(R.string.im_self_item_files);
        files = getAllFiles();
        swipeRecyclerView = findViewById(R.ViewIds.swipeRecyclerView);
        // Adds the same single delete item to every row's right-side menu, whatever the position.
        SwipeMenuCreator mSwipeMenuCreator = (leftMenu, rightMenu, position) -> {
            SwipeMenuItem deleteItem = new SwipeMenuItem(BADownloadFilesActivity.this);
            deleteItem.setBackground(new ColorDrawable(getResources().getColor(R.color.colorSwipeMenuDelete)));
            deleteItem.setWidth(((int) getResources().getDimension(R.dimen.recent_swipe_menu_normal_width)));
            deleteItem.setText(R.string.im_text_delete);
            deleteItem.setTextSize(16);
            deleteItem.setTextColor(Color.WHITE);
            deleteItem.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
            rightMenu.addMenuItem(deleteItem);
        };
        swipeRecyclerView.setOnItemMenuClickListener((menuBridge, position) -> {
            menuBridge.closeMenu();
            try {
                // The list is refreshed only when the delete succeeds. If it fails, the rows on
                // screen are left unchanged.
                if (files[position].delete()) {
                    // Re-reading the whole folder, instead of removing one entry, keeps the array
                    // and the adapter in step. notifyDataSetChanged then redraws every row.
                    files = getAllFiles();
                    adapter.setFiles(files);
                    adapter.notifyDataSetChanged();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        });

        swipeRecyclerView.setSwipeMenuCreator(mSwipeMenuCreator);
        adapter = new BADownloadAdapter(this, files);
        swipeRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        swipeRecyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener((view, position) -> {
            File file = files[position];
            // Wraps the local file as an attachment with a fixed id and a status of 1, plus the
            // file's real name, path and length in bytes.
            BAAttach attach = new BAAttach();
            attach.setName(file.getName());
            attach.setId("downloadFile");
            attach.setStatus(1);
            attach.setPath(file.getPath());
            attach.setSize(file.length());
            Intent intent = new Intent(BADownloadFilesActivity.this, BAAttachDetailActivity.class);
            intent.putExtra("attach", attach);
            startActivity(intent);
        });
    }

    /**
     * 获取所有下载的文件
     */
    private File[] getAllFiles() {
        File file = new File(BAStaticPath.ATTACH_FOLDER);
        // Returns null when the folder is absent or not a directory. listFiles itself returns null
        // if the listing fails.
        if (!file.isDirectory() || !file.exists()) {
            return null;
        }
        return file.listFiles();
    }
}
