/*
 * Preview page that shows a photo in an ImageView or plays a video in a texture-view player, using
 * the path, media kind and optional bitmap stored by goPreview. The back button returns the parent
 * MediaMainView to its first page and deletes the file, while the save button writes the bitmap if
 * there is one, passes the file to MediaSaveUtil and returns without deleting. Lifecycle callbacks
 * reach the player only while a video path is set. Both buttons cast getParent() to MediaMainView,
 * so this view must be its direct child.
 */
package com.talvaro.oasismedia;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import com.talvaro.insight.comlibs.utils.FileUtil;
import com.talvaro.insight.comlibs.utils.MediaSaveUtil;
import com.talvaro.insight.comlibs.utils.thread.AsyncExecutor;
import com.talvaro.oasismedia.player.OnMediaPlayerLifeCycle;
import com.talvaro.oasismedia.player.TextureViewPreviewPlayer;
import com.unity3d.player.R;

import java.io.File;

public class PreviewView extends FrameLayout implements OnMediaPlayerLifeCycle, MediaMainView.OnMediaBackListener {
    private ImageView mPreviewIV;
    private TextureViewPreviewPlayer mVideoPreviewPlayer;
    private boolean mIsPic;
    private String mPath;
    private Bitmap mArBitmap;

    public PreviewView(Context context) {
        this(context, null);
    }

    public PreviewView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PreviewView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.oasis_media_preview, this);
        setBackgroundColor(getResources().getColor(android.R.color.black));
        mPreviewIV = findViewById(R.id.oasis_photo_iv);
        mVideoPreviewPlayer = findViewById(R.id.oasis_video_player);
        findViewById(R.id.oasis_preview_back_iv).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        findViewById(R.id.oasis_preview_save_iv).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // When a bitmap is held it is written to mPath first, so the saved file contains
                // that bitmap rather than what was on disk.
                if (mArBitmap != null && mPath != null) {
                    MediaSaveUtil.saveBitmapToLocal(mArBitmap, mPath);
                }
                autoSaveMedia(mPath, mIsPic);

                ((MediaMainView) getParent()).onBackPressed(false, false);
            }
        });
    }

    private Bitmap getBitmapFromLocal(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Default options decode at full size, and decodeFile returns null when the file cannot be
        // decoded, which leaves the ImageView empty.
        return BitmapFactory.decodeFile(path, options);
    }

    void autoSaveMedia(String path, boolean isPic) {
        // Passes 0 for photos and 3 for videos; the toast is shown whatever the save outcome is.
        MediaSaveUtil.saveMediaFile(getContext(), path, isPic ? 0 : 3);
        String toastTips = isPic ? "照片已保存在相册" : "视频已保存在相册";
        Toast.makeText(getContext(), toastTips, Toast.LENGTH_SHORT).show();


    }


    void deleteFile(final String path) {
        // A null or empty path, or a file that does not exist, does nothing; the delete and
        // gallery refresh run off the UI thread through AsyncExecutor.
        if (!TextUtils.isEmpty(path)) {
            File mediaFile = new File(path);
            if (mediaFile.exists()) {
                AsyncExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        FileUtil.deleteFile(new File(path));
                        FileUtil.refreshGallery(getContext(), path);
                    }
                });
            }

        }
    }


    void goPreview(boolean isPic, String path, Bitmap arBitmap) {
        // Stored so that save, back and the lifecycle callbacks all act on the item being shown.
        mPath = path;
        mIsPic = isPic;
        mArBitmap = arBitmap;
        if (isPic) {
            mPreviewIV.setVisibility(VISIBLE);
            mVideoPreviewPlayer.setVisibility(GONE);
            // A supplied bitmap is shown directly; otherwise the image is decoded from the file at
            // mPath.
            if (arBitmap != null) mPreviewIV.setImageBitmap(arBitmap);
            else {
                mPreviewIV.setImageBitmap(getBitmapFromLocal(mPath));
            }
        } else {
            mVideoPreviewPlayer.setVisibility(VISIBLE);
            mPreviewIV.setVisibility(GONE);
            mVideoPreviewPlayer.setVideoPath(mPath, true);
        }
    }

    @Override
    public void onStart() {
        // Photos and an empty page skip the player, so it only receives callbacks while a video is
        // loaded.
        if (mVideoPreviewPlayer != null && mPath != null && !mIsPic) {
            mVideoPreviewPlayer.onStart();
        }
    }

    @Override
    public void onResume() {
        if (mVideoPreviewPlayer != null && mPath != null && !mIsPic) {
            mVideoPreviewPlayer.onResume();
        }
    }

    @Override
    public void onPaused() {
        if (mVideoPreviewPlayer != null && mPath != null && !mIsPic) {
            mVideoPreviewPlayer.onPaused();
        }
    }

    @Override
    public void onDestroy() {
        if (mVideoPreviewPlayer != null && mPath != null && !mIsPic) {
            mVideoPreviewPlayer.onDestroy();
        }
    }

    @Override
    public void onBackPressed() {
        ((MediaMainView) getParent()).onBackPressed(false, false);
        // The parent switches pages first, then the previewed file is discarded, so backing out of
        // a preview never keeps the media.
        deleteFile(mPath);
    }
}
