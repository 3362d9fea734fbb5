/*
 * Runnable that shows the popup returned by getTtsPopup, passing the fragment's content view to
 * show(), at whatever time the runnable is executed.
 */
package app.reader.ofd;

import com.mivabex.uiextensions.fragment.ReadModelFragment;

public class ReadModelRefreshTask implements Runnable {
    public final ReadModelFragment fragment;

    public ReadModelRefreshTask(ReadModelFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        ReadModelFragment.getTtsPopup(fragment).show(ReadModelFragment.getContentView(fragment));
    }
}
