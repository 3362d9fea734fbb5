/*
 * Launches the camera app to record a clip into a file it names after the current time. It returns
 * that file's path to the caller only when the recording succeeded and the file exists. The target
 * file is kept across activity recreation, so the result of the pending capture can still be
 * matched to it.
 */
package com.bellelin.imm.ui.view;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.provider.MediaStore;

import com.bellelin.imm.R;
import com.bellelin.imm.util.BAStaticPath;
import com.bellelin.imm.util.BAToastUtils;
import com.bellelin.imm.util.BAUtil;

import java.io.File;

/**
 * Records a short video for a chat with the camera app and returns its path as "SHOOT_PATH".
 */
public class BAShootActivity extends BABaseActivity {

    private static final int REQUEST_VIDEO = 1;
    private File video;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On recreation the capture is already under way, so only the path is restored and the
        // camera is not launched a second time.
        if (savedInstanceState != null && savedInstanceState.getString("video") != null) {
            video = new File(savedInstanceState.getString("video"));
            return;
        }
        video = new File(BAStaticPath.PHOTO_FOLDER, System.currentTimeMillis() + ".mp4");
        Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, BAUtil.getUri(this, video));
        // The limit is in seconds, so capture stops after 10 seconds.
        intent.putExtra(MediaStore.EXTRA_DURATION_LIMIT, 10);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        try {
            startActivityForResult(intent, REQUEST_VIDEO);
        } catch (ActivityNotFoundException e) {
            BAToastUtils.showShortToast(R.string.im_no_camera_app);
            finish();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("video", video.getAbsolutePath());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other outcome leaves the default canceled result, and the activity finishes in every
        // case.
        if (requestCode == REQUEST_VIDEO && resultCode == RESULT_OK && video.exists()) {
            setResult(RESULT_OK, new Intent().putExtra("SHOOT_PATH", video.getAbsolutePath()));
        }
        finish();
    }
}
