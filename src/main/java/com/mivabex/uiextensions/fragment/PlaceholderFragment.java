/*
 * Base for panels hosted by a UIFragment: it holds the UIFragment and presenter given through the
 * setters, which subclasses read while creating their views, and requires each panel to handle
 * being shown and the back key.
 */
package com.mivabex.uiextensions.fragment;

import com.mivabex.uiextensions.BaseFragment;
import com.mivabex.uiextensions.UIFragment;
import com.mivabex.uiextensions.fragment.presenter.UIFragmentPresenter;

public abstract class PlaceholderFragment extends BaseFragment {
    public UIFragment uiFragment;
    public UIFragmentPresenter presenter;
    public UIFragment getUIFragment() {
        return this.uiFragment;
    }
    public UIFragmentPresenter getPresenter() {
        return this.presenter;
    }
    public void setUIFragment(UIFragment uiFrag) {
        uiFragment = uiFrag;
    }
    public void setPresenter(UIFragmentPresenter pre) {
        presenter = pre;
    }

    public abstract void onUIShow(int type);

    public abstract boolean onBackPressed();
}
