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

    public void showToast(String message) {
        if (getActivity() != null) {
            Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
        }
    }
}
