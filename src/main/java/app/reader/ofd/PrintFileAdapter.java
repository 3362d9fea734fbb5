/*
 * Reacts to main page events by updating the main page fragment's widgets: entering ink signing,
 * property color changes, undo and redo availability, sign module switching and text reflow. Its
 * methods only read and write views and helpers reached through the fragment, which it holds as
 * shared state.
 */
package app.reader.ofd;

import android.content.Intent;
import android.view.View;

import com.mivabex.sdk.log.LogUtil;
import com.mivabex.uiextensions.R;
import com.mivabex.uiextensions.WebViewActivity;
import com.mivabex.uiextensions.fragment.MainPageFragment;
import com.mivabex.uiextensions.fragment.view.UIFragmentInter;
import com.mivabex.uiextensions.inksign.InkSignModule;
import com.mivabex.uiextensions.widgets.SignLayout;

import app.signature.SignatureModule;

/**
 * 主页面的事件回调
 */
public class PrintFileAdapter extends UIFragmentInter {
    public final MainPageFragment fragment;

    public PrintFileAdapter(MainPageFragment mainPageFragment) {
        this.fragment = mainPageFragment;
    }

    @Override
    public void inkSignDone(int color) {
        MainPageFragment.getFunLayout(this.fragment).setVisibility(View.GONE);
        // The module is looked up by its registered name and cast, so the manager must hold an
        // InkSignModule under exactly that name or the cast fails.
        InkSignModule inkSignModule = (InkSignModule) this.fragment.getReaderActivity().getUiExtensionsManager()
                .getModuleByName("InkSign Module");
        // The pen toggle in the property menu mirrors whether pressure sensitivity is enabled on
        // the module.
        MainPageFragment.getPropertyMenu(this.fragment).setInkSignPenSelected(inkSignModule.isPressureEnable());
        MainPageFragment.getPropertyMenu(this.fragment).showProperty(this.fragment.getString(R.string.fun_hand_writer), color,
                R.drawable.annot_toll_prompt_sign);
        MainPageFragment.getUndoButton(this.fragment).setVisibility(View.VISIBLE);
        MainPageFragment.getRedoButton(this.fragment).setVisibility(View.VISIBLE);
        MainPageFragment.getTopLayout(this.fragment).setVisibility(View.VISIBLE);
        // Any queued message 2 is cancelled here, so its delayed action does not run while the
        // signing toolbar is shown; the null check allows for the handler being absent.
        if (MainPageFragment.getMenuHandler(this.fragment) != null) {
            MainPageFragment.getMenuHandler(this.fragment).removeMessages(2);
        }
    }

    @Override
    public void onError(String reason) {
        LogUtil.e(MainPageFragment.getLogTag(), "reason================" + reason);
    }

    @Override
    public void onPropertyColorChange(int color)
    {
        MainPageFragment.getPropertyMenu(this.fragment).setCircleViewColor(color);
    }

    @Override
    public void redoEnable(boolean enable)
    {
        // setEnabled is called only when the state actually changes; a request for the current
        // state returns early.
        if (enable)
        {
            if (MainPageFragment.getRedoButton(this.fragment).isEnabled()) {
                return;
            }
            MainPageFragment.getRedoButton(this.fragment).setEnabled(true);
            return;
        }
        if (!MainPageFragment.getRedoButton(this.fragment).isEnabled()) {
            return;
        }
        MainPageFragment.getRedoButton(this.fragment).setEnabled(false);
    }

    @Override
    public void switchSignModelDone(SignatureModule signatureModule, SignLayout signLayout)
    {
        LogUtil.d(MainPageFragment.getLogTag(), "switchSignModelDone is called");
        signLayout.setSignModule(signatureModule);
    }

    @Override
    public void textReflowDone(String uri) {
        // The progress dialog is closed before the reflowed text page is opened.
        this.fragment.uiFragment.dismissProgressDialog();
        Intent intent = new Intent(this.fragment.getActivity(), WebViewActivity.class);
        intent.putExtra("uri", uri);
        intent.putExtra("defaultZoom", this.fragment.uiFragment.getParams().getTextReflowZoom());
        intent.putExtra("pageLayoutMode", this.fragment.uiFragment.getOfdViewCtrl()
                .getPageLayoutMode());
        // The change button is shown for any page count other than one, e.g. a count of 1 gives
        // false and a count of 5 gives true.
        intent.putExtra("isVisibleChangeBtn", this.fragment.uiFragment.getOfdViewCtrl().getPageCount() != 1);
        this.fragment.startActivity(intent);
    }

    @Override
    public void undoEnable(boolean enable)
    {
        // Same early-return pattern as redoEnable, applied to the undo button.
        if (enable)
        {
            if (MainPageFragment.getUndoButton(this.fragment).isEnabled()) {
                return;
            }
            MainPageFragment.getUndoButton(this.fragment).setEnabled(true);
            return;
        }
        if (!MainPageFragment.getUndoButton(this.fragment).isEnabled()) {
            return;
        }
        MainPageFragment.getUndoButton(this.fragment).setEnabled(false);
    }
}
