package com.bellelin.imm.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.bellelin.imm.open.openview.BAMsgFrameLayout;

/**
 * The messages tab of the IM's main screen: the conversation list (BAMsgFrameLayout) following
 * this fragment's lifecycle, with the login state shown above it.
 */
public class BAMsgFragment extends BABaseFragment {

    private BAMsgFrameLayout msgLayout;
    private int loginState = BAMsgFrameLayout.STATE_LOGINED;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        msgLayout = new BAMsgFrameLayout(requireActivity());
        msgLayout.registerLifecycle(getLifecycle());
        msgLayout.setLoginState(loginState);
        return msgLayout;
    }

    /** 0 logged in, 1 not logged in, 2 logging in, 3 getting messages */
    public void setLoginState(int loginState) {
        this.loginState = loginState;
        if (msgLayout != null) {
            msgLayout.setLoginState(loginState);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (msgLayout != null) {
            msgLayout.onActivityResult(requestCode, resultCode, data);
        }
    }
}
