/*
 * Sign page of the pager: its view holds a back button, a title and a SignLayout inside signRel.
 * Showing the page registers its callback with the presenter and hands the SignLayout to
 * switchSign. Back, by button or system, drops any active tool and returns to the main page.
 */
package com.mivabex.uiextensions.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivabex.uiextensions.R;
import com.mivabex.uiextensions.fragment.view.UIFragmentInter;
import com.mivabex.uiextensions.widgets.SignLayout;

import app.reader.ofd.SignFragmentCallback;

public class SignFragment extends PlaceholderFragment implements View.OnClickListener{

    public ImageView backBtn;
    public TextView titleTV;
    public SignLayout signLayout;
    public RelativeLayout signRel;
    public UIFragmentInter signInter = new SignFragmentCallback(this);


    public static SignFragment newInstance(int sectionNumber) {
        Bundle args = new Bundle();
        SignFragment fragment = new SignFragment();
        args.putInt("section_number", sectionNumber);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onUIShow(int currentPageIndex) {
        // Relies on presenter and uiFragment having been set by the adapter's getItem, and on
        // onCreateView having run, since signRel and signLayout are assigned there; the press flag
        // from the UIFragment params is passed through to switchSign.
        presenter.registerUIFragmentInter(signInter);
        signRel.setVisibility(View.VISIBLE);
        presenter.switchSign(signLayout,uiFragment.getParams().isPress());

    }

    @Override
    public boolean onBackPressed() {
        // A non-empty current model means a tool is active, so the tool handler is cleared and the
        // model reset to empty before leaving; returning true marks the back press as handled.
        if (!TextUtils.isEmpty(presenter.getCurrentModel())) {
            uiFragment.getUiExtensionsManager().setCurrentToolHandler(null);
            presenter.setCurrentModel("");
        }
        getUIFragment().switchMainPage2();
        return true;
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.backBtn) {
            onBackPressed();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_sign, container, false);
        backBtn = (ImageView) rootView.findViewById(R.id.backBtn);
        titleTV = (TextView) rootView.findViewById(R.id.titleTV);
        titleTV.setText(getResources().getString(R.string.fun_file_sign));
        backBtn.setOnClickListener(this);
        signLayout = (SignLayout) rootView.findViewById(R.id.signLayout);
        signRel = rootView.findViewById(R.id.signRel);

        return rootView;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }
}
