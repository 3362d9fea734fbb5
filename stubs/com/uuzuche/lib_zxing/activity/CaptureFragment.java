package com.uuzuche.lib_zxing.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

/**
 * Stand-in for the zxing-library scanner fragment (com.uuzuche.lib_zxing, not on Maven Central).
 * It shows the camera layout it was given; the camera and its decoding are a device that can't
 * be had here, so a result reaches the callback only through {@link #onDecoded(String)}.
 */
public class CaptureFragment extends Fragment {

    private CodeUtils.AnalyzeCallback analyzeCallback;

    public void setAnalyzeCallback(CodeUtils.AnalyzeCallback callback) {
        this.analyzeCallback = callback;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        int layout = getArguments() == null ? 0 : getArguments().getInt(CodeUtils.LAYOUT_ID);
        return layout == 0 ? new View(requireContext()) : inflater.inflate(layout, container, false);
    }

    /** what the camera's decoder hands on: the text of a code it read (null when it failed) */
    public void onDecoded(String text) {
        if (analyzeCallback == null) {
            return;
        }
        if (text == null) {
            analyzeCallback.onAnalyzeFailed();
        } else {
            analyzeCallback.onAnalyzeSuccess(null, text);
        }
    }
}
