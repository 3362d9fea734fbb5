/*
 * Shows the GIF whose file path comes in the "source_image" extra, and tapping the image closes
 * the screen. A missing or empty path produces a toast and finishes the activity at once.
 */
package com.bellelin.imm.ui.view;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.bellelin.imm.R;
import com.bellelin.imm.ui.widget.BAGifImageView;
import com.bellelin.imm.util.BAToastUtils;
import com.bellelin.imm.util.BAUtil;

import java.io.File;

public class BAGifViewActivity extends BABaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.im_activity_gif);
        initView();
    }

    private void initView() {
        String path = getIntent().getStringExtra("source_image");
        if (path == null || path.isEmpty()) {
            BAToastUtils.showShortToast(getString(R.string.im_file_path_not_exist));
            finish();
            // Return so that no view is set up for an activity that is already finishing.
            return;
        }

        BAGifImageView gifImageView = findViewById(R.id.gif_view);
        gifImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // First tries a plain file URI; if setImageURI throws, it retries once with the URI from
        // BAUtil.getUri for the same file.
        try {
            gifImageView.setImageURI(Uri.fromFile(new File(path)));
        } catch (Exception e) {
            gifImageView.setImageURI(BAUtil.getUri(this, new File(path)));
        }
    }
}
