package app.ofd.ui.signature;

import android.view.View;

import app.annots.reply.listeners.ResultCallback;

/**
 * OK of the sign dialog: closes it and puts the placed signature into the page.
 */
public class LockScreenClickListener implements View.OnClickListener {
    public final SignImageHost host;
    public final ResultCallback callback;

    public LockScreenClickListener(SignImageHost host, ResultCallback callback) {
        this.host = host;
        this.callback = callback;
    }

    @Override
    public void onClick(View v) {
        SignImageHost.getTextEditDialog(host).dismiss();
        SignImageHost.loadSign(host, callback);
    }
}
