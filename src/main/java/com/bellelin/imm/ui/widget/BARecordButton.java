/*
 * Turns press, move and release on the button into start, cancel and stop of a BAAudioRecorder. On
 * press, the listener's recordStart runs first and must clear isCanceled for recording to begin. A
 * move above the button's top edge marks the take canceled. Release or cancel stops it, deleting a
 * canceled file or passing an existing one to recordEnd.
 */
package com.bellelin.imm.ui.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.util.Log;

import androidx.appcompat.widget.AppCompatButton;

import com.bellelin.imm.R;
import com.bellelin.imm.util.BAToastUtils;

import java.io.File;

/**
 * "Hold to talk": records while pressed and hands the file to the listener on release; sliding
 * up out of the button cancels. Recording starts only once the listener cleared isCanceled
 * (after the permissions were granted).
 */
public class BARecordButton extends AppCompatButton {

    public interface RecordListener {
        void recordEnd(String path);

        void recordStart();
    }

    /**
     * Starts true, so nothing records until the listener allows it; after a take it keeps its last
     * value.
     */
    public boolean isCanceled = true;
    private BAAudioRecorder recorder;
    private RecordListener listener;
    /**
     * True only between a successful start and the next stop, so stopAndSendVoice does nothing for
     * presses that never recorded.
     */
    private boolean recording;

    public BARecordButton(Context context) {
        super(context);
    }

    public BARecordButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAudioRecord(BAAudioRecorder recorder) {
        this.recorder = recorder;
    }

    public void setRecordListener(RecordListener listener) {
        this.listener = listener;
    }

    public void setIsCanceled(boolean canceled) {
        isCanceled = canceled;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (listener != null) {
                    listener.recordStart();
                }
                if (!isCanceled && recorder != null) {
                    try {
                        recorder.prepare();
                        recorder.start();
                        recording = true;
                        setText(R.string.im_release_to_send);
                    } catch (Exception e) {
                        recording = false;
                        Log.e("BARecordButton", "recording could not start", e);
                        // Stops and deletes whatever a half-started recorder may have left.
                        // Failures here are ignored because the toast already reports the problem.
                        try {
                            recorder.stop();
                            recorder.deleteOldFile();
                        } catch (Exception ignored) {
                        }
                        setText(R.string.im_press_to_talk);
                        BAToastUtils.showShortToast("录音失败");
                    }
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                // A negative y means the finger is above the button; moving back down clears the
                // cancel again.
                isCanceled = event.getY() < 0;
                return true;
            case MotionEvent.ACTION_UP:
            // A system cancel is handled like a release, so the take is sent unless it was marked
            // canceled.
            case MotionEvent.ACTION_CANCEL:
                stopAndSendVoice();
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    /** stops the recording; sends it unless canceled */
    public void stopAndSendVoice() {
        setText(R.string.im_press_to_talk);
        if (!recording || recorder == null) {
            return;
        }
        recording = false;
        recorder.stop();
        String path = recorder.getFilePath();
        if (isCanceled) {
            recorder.deleteOldFile();
        } else if (listener != null && path != null && new File(path).exists()) {
            listener.recordEnd(path);
        }
    }
}
