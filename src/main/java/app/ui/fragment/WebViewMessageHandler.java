/*
 * Handles the web view activity's timer message, which WebViewAnimationListener posts 3000 ms
 * after an animation ends. On message 2, two views are checked in turn: each one is passed to
 * WebViewActivity.i1llllllllllllliJllllllJ when visible, or to i1illllll1Jlllllllll1lllllll
 * otherwise.
 */
package app.ui.fragment;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.mivabex.uiextensions.WebViewActivity;

public class WebViewMessageHandler implements Handler.Callback {
    public final WebViewActivity activity;

    public WebViewMessageHandler(WebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Only message 2, the menus' 3 s timer, is handled. Each of the two views takes one branch or the other,
        // depending on whether it is currently visible.
        switch (msg.what) {
            case 2:
                if(WebViewActivity.illlllllll1lJJllllll(activity).getVisibility()==View.VISIBLE){
                    WebViewActivity.i1llllllllllllliJllllllJ(activity, WebViewActivity.illlllllll1lJJllllll(activity));
                }else{
                    WebViewActivity.i1illllll1Jlllllllll1lllllll(activity, WebViewActivity.illlllllll1lJJllllll(activity));
                }
                if(WebViewActivity.illllllJJJJilJ1ilJ(activity).getVisibility()==View.VISIBLE){
                    WebViewActivity.i1llllllllllllliJllllllJ(activity, WebViewActivity.illllllJJJJilJ1ilJ(activity));
                }else {
                    WebViewActivity.i1illllll1Jlllllllll1lllllll(activity, WebViewActivity.illllllJJJJilJ1ilJ(activity));
                }
                break;
        }
        // Returning false means the Handler's own handleMessage also runs for every message,
        // including message 2.
        return false;
    }
}
