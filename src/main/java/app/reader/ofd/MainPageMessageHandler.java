/*
 * Handler callback for the main page fragment that logs every message and then reacts to three
 * message codes. Codes 1 and 2 make mirrored calls on the fragment, and only while
 * isPropertyVisible() reports false. Code 3 sets a view's selected state from whether page 0 is a
 * reading bookmark page. The callback always returns false, so the Handler's own handleMessage
 * still runs afterwards.
 */
package app.reader.ofd;

import android.os.Handler;
import android.os.Message;

import com.mivabex.sdk.log.LogUtil;
import com.mivabex.uiextensions.fragment.MainPageFragment;

public class MainPageMessageHandler implements Handler.Callback {
    public final MainPageFragment fragment;

    public MainPageMessageHandler(MainPageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean handleMessage(Message message) {
        LogUtil.d(MainPageFragment.JiiiiJ1li(), "uiFragment.getParams().getContainerMarginTop()=" + this.fragment.uiFragment.getParams().getContainerMarginTop());
        LogUtil.d(MainPageFragment.JiiiiJ1li(), "message.what=" + message.what);
        // Message codes other than 1, 2 and 3 are only logged.
        switch (message.what) {
            case 1:
                LogUtil.d(MainPageFragment.JiiiiJ1li(), "uiFragment.getParams().isTopToolBarVisible()==" + this.fragment.uiFragment.getParams().isTopToolBarVisible());
                if (!MainPageFragment.i1llllllllllllliJllllllJ(this.fragment).isPropertyVisible()) {
                    // Under code 1, the JJJlllllllllllllJi1JilJ value is passed only when the top
                    // toolbar is visible, while the Jlllllllllllll11iiiJlllllllllllll value is
                    // always passed.
                    if (this.fragment.uiFragment.getParams().isTopToolBarVisible()) {
                        MainPageFragment.i1llllllllllllliJllllllJ(this.fragment, MainPageFragment.JJJlllllllllllllJi1JilJ(this.fragment));
                    }
                    MainPageFragment.i1llllllllllllliJllllllJ(this.fragment, MainPageFragment.Jlllllllllllll11iiiJlllllllllllll(this.fragment));
                    // With a zero top container margin, the uiFragment call here gets true, and
                    // code 2 passes false under the same test.
                    if (this.fragment.uiFragment.getParams().getContainerMarginTop() == 0) {
                        this.fragment.uiFragment.i1llllllllllllliJllllllJ(true);
                        break;
                    }
                }
                break;
            case 2:
                if (!MainPageFragment.i1llllllllllllliJllllllJ(this.fragment).isPropertyVisible()) {
                    // Unlike code 1, code 2 checks the top margin rather than toolbar visibility
                    // before passing the JJJlllllllllllllJi1JilJ value.
                    if (this.fragment.uiFragment.getParams().getContainerMarginTop() == 0) {
                        MainPageFragment.i1illllll1Jlllllllll1lllllll(this.fragment, MainPageFragment.JJJlllllllllllllJi1JilJ(this.fragment));
                    }
                    MainPageFragment.i1illllll1Jlllllllll1lllllll(this.fragment, MainPageFragment.Jlllllllllllll11iiiJlllllllllllll(this.fragment));
                    if (this.fragment.uiFragment.getParams().getContainerMarginTop() == 0) {
                        this.fragment.uiFragment.i1llllllllllllliJllllllJ(false);
                        break;
                    }
                }
                break;
            case 3:
                // Refresh the bookmark state while the first page is shown
                if (this.fragment.uiFragment.getOfdViewCtrl().getCurrentPage() == 0) {
                    // On any other page the selected state is left as it was.
                    MainPageFragment.JJ1Jllllllli1illllll(this.fragment).setSelected(MainPageFragment.iillllllliJlllllli(this.fragment).isReadingBookmarkPage(0));
                    break;
                }
                break;
        }
        return false;
    }
}
