/*
 * Runnable that shows a password dialog over the fragment's activity with the stored url and
 * title. It passes itself to both button listeners so they can reach the fragment.
 */
package app.ui.fragment;

import com.mivabex.uiextensions.UIFragment;

import app.reader.ui.settings.PasswordDialogHelper;

public class ShowErrorDialogTask implements Runnable {
    public final UIFragment fragment;
    public final String url;
    public final String title;


    public ShowErrorDialogTask(UIFragment fragment, String url, String title) {
        this.fragment = fragment;
        this.url = url;
        this.title = title;
    }

    @Override
    public void run() {
        PasswordDialogHelper.showPasswordDialog(fragment.getActivity(), url, new PasswordDialogClickListener(this), title, new FinishDialogListener(this));
    }
}
