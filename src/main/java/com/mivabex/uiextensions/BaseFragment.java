package com.mivabex.uiextensions;

import android.view.View;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

/**
 * 阅读器各个Fragment的父类：持有Fragment的根视图并提供提示。
 */
public abstract class BaseFragment extends Fragment {
    /* onCreateView 中填充的根视图 */
    public View fragmentView;

    /** Shows the message on the UI thread, so that work on other threads (a merge, a save) can report. */
    public void showToast(final String message) {
        final android.app.Activity activity = getActivity();
        if (activity != null) {
            activity.runOnUiThread(() -> Toast.makeText(activity, message, Toast.LENGTH_SHORT).show());
        }
    }
}
