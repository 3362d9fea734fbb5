/*
 * A two-page ViewSwitcher for capturing media: a recording page and a preview page, switched to
 * child 1 before a photo or video is handed to the preview. Lifecycle callbacks and back-key
 * presses go only to the page currently shown, and lifecycle callbacks only while this view is
 * attached to a parent. A forced back press sets a flag so that the next recorded file is deleted
 * instead of previewed, and a file produced while detached is also deleted.
 */
package com.talvaro.oasismedia;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ViewSwitcher;

import com.talvaro.oasismedia.player.OnMediaPlayerLifeCycle;
import com.unity3d.player.R;

public class MediaMainView extends ViewSwitcher implements OnMediaPlayerLifeCycle {
    private RecordView mRecordView;
    private PreviewView mPreviewView;

    /**
     * Set by onBackPressed and consumed by the next goPreviewMedia(path, isPic) call, which clears
     * it again.
     */
    private boolean isForceStopRecord = false;

    /**
     * Passed straight through to the recording page, which raises these callbacks.
     */
    public interface OnMediaTakeListener {

        void onPhotoShot();

        void onStartRecordVideo();

        void onStopRecordVideo();

        void onEnterMainUI();

        void onClose();
    }


    public MediaMainView(Context context) {
        this(context, null);
    }

    public MediaMainView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflating into this view makes the layout's views the switcher's children; the first
        // child is shown on start.
        LayoutInflater.from(context).inflate(R.layout.oasis_media_main_layout, this);
        mRecordView = findViewById(R.id.oasis_recordView);
        mPreviewView = findViewById(R.id.oasis_previewView);
        setDisplayedChild(0);
    }


    public void setOnMediaTakeListener(OnMediaTakeListener onMediaTakeListener, OnClickListener onPromptInfoClickListener) {
        if (mRecordView != null) {
            mRecordView.setOnMediaTakeListener(onMediaTakeListener, onPromptInfoClickListener);
        }

    }

    public boolean closeWhenRecording() {
        return mRecordView.closeWhenRecording();
    }


    //preview a recorded media file, or save it directly when recording stopped automatically
    public void goPreviewMedia(final String path, final boolean isPic) {
        // After a forced stop the file is discarded and the flag reset, so exactly one result is
        // dropped per forced back press.
        if (isForceStopRecord) {
            if (mPreviewView != null) {
                mPreviewView.deleteFile(path);
            }
            isForceStopRecord = false;
            return;
        }
        if (mPreviewView != null) {
            // A detached view has nowhere to show the preview, so the file is deleted instead.
            if (getParent() != null) {
                // A recording that stopped by itself goes straight to the gallery with no preview
                // page.
                if (mRecordView.isAutoStopped()) {
                    mPreviewView.autoSaveMedia(path, isPic);
                } else {
                    // Posting runs the page switch and preview as a later message on the UI
                    // thread.
                    mPreviewView.post(new Runnable() {
                        @Override
                        public void run() {
                            setDisplayedChild(1);
                            mPreviewView.goPreview(isPic, path, null);
                        }
                    });

                }

            } else  {
                mPreviewView.deleteFile(path);
            }
        }
    }

    //preview a captured photo bitmap
    public void goPreviewMedia(final Bitmap arBitmap, final String path) {
        // Unlike the path version, this never checks the forced-stop flag, so an attached view
        // always previews the bitmap.
        if (mPreviewView != null) {
            if (getParent() != null) {
                mPreviewView.post(new Runnable() {
                    @Override
                    public void run() {
                        setDisplayedChild(1);
                        mPreviewView.goPreview(true, path, arBitmap);
                    }
                });

            } else  {
                mPreviewView.deleteFile(path);
            }
        }
    }

    /**
     * force is stored for the next goPreviewMedia call; backToFlutter removes this view from its
     * parent, after which getParent returns null and later lifecycle calls are skipped.
     */
    void onBackPressed(boolean force, boolean backToFlutter) {
        isForceStopRecord = force;
        if (getDisplayedChild() == 1) {
            setDisplayedChild(0);
        }
        if (backToFlutter) ((ViewGroup) getParent()).removeView(this);
    }

    @Override
    public void onStart() {
        // The cast assumes every child implements OnMediaPlayerLifeCycle.
        if (getParent() != null) ((OnMediaPlayerLifeCycle) getChildAt(getDisplayedChild())).onStart();
    }

    @Override
    public void onResume() {
        if (getParent() != null) ((OnMediaPlayerLifeCycle) getChildAt(getDisplayedChild())).onResume();
    }

    @Override
    public void onPaused() {
        if (getParent() != null) ((OnMediaPlayerLifeCycle) getChildAt(getDisplayedChild())).onPaused();
    }

    @Override
    public void onDestroy() {
        if (getParent() != null) ((OnMediaPlayerLifeCycle) getChildAt(getDisplayedChild())).onDestroy();
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Back is consumed only when the shown page handles it itself; otherwise default key
        // handling runs.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            View childAt = getChildAt(getDisplayedChild());
            if (childAt instanceof OnMediaBackListener) {
                ((OnMediaBackListener) childAt).onBackPressed();
                return true;
            }
        }
        return super.onKeyUp(keyCode, event);
    }

    interface OnMediaBackListener {
        void onBackPressed();
    }
}
